/*
 * Manages trip bookings: creating, searching, confirming, cancelling and deleting them, and
 * mailing an HTML notice when a booking changes. Status codes drive both the lifecycle and the
 * mail text: a new booking gets E and a request date, atenderAgendamento sets C, and
 * cancelarAgendamento sets N. Each change is saved first and the booking is then reloaded by id,
 * so the mail is composed from the stored record. enviarEmail checks the database URL in the
 * connection properties and sends only when that URL matches production.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.Email;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.ConnectionProperties;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.MessagingException;

import mppb.frotas.model.entities.Agendamento;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.Trajeto;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class AgendamentoFrotasService extends AbstractEntityService {

	@Autowired
	private PersistenceService<Agendamento> persistence;

	private static final Logger logger = Logger.getLogger(AgendamentoFrotasService.class);

	/**
	 * Salva o agendamento e retorna seu id
	 * 
	 * @param agendamento
	 * @return
	 * @throws PersistenceException
	 */
	public Long criarAgendamento(Agendamento agendamento) throws PersistenceException {

		// The id is read from the caller's object after saving. For an existing booking, the
		// reload inside salvarAgendamento replaces only its local reference and does not change
		// this object.
		salvarAgendamento(agendamento);

		return agendamento.getId();
	}

	/**
	 * Pesquisa agendamentos
	 */
	public List<Agendamento> pesquisar(AbstractEntity entity) throws PersistenceException {

		Agendamento agendamento = (Agendamento) entity;


		FilterMapPath mapPath = new FilterMapPath(agendamento);
		mapPath.add("id");
		mapPath.add("status");
		mapPath.add("tipo");
		mapPath.add("solicitante.id");
		mapPath.add("orgao.id");

		String namedQuery = "frotas.pesquisa.agendamento";

		// Busca por agendamentos em aberto
		if(entity.config().hasOrderBy()){
			Map<String, FilterConfig.Ordem> orderBy = entity.config().getOrderBy();
			FilterConfig.Ordem ordem = orderBy.get("dataViagem");
			// Only an order on dataViagem ascending switches to the query for bookings still to be
			// served. Any other order, or no order at all, keeps the general search.
			if(ordem != null && ordem == FilterConfig.Ordem.asc)
				namedQuery = "agendamento.pesquisa.agendamento.a.atender";
		}

		return persistence.executeNamedQuery(namedQuery, mapPath, entity.config().isPaged());
	}

	/**
	 * Verifica se o agendamento foi atendido
	 * 
	 * @param agendamento
	 */
	public boolean verificaAgendamentoAtendido(Agendamento agendamento) {

		FilterMapPath filterMap = new FilterMapPath(agendamento);
		filterMap.add("id");

		// Any row returned by the query yields false. A null or empty result yields true.
		List list = persistence.executeNamedQueryRetornaUm("frotas.verifica.agendamento.atendido", filterMap, agendamento.config().isPaged());

		if(list != null && !list.isEmpty())
			return false;

		return true;
	}

	public void excluir(Agendamento agendamento) throws PersistenceException {

		persistence.excluir(agendamento);
	}

	/**
	 * Atende um agendamento
	 * 
	 * @param agendamento
	 */
	public void atenderAgendamento(Agendamento agendamento) {

		// C is the status that enviarEmail and getMensagem treat as neither cancelled nor edited,
		// so the mail is titled as a confirmation.
		agendamento.setStatus("C");

		persistence.salvar(agendamento);

		// The booking is reloaded by id so that the mail uses the stored record rather than the
		// caller's object.
		agendamento = pesquisarUm(new Agendamento(agendamento.getId()));

		enviarEmail(agendamento);
	}

	public Agendamento pesquisarUm(Agendamento agendamento) {
		return (Agendamento) persistence.pesquisarUm(agendamento);
	}

	/**
	 * Salva ou altera um agendamento, enviando e-mail de aviso na alteração
	 * 
	 * @param agendamento
	 */
	public void salvarAgendamento(Agendamento agendamento) {

		// A booking without a valid id is new: it gets the current time as its request date and
		// status E, and no mail is sent. An existing booking keeps the status it was given and
		// triggers a change notice.
		if(!agendamento.hasValidID()){
			agendamento.setDataSolicitacao(new Date());
			agendamento.setStatus("E");
			persistence.salvar(agendamento);
		}else{
			persistence.salvar(agendamento);
			agendamento = pesquisarUm(new Agendamento(agendamento.getId()));
			enviarEmail(agendamento);
		}
	}

	/**
	 * Cancela um agendamento e envia e-mail de aviso
	 * 
	 * @param agendamento
	 */
	public void cancelarAgendamento(Agendamento agendamento) {

		// N selects the cancellation subject and adds the cancellation reason to the message body.
		agendamento.setStatus("N");

		persistence.salvar(agendamento);

		agendamento = pesquisarUm(new Agendamento(agendamento.getId()));

		enviarEmail(agendamento);
	}

	@Override
	public Class entityClass() {

		return null;
	}

	/**
	 * Método para enviar e-Mail de notificação de confirmação, alteração ou cancelamento de agendamento
	 * 
	 * @param agendamento
	 */
	private void enviarEmail(Agendamento agendamento) {

		Email email = new Email();
		email.setAddress("203.0.113.10");
		email.setFrom("frotas@orgao.example");

		// Se não estiver em produção, cancela o envio
		JdbcService jdbc = new JdbcService(ConnectionProperties.HIBERNATE_CONNECTION_PROPERTIES);
		jdbc.carregarArquivoDePropriedades();
		String url = jdbc.getProperties().getUrl();

		// Production is recognised only by the connection URL containing one of two fixed host
		// strings. With any other URL the method returns before it builds any recipients.
		boolean ehProducao = url.contains("10.128.0.24") || url.contains("postgresql.orgao.example");

		if(!ehProducao)
			return;

		// The subject follows the status: N gives cancellation, E gives update, and anything else,
		// such as C, gives confirmation. getStatus must not be null here.
		if(agendamento.getStatus().equals("N")){
			email.setSubject("Cancelamento do agendamento de viagem nº " + agendamento.getId());
		}else if(agendamento.getStatus().equals("E")){
			email.setSubject("Atualizações no agendamento de viagem nº " + agendamento.getId());
		}else{
			email.setSubject("Confirmação do agendamento de viagem nº " + agendamento.getId());
		}

		// A set collapses repeated addresses, for example when the passenger and a driver share
		// one address, so each person is mailed once.
		Set<String> to = new HashSet<String>();
		to.add("usuario@orgao.example");

		if(agendamento.getSolicitante().getPessoaFisica().getEmail() != null && !agendamento.getSolicitante().getPessoaFisica().getEmail().equals(""))
			to.add(agendamento.getSolicitante().getPessoaFisica().getEmail()); // Solicitante
		if(agendamento.getPassageiro().getEmail() != null && !agendamento.getPassageiro().getEmail().equals(""))
			to.add(agendamento.getPassageiro().getEmail()); // Pessoa que vai viajar
		if(agendamento.getSolicitante().getPessoaFisica().getEmail() != null && !agendamento.getSolicitante().getPessoaFisica().getEmail().equals(""))
			to.add(agendamento.getSolicitante().getPessoaFisica().getEmail());
		// The first trajeto is treated as the outward leg and must exist, and its vehicle's
		// responsible driver is notified. A second driver is considered only when there are
		// exactly two trajetos.
		Motorista motoristaIda = agendamento.getTrajetos().get(0).getVeiculo().getResponsavel();
		if(motoristaIda.getServidor().getPessoaFisica().getEmail() != null && !motoristaIda.getServidor().getPessoaFisica().getEmail().equals("")) 
			to.add(motoristaIda.getServidor().getPessoaFisica().getEmail()); // Motorista responsável pela ida
		if(agendamento.getTrajetos().size() == 2) {
			Motorista motoristaVolta = agendamento.getTrajetos().get(1).getVeiculo().getResponsavel();
			if(motoristaVolta.getServidor().getPessoaFisica().getEmail() != null && !motoristaVolta.getServidor().getPessoaFisica().getEmail().equals("")) 
				to.add(motoristaVolta.getServidor().getPessoaFisica().getEmail()); // Motorista responsável pela volta
		}

		// A MessagingException is printed to standard error and not rethrown, so callers never see
		// a failed send.
		try{
			email.setMessage(getMensagem(agendamento));
			email.setTo(new ArrayList<String>(to));
			email.setMime("text/html");
			email.send();

		}catch(MessagingException e){
			System.err.println("Erro no envio do E-mail");
			e.printStackTrace();
		}

	}

	/**
	 * Compõe o corpo da mensagem
	 * 
	 * @param agendamento
	 * @return
	 */
	private String getMensagem(Agendamento agendamento) {

		// Builds the body as HTML in this order: a heading chosen by status, the requester and
		// passenger, the outward leg, the return leg only when exactly two trajetos exist, then
		// origin and destination. Free-text values pass through escapeHtml, while formatted dates,
		// ids and fixed headings are appended as they are.
		StringBuffer mensagem = new StringBuffer();

		Trajeto trajetoIda = agendamento.getTrajetos().get(0);

		String dataSaida = DateUtil.formatDate("dd/MM/yyyy HH:mm", trajetoIda.getData());
		// The driver line has the form <nome> - Tel: <cel>, and the whole line is escaped later
		// when it is appended.
		String motoristaIda = trajetoIda.getVeiculo().getResponsavel().getServidor().getPessoaFisica().getNome()
				+ " - Tel: " + trajetoIda.getVeiculo().getResponsavel().getServidor().getPessoaFisica().getCel();

		String dataChegada = null;
		String motoristaChegada = null;

		// The vehicle line is the model description, the colour, the brand in parentheses, and
		// then the plate.
		String veiculoIda = trajetoIda.getVeiculo().getModelo().getDescricao() + " " + trajetoIda.getVeiculo().getCor()
				+ " (" + trajetoIda.getVeiculo().getModelo().getMarca().getDescricao() + ") "
				+ trajetoIda.getVeiculo().getPlaca();
		String veiculoVolta = null;

		// Return data is filled only when there are exactly two trajetos. With three or more
		// trajetos only the first leg is reported, and the return section is left out.
		if(agendamento.getTrajetos().size() == 2){
			dataChegada = DateUtil.formatDate("dd/MM/yyyy HH:mm", agendamento.getTrajetos().get(1).getData());
			motoristaChegada = agendamento.getTrajetos().get(1).getVeiculo().getResponsavel().getServidor().getPessoaFisica().getNome()
					+ " - Tel: " + agendamento.getTrajetos().get(1).getVeiculo().getResponsavel().getServidor().getPessoaFisica().getCel();

			Trajeto trajetoVolta = agendamento.getTrajetos().get(1);
			veiculoVolta = trajetoVolta.getVeiculo().getModelo().getDescricao() + " " + trajetoVolta.getVeiculo().getCor() + " ("
					+ trajetoVolta.getVeiculo().getModelo().getMarca().getDescricao() + ") " + trajetoVolta.getVeiculo().getPlaca();
		}

		mensagem.append("<html>");

		if(agendamento.getStatus().equals("N")){
			mensagem.append("<h2>Cancelamento do agendamento de viagem nº " + agendamento.getId() + "</h2>");
			mensagem.append("<h4>Motivo do Cancelamento</h4>");
			mensagem.append(escapeHtml(agendamento.getMotivoCancelamento()));
		}else if(agendamento.getStatus().equals("E")){
			mensagem.append("<h2>Atualizações no agendamento de viagem nº " + agendamento.getId() + "</h2>");
		}else{
			mensagem.append("<h2>Confirmação do agendamento de viagem nº " + agendamento.getId() + "</h2>");
		}

		mensagem.append("<h4>Solicitante: <b>" + escapeHtml(agendamento.getSolicitante().getPessoaFisica().getNome()) + ", Celular: "
				+ escapeHtml(agendamento.getSolicitante().getPessoaFisica().getCel()) + "</b></h4>");
		mensagem.append("<h4>Passageiro: <b>" + escapeHtml(agendamento.getPassageiro().getNome()) + "</b></h4>");

		mensagem.append("<h4>Dados da ida</h4>");
		mensagem.append("<ul>");
		mensagem.append("<li>Data: <b>" + dataSaida + "</b></li>");
		mensagem.append("<li>Motorista: <b>" + escapeHtml(motoristaIda) + "</b></li>");
		mensagem.append("<li>Veículo: <b>" + escapeHtml(veiculoIda) + "</b></li>");
		mensagem.append("</ul>");

		if(agendamento.getTrajetos().size() == 2){
			mensagem.append("<h4>Dados da volta</h4>");
			mensagem.append("<ul>");
			mensagem.append("<li>Data: <b>" + dataChegada + "</b></li>");
			mensagem.append("<li>Motorista: <b>" + escapeHtml(motoristaChegada) + "</b></li>");
			mensagem.append("<li>Veículo: <b>" + escapeHtml(veiculoVolta) + "</b></li>");
			mensagem.append("</ul>");
		}

		mensagem.append("<h4>Origem</h4>");
		mensagem.append(escapeHtml(agendamento.getOrigem()));
		mensagem.append("<h4>Destino</h4>");
		mensagem.append(escapeHtml(agendamento.getDestino()));

		mensagem.append("</html>");

		return mensagem.toString();
	}

	/**
	 * Escapes the five HTML-special characters. For example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A null value yields the text "null".
	 */
	private static String escapeHtml(Object valor) {
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length());
		// Characters other than the five special ones, including accented letters, are copied
		// unchanged.
		for(char c : texto.toCharArray()){
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
