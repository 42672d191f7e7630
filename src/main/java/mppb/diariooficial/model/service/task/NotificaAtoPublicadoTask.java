/*
 * Sends notification mails when an official diary is published. notificar selects diaries that are
 * signed, not cancelled and still pending notification. For each one it builds the mails with
 * preparaEmail and schedules a fresh task instance that holds those mails and the diary id. When
 * that instance runs, it rereads the diary row and marks the signed file for internet access. It
 * then sends the prepared mails in production, mails a compilation of all recipients and
 * summaries, and in production clears the pending flag. Mails are grouped per matricula, so each
 * matricula gets one message covering all of its effects in that diary.
 */
package mppb.diariooficial.model.service.task;

import br.gov.pb.mp.framework.util.Email;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.UsuarioService;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.service.DeferimentoProcessoService;
import mppb.diariooficial.model.service.DiarioOficialService;
import mppb.publico.model.entities.Servidor;

public class NotificaAtoPublicadoTask extends AbstractNotificaDiarioOficial {
	private static final String FROM = "remetente@orgao.example";
	private static final String REPLY_TO = "suporte@orgao.example";
	/**
	 * Diary whose row run reads and updates. notificar sets it before scheduling, and it is
	 * concatenated straight into each SQL statement.
	 */
	private Long diarioOficialId;

	@Override
	public void run() {
		boolean ehProducao = super.isProducao();
		// Users are mailed only in production and only when the prepared list is non-empty.
		// Outside production the mails still appear in the compilation but are never sent.
		boolean enviarEmailsParaUsuarios = getEmails() != null && !getEmails().isEmpty() && ehProducao;
		List<Map<String, Object>> result = getJdbc().executeQuery("select datapublicacao as \"DATAPUBLICACAO\", cancelado as \"CANCELADO\", faltanotificar as \"FALTANOTIFICAR\" from diariooficial.diariooficial where id = " + diarioOficialId);
		if (result != null && !result.isEmpty()) {
			Boolean cancelado = (Boolean) result.get(0).get("CANCELADO");
			Boolean faltaNotificar = (Boolean) result.get(0).get("FALTANOTIFICAR");
			Date dataPublicacao = (Date) result.get(0).get("DATAPUBLICACAO");
			// A null cancelado counts as cancelled, while a null faltanotificar counts as not
			// pending, so either missing value leads away from sending.
			boolean diarioCancelado = cancelado == null || cancelado.booleanValue();
			boolean diarioFaltaNotificar = faltaNotificar != null && faltaNotificar.booleanValue();
			if (!diarioCancelado) {
				try {
					// Runs for any row that is not cancelled, even when nothing is pending. A
					// failure here is only printed, and the mails below still go out.
					getJdbc().executeSQL("update ged.arquivo set internet = true where id = " + "(select id_documentoassinado from diariooficial.diariooficial where id = " + getDiarioOficialId() + ")");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (!diarioCancelado && diarioFaltaNotificar) {
				StringBuilder sb = new StringBuilder();
				if (enviarEmailsParaUsuarios) {
					for (Email email : getEmails()) {
						try {
							// Each send is tried on its own, so one failing mail does not stop the
							// others or the compilation.
							email.send();
						} catch (Exception e) {
							System.err.println("Erro no envio do E-mail");
							e.printStackTrace();
						}
					}
				}
				sb.append("<html>");
				sb.append("<body>");
				// The compilation body lists each prepared mail's recipients and its summary from
				// getObj, with an hr between entries. It is built in test runs too, so it shows
				// who would have been mailed.
				for (Email email : getEmails()) {
					List<String> to = email.getTo();
					sb.append(to + " : " + email.getObj() + "<br/>");
					sb.append("<hr/>");
				}
				sb.append("</body>");
				sb.append("</html>");
				Set<String> toCompilacao = new HashSet<String>();
				toCompilacao.add("compilacao@orgao.example");
				// The subject carries the publication date as yyyy-MM-dd and a PRODUÇÃO or TESTE
				// tag from the same production check used above.
				super.createEmail(FROM, "[Diário Oficial Eletrônico] (" + DateUtil.formatDate("yyyy-MM-dd", dataPublicacao) + ") Compilação de notificações " + (ehProducao ? "[PRODUÇÃO]" : "[TESTE]"), sb.toString(), toCompilacao);
			}
		}
		// The pending flag is cleared in production, even if the mail list was empty, some sends
		// failed or the diary row was missing or cancelled. Outside production the flag stays set.
		if (ehProducao) {
			try {
				getJdbc().executeSQL("update diariooficial.diariooficial set faltanotificar = 'f'  where id = " + getDiarioOficialId()); 
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// cancel is reached after both branches, whether or not anything was sent or the row was
		// found.
		this.cancel();
	}

	/**
	 * Builds one HTML mail per matricula found among the diary's effects. The body comes from
	 * criaMensagem with its placeholder filled by the specific text, and setObj stores the short
	 * summary that run later lists in the compilation. The recipient is the first matching user's
	 * login plus the fixed domain. A matricula with no user is logged, while one whose user has a
	 * blank login is skipped with no message. Mail order follows the HashMap's key order.
	 */
	public List<Email> preparaEmail(DiarioOficial diarioOficial) {
		final List<Email> emails = new ArrayList<Email>();
		Map<String, List<Efeito>> mapa = criaMapa(diarioOficial);
		for (String matricula : mapa.keySet()) {
			List<Efeito> efeitos = mapa.get(matricula);
			String assunto = "[Diário Oficial Eletrônico] Ato de seu interesse foi publicado no DOE de " + DateUtil.formatDate("dd/MM/yyyy", diarioOficial.getDataPublicacao());
			Set<String> to = new HashSet<String>();
			String[] especificoArray = criaMensagemEspecifica(efeitos);
			String especifico = especificoArray[0];
			String resumo = especificoArray[1];
			String mensagem = criaMensagem(efeitos);
			try {
				// insere os textos publicados no marcador do modelo da mensagem
				mensagem = mensagem.replace("@texto_especifico@", especifico);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed replacement skips only this matricula; the other matriculas still get
				// their mails.
				continue;
			}
			Usuario filtro = new Usuario();
			filtro.setMatricula(matricula);
			List<Usuario> usuarios = getUsuarioService().pesquisar(filtro);
			if (usuarios != null && !usuarios.isEmpty()) {
				// When several users share a matricula, only the first one returned is mailed.
				Usuario usuario = usuarios.get(0);
				if (usuario.getLogin() != null && !usuario.getLogin().trim().equals("")) {
					String endereco = usuario.getLogin() + "@orgao.example";
					to.add(endereco);
					Email email = new Email();
					email.setAddress("203.0.113.10");
					email.setFrom(FROM);
					email.setReplyTo(REPLY_TO);
					email.setSubject(assunto);
					email.setMessage(mensagem);
					email.setMime("text/html");
					email.setTo(new ArrayList<String>(to));
					email.setObj(resumo);
					try {
						emails.add(email);
					} catch (Exception e) {
						System.err.println("Erro no envio do E-mail");
						e.printStackTrace();
						return null;
					}
				}
			} else {
				System.out.println("Servidor " + matricula + " não encontrado para enviar o e-mail");
			}
		}
		return emails;
	}
	
	/**
	 * Returns two strings: index 0 is the HTML text for the message body and index 1 is the
	 * summary. All DeferimentoProcesso effects are rendered together in one Resenha block. Every
	 * other effect gets a bold heading with its document type and number, followed by its text.
	 * For example, a deferimento for process P followed by act N of type T gives the Resenha
	 * block, two br tags, then T N in bold and the act text. The summary is Processo P then
	 * Ato/Portaria N.
	 */
	private String[] criaMensagemEspecifica(List<Efeito> efeitos) {
		String[] retorno = new String[2];
		StringBuilder sb = new StringBuilder();
		StringBuilder sbResumo = new StringBuilder();
		List<DeferimentoProcesso> deferimentos = new ArrayList<DeferimentoProcesso>();
		for (Efeito efeito : efeitos) {
			if (efeito instanceof DeferimentoProcesso) {
				deferimentos.add((DeferimentoProcesso)efeito);
			}
		}
		if (!deferimentos.isEmpty()) {
			sb.append("<b>Resenha:</b><br/>");
			sb.append(criaMensagemEspecificaResenha(deferimentos));
			for (DeferimentoProcesso deferimento: deferimentos) {
				sbResumo.append("Processo: <b>" + deferimento.getNumeroProcesso() + "</b> ");
			}
		}
		for (Efeito efeito : efeitos) {
			// The break is added for deferimentos too, so each of them adds an extra line break
			// after the Resenha block.
			sb.append("<br/>");
			if (!(efeito instanceof DeferimentoProcesso)) {
				// A null act number shows as empty text, leaving only the type name in bold, and
				// an empty number in the summary.
				sb.append("<b>" + efeito.getAto().getTipoDocumento().getNome() + " " + (efeito.getAto().getNumero() == null ? "" : efeito.getAto().getNumero()) + "</b><br/>");
				sb.append(criaMensagemEspecificaGenerica(efeito));
				sbResumo.append("Ato/Portaria: <b>" + (efeito.getAto().getNumero() == null ? "" : efeito.getAto().getNumero()) + "</b> ");
			}
		}
		retorno[0] = sb.toString();
		retorno[1] = sbResumo.toString();
		return retorno;
	}

	private String criaMensagemEspecificaGenerica(Efeito efeito) {
		// Newlines in the act text become br tags, so line breaks survive in the HTML mail.
		return efeito.getAto().getTexto().replaceAll("\n", "<br/>");
	}

	private String criaMensagemEspecificaResenha(List efeitos) {
		// The whole list goes to the service in one call, so several deferimentos share one
		// Resenha text.
		return getDeferimentoProcessoService().getTextoResenha(efeitos, false, true).replaceAll("\n", "<br/>");
	}

	/**
	 * Groups the effects of all the diary's acts by their servant's matricula, keeping act order
	 * within each list. Effects with no servant or a blank matricula are left out. A list is
	 * created only when an effect is added to it, so every list has at least one entry, which
	 * criaMensagem depends on.
	 */
	private Map<String, List<Efeito>> criaMapa(DiarioOficial diarioOficial) {
		Map<String, List<Efeito>> mapa = new HashMap<String, List<Efeito>>();
		for (Ato ato : diarioOficial.getAtos()) {
			List<Efeito> efeitos = ato.getEfeitos();
			for (Efeito efeito : efeitos) {
				Servidor servidor = efeito.getServidor();
				if (servidor != null) {
					servidor.getPessoaFisica().getEmail();
					String matricula = servidor.getMatricula();
					if (matricula != null && !matricula.trim().equals("")) {
						List<Efeito> list = mapa.get(matricula);
						if (list == null) {
							list = new ArrayList<Efeito>();
							mapa.put(matricula, list);
						}
						list.add(efeito);
					}
				}
			}
		}
		return mapa;
	}

	protected DiarioOficialService getDiarioOficialService() {
		// Looks the service up by bean name on each call. The name is the class's simple name
		// passed through firstLower.
		return (DiarioOficialService) applicationContext.getBean(StringUtils.firstLower(DiarioOficialService.class.getSimpleName()));
	}

	@Override
	protected UsuarioService getUsuarioService() {
		return (UsuarioService) applicationContext.getBean(StringUtils.firstLower(UsuarioService.class.getSimpleName()));
	}
	protected DeferimentoProcessoService getDeferimentoProcessoService() {
		return (DeferimentoProcessoService) applicationContext.getBean(StringUtils.firstLower(DeferimentoProcessoService.class.getSimpleName()));
	}
	private String criaMensagem(List<Efeito> efeitos) {
		StringBuffer mensagem = new StringBuffer();
		mensagem.append("<html><body>\n");
		// The greeting uses the first effect's servant, since all effects in this list share one
		// matricula.
		mensagem.append("<p>Senhor(a) " + efeitos.get(0).getServidor().getPessoaFisica().getNome() + ",\n");
		// The date comes from the diary of the first effect's act.
		mensagem.append("<p>Informamos que uma ou mais publicações de seu interesse constam no <strong>Diário Oficial Eletrônico do Ministério Público da Paraíba</strong> do dia " + DateUtil.formatDate("dd/MM/yyyy", efeitos.get(0).getAto().getDiarioOficial().getDataPublicacao()) + ".");
		mensagem.append("<br/>");
		mensagem.append("Texto(s) publicado(s):");
		mensagem.append("<br/>");
		mensagem.append("----------------------------------------<br/>");
		mensagem.append("<block><i>");
		// This placeholder is filled by preparaEmail, and its spelling must match the text
		// replaced there.
		mensagem.append("@texto_especifico@");
		mensagem.append("</i><block>");
		mensagem.append("<br/>----------------------------------------<br/>");
		mensagem.append("<br/>");
		mensagem.append("<br/>");
		mensagem.append("<p>Para visualizar o conteúdo no DOE, <a href='http://www.orgao.example/index.php?option=com_banners&task=click&bid=42'>clique aqui</a> ");
		mensagem.append("e escolha para download o diário do dia " + DateUtil.formatDate("dd/MM/yyyy", efeitos.get(0).getAto().getDiarioOficial().getDataPublicacao()) + ".</p>");
		mensagem.append("<br/>");
		mensagem.append("<p>Atenciosamente,</p>");
		mensagem.append("<p>Sistema de Diário Oficial Eletrônico<br/>");
		mensagem.append("Departamento de Desenvolvimento de Sistemas (DESEN)<br/>");
		mensagem.append("Diretoria de Tecnologia da Informação (DITEC)</p>\n");
		mensagem.append("<br/>");
		mensagem.append("<br/>");
		mensagem.append("<p ><i>*O conteúdo deste e-mail é de caráter meramente informativo. As informações válidas constam no arquivo oficial do Diário Oficial Eletrônico.</i></p>");
		mensagem.append("\n</body></html>");
		return mensagem.toString();
	}

	/**
	 * Selects diaries that have a signed document, are not cancelled and are still pending
	 * notification. Their mails are built now, and sending is scheduled from getAPartirDe.
	 */
	@Override
	public void notificar() {
		DiarioOficial filtro = new DiarioOficial();
		filtro.config().addRestrictionNotNull("documentoAssinado");
		filtro.setFaltaNotificar(true);
		filtro.setCancelado(false);
		List<DiarioOficial> diarios = getDiarioOficialService().pesquisar(filtro);
		for (DiarioOficial diarioOficial : diarios) {
			List<Email> emailsList = preparaEmail(diarioOficial);
			// A new instance per diary, so each scheduled run carries only its own mail list and
			// id.
			NotificaAtoPublicadoTask task = new NotificaAtoPublicadoTask();
			task.setEmails(emailsList);
			task.setDiarioOficialId(diarioOficial.getId());
			Date aPartirDe = super.getAPartirDe(diarioOficial);
			task.agendar(aPartirDe);
		}
	}


	public Long getDiarioOficialId() {
		return diarioOficialId;
	}

	public void setDiarioOficialId(Long diarioOficialId) {
		this.diarioOficialId = diarioOficialId;
	}
}
