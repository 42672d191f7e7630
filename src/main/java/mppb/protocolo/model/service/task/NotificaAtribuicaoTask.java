/*
 * Scheduled task that e-mails people about protocols assigned to them. setAtribuicoes must be
 * called before notificar. notificar builds one Email per eligible Atribuicao through preparaEmail
 * and schedules the task with agendar. run then sends every prepared email, but only in
 * production, and cancels itself in every case.
 */
package mppb.protocolo.model.service.task;

import br.gov.pb.mp.framework.util.Email;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mppb.protocolo.model.entities.Atribuicao;
import mppb.publico.model.util.NotificacaoUsuarioTask;

public class NotificaAtribuicaoTask extends NotificacaoUsuarioTask {

	/**
	 * Sender used for every notification built by preparaEmail.
	 */
	private static final String FROM = "noreply@notificacao.example";
	
	private List<Atribuicao> atribuicoes;
	
	@Override
	public void run() {
		
		boolean ehProducao = super.isProducao();
		
		// A null or empty list, or a non-production environment, cancels the task without sending
		// anything.
		if(this.getEmails() != null && !this.getEmails().isEmpty() && ehProducao){
			for (Email email : this.getEmails()) {
				// A failed send is logged and the loop continues with the remaining emails.
				try {email.send();}
				catch (Exception e) {
					System.err.println("Erro no envio do E-mail");
					e.printStackTrace();
				}
			}
			// Both branches cancel, so a scheduled run makes at most one sending pass.
			cancel();
		}
		else{
			cancel();
		}
	}
	
	public List<Email> preparaEmail(List<Atribuicao> atribuicoes){
		List<Email> emails = new ArrayList<Email>();
		Email email = null;
		String endereco = null;
		for (Atribuicao atribuicao : atribuicoes) {
			// The recipient is the address looked up by matricula; a null result skips this
			// assignment.
			endereco = super.getEmailByMatricula(atribuicao.getAtribuido().getMatricula());
			
			if (endereco == null) 
				continue;
			
			// The subject says "membro" when the assigned person's server type is "M" and
			// "servidor" otherwise.
			String assunto = "[MPVirtual] Auto de número "+ atribuicao.getProtocolo().getNumeracao().getNumero() + " concluso ao " + (atribuicao.getAtribuido()._getTipoServidor().equals("M")?"membro" : "servidor");
			Set<String> to = new HashSet<String>();
			String mensagem = criaMensagem(atribuicao);
			// A null notificar counts as opted in; only an explicit false skips the person.
			if(atribuicao.getAtribuido().getNotificar() !=null &&  !atribuicao.getAtribuido().getNotificar())
				continue;
			// An empty or missing personal e-mail also skips the person, even though the message
			// goes to the looked-up address.
			if(atribuicao.getAtribuido().getPessoaFisica().getEmail() == null || atribuicao.getAtribuido().getPessoaFisica().getEmail().equals("")){
				continue;
			}
			to.add(endereco);
			email = createEmail(FROM, assunto, mensagem, to);
			try {emails.add(email);}
			catch (Exception e) {
				System.err.println("Erro no envio do E-mail");
				e.printStackTrace();
				// If this path is taken the whole result is null, and run treats a null list as
				// nothing to send.
				return null;
			}
		}
		return emails;
	}

	private String criaMensagem(Atribuicao atribuicao) {
		StringBuffer sb = new StringBuffer();
		// The greeting is formal for type "M". The body below says "documento" for protocols of
		// type "D" and "processo" for any other type.
		if(atribuicao.getAtribuido()._getTipoServidor().equals("M")){
			sb.append(" Excelentíssimo(a) Senhor(a), ");
		}
		else{
			sb.append(" Caro Senhor(a), ");
		}
		sb.append(atribuicao.getAtribuido().getPessoaFisica().getNome()+"<br /><br />");
		sb.append(" Encontra-se em sua caixa de entrada do sistema MPVirtual o ");
		if(atribuicao.getProtocolo().getTipoProtocolo().equals("D")){
			sb.append("documento");
		}
		else{
			sb.append("processo");
		}
		sb.append(" de número " + atribuicao.getProtocolo().getNumeracao().getNumero() + ", o qual aguarda sua análise. Para acessá-lo, clique no link abaixo:<br /><br />");
		sb.append(" <a href='http://portal.example:8080' target='_blank'>Acesso ao MPVirtual</a><br/><br/>");
		sb.append(" Atenciosamente,<br />");
		sb.append(" Gerência do MPVirtual<br />");
		sb.append(" Departamento de Desenvolvimento de Sistemas (DITEC)");
		return sb.toString();
	}
	
	@Override
	public void notificar(){
		this.setEmails(preparaEmail(atribuicoes));
		super.agendar();
	}

	public List<Atribuicao> getAtribuicoes() {
		return atribuicoes;
	}
	
	public void setAtribuicoes(List<Atribuicao> atribuicoes) {
		this.atribuicoes = atribuicoes;
	}
	
	
}
