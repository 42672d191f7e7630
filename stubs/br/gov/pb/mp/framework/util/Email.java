package br.gov.pb.mp.framework.util;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.Email (absent): a mail
 * built by setters and sent later with send(), over javax.mail.
 *
 * send() always connects to the SMTP server of the settings file (mail.smtp.host and
 * mail.smtp.port of mppb.properties, a system property of the same name overriding each). The
 * address given with setAddress is kept as the caller set it, but no connection is ever made to it.
 */
public class Email {

	private String address;
	private String from;
	private String replyTo;
	private String subject;
	private String message;
	private String mime;
	private List<String> to;
	private String obj;

	/** Sends the mail to every address of getTo() through the SMTP server of the settings. */
	public void send() throws MessagingException {
		Properties props = new Properties();
		for (String chave : new String[] { "mail.smtp.host", "mail.smtp.port" }) {
			String valor = Configuracao.get(chave);
			if (valor != null) {
				props.put(chave, valor);
			}
		}
		Session session = Session.getInstance(props);
		MimeMessage mail = new MimeMessage(session);
		if (from != null) {
			mail.setFrom(new InternetAddress(from));
		}
		if (replyTo != null) {
			mail.setReplyTo(InternetAddress.parse(replyTo));
		}
		if (to != null) {
			for (String destino : to) {
				mail.addRecipient(Message.RecipientType.TO, new InternetAddress(destino));
			}
		}
		mail.setSubject(subject, "UTF-8");
		mail.setContent(message == null ? "" : message, (mime == null ? "text/plain" : mime) + "; charset=UTF-8");
		mail.setSentDate(new Date());
		Transport.send(mail);
	}

	/** The SMTP host the caller named; kept only, never connected to (see the class comment). */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public List<String> getTo() {
		return to;
	}

	public void setTo(List<String> to) {
		this.to = to;
	}

	/** A summary kept with the mail for the caller's own use; not sent. */
	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}
