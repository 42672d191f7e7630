/*
 * Renders the text of an official act (Ato) by filling the Modelo template of its NaturezaAto with
 * named parameters. pegaTextoDeModelo is the entry point: pegaTexto puts act-level values under
 * keys starting "ato." and per-effect values under "efeito." into a ModeloProperties group, and
 * Bean.substituiModelo merges them into the template content. Most helpers write through
 * addParametro, which drops nulls, so a missing value leaves its key absent rather than set to
 * null. Many helpers reload entities through the injected services before reading them, so the
 * text reflects stored data, not only what the caller passed in.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.reflection.Bean;
import br.gov.pb.mp.framework.util.reflection.ModeloFormatter;
import br.gov.pb.mp.framework.util.reflection.ModeloProperties;
import br.gov.pb.mp.framework.util.reflection.ModeloPropertiesGroup;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Agendamento;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.EfeitoData;
import mppb.diariooficial.model.entities.EncerramentoDesignacao;
import mppb.diariooficial.model.entities.Escopo;
import mppb.diariooficial.model.entities.Exoneracao;
import mppb.diariooficial.model.entities.InterrupcaoAgendamento;
import mppb.diariooficial.model.entities.Modelo;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.SuspensaoAgendamento;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;
import mppb.publico.model.service.ServidorService;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.service.FuncaoService;
import mppb.recursoshumanos.model.service.OrgaoExecucaoService;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.service.VaraService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class DesignacaoModeloService {

	@Autowired
	private FuncaoService funcaoService;

	@Autowired
	private OrgaoExecucaoService orgaoExecucaoService;

	@Autowired
	private PessoaService pessoaService;

	@Autowired
	private NaturezaAtoService naturezaAtoService;

	@Autowired
	private DesignacaoService designacaoService;
	
@Autowired
private ServidorService servidorService;
	
	@Autowired
	private  VaraService varaService;

	/**
	 * These four article references are what adicionaPropriedadesDesignacao stores under
	 * "efeito.artigo": 117/118 and 117/119 for promotions by criterion "A" or "M", 112/114 for
	 * criterion "P" on other natures, and 112/113 for every other non-promotion case.
	 */
	private static final String ARTIGOS_REMOCAO_112_113 = "art. 112 e 113";

	private static final String ARTIGOS_REMOCAO_112_114 = "art. 112 e 114";

	private static final String ARTIGOS_PROMOCAO_117_118 = "art. 117 e 118";

	private static final String ARTIGOS_PROMOCAO_117_119 = "art. 117 e 119";

	

	/**
	 * Requires ato and ato.getNaturezaAto() to be non-null. Throws BusinessRuleException when the
	 * nature is not found or has no modelo. After rendering, it strips the text and collapses ",,"
	 * and ", ," into one comma, which removes gaps left by parameters that came out empty. For
	 * example, "NOME, , matrícula 1" becomes "NOME, matrícula 1". Each replacement is a single
	 * pass, applied in that order.
	 */
	public String pegaTextoDeModelo(Ato ato) {
		if (ato == null) {
			throw new BusinessRuleException("Ato não podem ser nulos.");
		}

		NaturezaAto naturezaAto = naturezaAtoService.pesquisarUm(new NaturezaAto(ato.getNaturezaAto().getId()));
		if (naturezaAto == null) {
			throw new BusinessRuleException("Natureza de ato não encontrada.");
		}

		Modelo modelo = naturezaAto.getModelo();
		String texto = null;
		if (modelo == null) {
			throw new BusinessRuleException("Modelo não encontrado para natureza de ato: " + naturezaAto.getNome());
		}

		texto = pegaTexto(modelo, ato);

		texto = StringUtils.strip(texto);
		texto = texto.replaceAll(",,", ",");
		texto = texto.replaceAll(", ,", ",");

		return texto;
	}

	/**
	 * The template sees the act parameters as main properties and the effect parameters as the
	 * "efeitos" group. Each effect's parameters go to "membro" or "servidor" depending on the
	 * reloaded servidor's isMembro(), and always to "default". The same group name is also passed
	 * to substituiModelo.
	 */
	private String pegaTexto(Modelo modelo, Ato ato) {

		ModeloFormatter modeloProperties = new ModeloFormatter();

		ModeloProperties atoParametros = preparaParametros(ato);
		modeloProperties.setMainProperties(atoParametros);

		ModeloPropertiesGroup grupo = new ModeloPropertiesGroup();
		ModeloProperties efeitoProperties = new ModeloProperties();

		if (ato.getEfeitos() != null) {
			for (Efeito efeito : ato.getEfeitos()) {

				Servidor servidor = efeito.getServidor();
				// Requires each effect to have a servidor; only the reloaded copy is used for the
				// membro/servidor choice.
				servidor = servidorService.pesquisarUmServidor(servidor.newFilter());
				
				
				efeitoProperties = preparaParametrosEfeito(efeito);
				if (servidor.isMembro()) {
					grupo.adicionaModeloProperties("membro", efeitoProperties);

				} else {
					grupo.adicionaModeloProperties("servidor", efeitoProperties);
				}
				grupo.adicionaModeloProperties("default", efeitoProperties);

				// The current effect is already added to the group, so for any nature other than
				// collective designation, rendering stops after the first designation-type effect,
				// and that effect is included.
				if (!ato.getNaturezaAto().getId().equals(NaturezaAto.NATUREZA_DESIGNACAO_COLETIVA) && efeito.getTipoEfeito().equals(Efeito.TIPO_EFEITO_DESIGNACAO)) {
					break;
				}
				

			}

			// The last effect handled also has its values copied into the act parameters, each key
			// prefixed with "ultimo". For example, "efeito.dataInicial" is stored under "ultimo"
			// plus StringUtils.firstUpper("efeito.dataInicial"). With an empty effect list,
			// nothing is copied.
			if (efeitoProperties != null) {
				for (String chave : efeitoProperties.getParametros().keySet()) {
					Object value = efeitoProperties.getParametros().get(chave);
					atoParametros.putParametro("ultimo" + StringUtils.firstUpper(chave), value);
				}
			}

		}

		modeloProperties.putProperty("efeitos", grupo);

		String texto = modelo.getConteudo();

		String textoFinal = Bean.substituiModelo(modeloProperties, texto, new String[] { "efeitos" });

		return textoFinal;
	}


	/**
	 * Replaces the effect's servidor, and for a designation its funcao, with freshly loaded
	 * entities, so the caller's objects are changed. The type match uses entityClass() equality,
	 * not instanceof, so only the listed classes get type-specific keys. The shared keys from
	 * adicionaPropriedades are added last, and its direct puts can overwrite earlier values.
	 */
	private ModeloProperties preparaParametrosEfeito(Efeito efeito) {
		ModeloProperties parametros = new ModeloProperties();

		efeito.setServidor(servidorService.pesquisarUmServidor(new Servidor(efeito.getServidor().getId())));

		if (efeito.entityClass().equals(Designacao.class)) {
			Designacao designacao = (Designacao) efeito;
			
			if(designacao.getFuncao()!=null){
				Funcao orgaoExecucao = funcaoService.pesquisarUm(new Funcao(designacao.getFuncao().getId()));
				designacao.setFuncao(orgaoExecucao);
			}
			
			adicionaPropriedadesDesignacao(parametros, "efeito.", designacao);
		}

		if (efeito.entityClass().equals(Agendamento.class)) {
			Agendamento agendamento = (Agendamento) efeito;

			adicionaPropriedadesAgendamento(parametros, "efeito.", agendamento);
		}

		if (efeito.entityClass().equals(Exoneracao.class)) {
			Exoneracao exoneracao = (Exoneracao) efeito;

			adicionaPropriedadesExoneracao(parametros, "efeito.", exoneracao);
		}

		if (efeito.entityClass().equals(EncerramentoDesignacao.class)) {
			EncerramentoDesignacao encerramento = (EncerramentoDesignacao) efeito;

			adicionaPropriedadesEncerramentoDesignacao(parametros, "efeito.", encerramento);
		}

		if (efeito.entityClass().equals(InterrupcaoAgendamento.class)) {
			InterrupcaoAgendamento interrupcao = (InterrupcaoAgendamento) efeito;

			adicionaPropriedadesInterrupcaoAgendamento(parametros, "efeito.", interrupcao);
		}

		if (efeito.entityClass().equals(SuspensaoAgendamento.class)) {
			SuspensaoAgendamento suspensao = (SuspensaoAgendamento) efeito;

			adicionaPropriedadesSuspensaoAgendamento(parametros, "efeito.", suspensao);
		}

		adicionaPropriedades(parametros, "efeito.", efeito);

		return parametros;
	}

	/**
	 * The suspended schedule's own keys are nested one level down, for example
	 * "efeito.agendamentoAnterior.dataInicial", next to the suspension's start and end dates.
	 */
	private void adicionaPropriedadesSuspensaoAgendamento(ModeloProperties parametros, String prefix, SuspensaoAgendamento suspensao) {
		Agendamento agendamento = suspensao.getAgendamento();
		if (agendamento != null) {
			adicionaPropriedadesAgendamento(parametros, prefix + "agendamentoAnterior.", agendamento);
		}

		addParametro(parametros, prefix + "dataSuspensaoInicial", suspensao.getDataSuspensaoInicial());
		addParametro(parametros, prefix + "dataSuspensaoFinal", suspensao.getDataSuspensaoFinal());

	}

	/**
	 * Same nesting as for a suspension: the interrupted schedule's values sit under
	 * "agendamentoAnterior." beside "dataInterrupcao".
	 */
	private void adicionaPropriedadesInterrupcaoAgendamento(ModeloProperties parametros, String prefix, InterrupcaoAgendamento interrupcao) {
		Agendamento agendamento = interrupcao.getAgendamento();
		if (agendamento != null) {
			adicionaPropriedadesAgendamento(parametros, prefix + "agendamentoAnterior.", agendamento);
		}

		addParametro(parametros, prefix + "dataInterrupcao", interrupcao.getDataInterrupcao());

	}

	private void adicionaPropriedadesExoneracao(ModeloProperties parametros, String prefix, Exoneracao exoneracao) {
		addParametro(parametros, prefix + "dataExoneracao", exoneracao.getDataExoneracao());
	}

	/**
	 * "periodoExtenso" needs both dates, and otherwise reads "SINE DIE". The servidor is reloaded
	 * so that its cargo type can pick the wording. For example, type "M" with periodo 2 gives "2º
	 * período do ano " plus the exercicio. Type "S" gives "ano " plus the exercicio. Any other
	 * type sets no "periodoExercicio". Requires servidor, cargo and tipoCargo to be non-null.
	 */
	private void adicionaPropriedadesAgendamento(ModeloProperties parametros, String prefix, Agendamento agendamento) {
		addParametro(parametros, prefix + "dataInicial", agendamento.getDataInicial());
		addParametro(parametros, prefix + "dataFinal", agendamento.getDataFinal());
		addParametro(parametros, prefix + "periodo", agendamento.getPeriodo());
		addParametro(parametros, prefix + "exercicio", agendamento.getExercicio());

		if (agendamento.getDataInicial() != null && agendamento.getDataFinal() != null) {
			addParametro(parametros, prefix + "periodoExtenso", "para o período de " + ElFunctions.formatDateBR(agendamento.getDataInicial())
					+ " a " + ElFunctions.formatDateBR(agendamento.getDataFinal()));
		} else {
			addParametro(parametros, prefix + "periodoExtenso", "SINE DIE");
		}

		Servidor servidor = servidorService.pesquisarUmServidor(agendamento.getServidor().newFilter());
		String tipoServidor = servidor.getCargo().getTipoCargo().getTipo();

		if (tipoServidor.equals("S")) {
			addParametro(parametros, prefix + "periodoExercicio", "ano " + agendamento.getExercicio());
		} else if (tipoServidor.equals("M")) {
			addParametro(parametros, prefix + "periodoExercicio", agendamento.getPeriodo() + "º período do ano "
					+ agendamento.getExercicio());
		}
	}

	/**
	 * Reloads the nature to require a modelo again, then fills only the "ato."-prefixed keys from
	 * the act itself.
	 */
	private ModeloProperties preparaParametros(Ato ato) {
		ModeloProperties parametros = new ModeloProperties();

		NaturezaAto naturezaAto = naturezaAtoService.pesquisarUm(new NaturezaAto(ato.getNaturezaAto().getId()));

		Modelo modelo = naturezaAto.getModelo();
		if (modelo == null) {
			throw new BusinessRuleException("Modelo não encontrado.");
		}

		adicionaPropriedades(parametros, "ato.", ato);

		return parametros;
	}

	/**
	 * Authority keys are written only when both an autoridade is set and its designation is found.
	 * ato.getAutoridadeFuncao() must then be non-null, because the function is looked up as soon
	 * as an autoridade exists.
	 */
	private void adicionaPropriedades(ModeloProperties parametros, String prefix, Ato ato) {
		addParametro(parametros, prefix + "dataEfeito", ato.getDataEfeito());

		if (ato.getFundamentacao() != null) {
			addParametro(parametros, prefix + "fundamentacao", ato.getFundamentacao());
		}

		if (ato.getAutoridade() != null) {
			Designacao autoridadeDesignacao = designacaoService.pesquisarUm(ato.getAutoridade().newFilter());
			Funcao funcao = funcaoService.pesquisarUm(ato.getAutoridadeFuncao().newFilter());

			if (autoridadeDesignacao != null) {
				// An in-exercise authority counts only when it carries a valid id. It then
				// replaces the designation's servidor and adds " em exercício" to both titles.
				boolean emExercicio = ato.getAutoridadeEmExercicio() != null && ato.getAutoridadeEmExercicio().hasValidID();

				Servidor autoridade = null;

				if (emExercicio) {
					autoridade = ato.getAutoridadeEmExercicio();
				} else {
					// se não colocou autoridade em exercicio, a autoridade
					// nesse caso é o servidor da designacao da autoridade
					autoridade = autoridadeDesignacao.getServidor();
				}

				addParametro(parametros, prefix + "autoridade.nome", autoridade.getPessoaFisica().getNome().toUpperCase());

				String tituloInicio = null;
				String tituloAssinatura = null;
				String sexo = autoridade.getPessoaFisica().getSexo();

				// título no feminino apenas quando a função tiver nome feminino
				if (sexo == null || (sexo.equals("M") || (sexo.equals("F") && funcao.getNomeFeminino() == null))) {
					tituloInicio = "O " + funcao.getNome().toUpperCase() + " DO ESTADO DA PARAÍBA @exercicio@";
					tituloAssinatura = funcao.getNome() + "@exercicio@";
				} else {

					tituloInicio = "A " + funcao.getNomeFeminino().toUpperCase() + " DO ESTADO DA PARAÍBA @exercicio@";
					tituloAssinatura = funcao.getNomeFeminino() + "@exercicio@";
				}

				// The placeholder is inserted after upper-casing, so "em exercício" stays
				// lowercase. For example, "diretor-geral@exercicio@" becomes "diretor-geral em
				// exercício", or just "diretor-geral" when not in exercise.
				if (emExercicio) {
					tituloAssinatura = tituloAssinatura.replaceAll("@exercicio@", " em exercício");
					tituloInicio = tituloInicio.replaceAll("@exercicio@", " em exercício");
				} else {
					tituloAssinatura = tituloAssinatura.replaceAll("@exercicio@", "");
					tituloInicio = tituloInicio.replaceAll("@exercicio@", "");
				}

				tituloAssinatura = StringUtils.capitalize(tituloAssinatura);

				// "-geral" com inicial maiúscula na assinatura
				tituloAssinatura = tituloAssinatura.replaceAll("-geral", "-Geral");

				addParametro(parametros, prefix + "autoridade.tituloMaiusculas", tituloInicio);
				addParametro(parametros, prefix + "autoridade.tituloAssinatura", tituloAssinatura);
			}
		}

		// Whitespace-only text passes this check and is stored as an empty string after trim.
		if (ato.getDeferimentos() != null && !ato.getDeferimentos().equals("")) {
			addParametro(parametros, prefix + "deferimentoProcessosTexto", ato.getDeferimentos().trim());
		}

		if (ato.getNumeroAtoSemEfeito() != null) {
			addParametro(parametros, prefix + "numeroAtoSemEfeito", ato.getNumeroAtoSemEfeito().trim());
		}

		if (ato.getTextoAtoSemEfeito() != null) {
			String textoSemEfeito = ato.getTextoAtoSemEfeito();
			// Keeps only what comes before the first "CUMPRA-SE". The match is case-sensitive, so
			// "Cumpra-se" is not cut. For example, "Fica revogado... CUMPRA-SE." is stored as
			// "Fica revogado...".
			int index = textoSemEfeito.indexOf("CUMPRA-SE");
			if (index != -1) {
				textoSemEfeito = textoSemEfeito.substring(0, index);
			}
			addParametro(parametros, prefix + "textoAtoSemEfeito", textoSemEfeito.trim());
		}
	}

	/**
	 * Requires a closed designation. The closed function's name and symbol are written only when
	 * the function has a name, and "apedido" is set to ", a pedido," only when getAPedido() is
	 * true.
	 */
	private void adicionaPropriedadesEncerramentoDesignacao(ModeloProperties parametros, String prefix, EncerramentoDesignacao encerramento) {
		Designacao designacaoEncerrada = encerramento.getDesignacaoEncerrada();

		Funcao funcao = designacaoEncerrada.getFuncao();
		if (funcao != null && funcao.getNome() != null) {
			addParametro(parametros, prefix + "funcaoEncerrada.nome", funcao.getNome());
			addParametro(parametros, prefix + "funcaoEncerrada.simbolo", funcao.getSimbolo());
		}

		addParametro(parametros, prefix + "dataEncerramento", encerramento.getDataEncerramento());

		String apedido = null;
		if (encerramento.getAPedido() != null && encerramento.getAPedido()) {
			apedido = ", a pedido,";
		}

		// The encargo keys describe the closed designation but share the effect prefix, so they
		// read like the current effect's "efeito.encargo".
		setupEncargo(designacaoEncerrada, parametros, prefix);

		addParametro(parametros, prefix + "apedido", apedido);

	}

	private String setupEncargo(Designacao designacao, ModeloProperties parametros, String prefix) {

		if (designacao.getTipoDesignacao().equals("S")
				|| designacao.getTipoDesignacao().equals("F")) {
			// Reached only for designation types "S" and "F". The key combines the encargo phrase with the
			// scopes, and a second key holds the phrase alone.
			String encargo = getEncargoInterno(designacao);
			String atribuicoes = getAtribuicoes(designacao.getEscopos());

			// For example, type "S" with exercerCumular "R" and one scope whose sigla is not "T"
			// gives " responder cumulativamente " + " " + " com atribuições em " plus the
			// lowercased scope name. The spaces are kept as they are and only comma pairs are
			// cleaned later.
			addParametro(parametros, prefix + "encargo", encargo == null ? null : encargo + " " + atribuicoes);
			addParametro(parametros, prefix + "encargoSemAtribuicoes", encargo);

			return encargo;
		}

		return "";
	}

	/**
	 * Returns null whenever exercerCumular is null, even for type "F". A non-null value with type
	 * "F" always gives "exercer a função". Otherwise "R" and "E" choose the phrase, and any other
	 * value returns null.
	 */
	private String getEncargoInterno(Designacao designacao) {
		String exercerCumular = designacao.getExercerCumular();
		String tipoDesignacao = designacao.getTipoDesignacao();

		List<Escopo> escopos = designacao.getEscopos();

		String encargo = null;

		if (exercerCumular == null) {
			return null;
		}

		if (tipoDesignacao.equals("F")) {
			encargo = "exercer a função";
		} else if (exercerCumular.equals("R")) {
			encargo = " responder cumulativamente ";
		} else if (exercerCumular.equals("E")) {
			encargo = " exercer suas funções  ";
		}

		return encargo;
	}

	/**
	 * Each scope becomes "em " plus its lowercased name, joined by
	 * StringUtils.criarListaComVirgulaE. The " com atribuições " lead-in depends only on the first
	 * scope: it is left out when that scope's sigla is "T". Null or empty scopes give "".
	 */
	private String getAtribuicoes(List<Escopo> escopos) {
		List<String> encargos = new ArrayList<String>();

		if (escopos == null || escopos.isEmpty()) {
			return "";
		}

		for (Escopo escopo : escopos) {
			encargos.add("em " + escopo.getNome().toLowerCase());
		}

		String retorno = "";
		if (!escopos.isEmpty() && !escopos.get(0).getSigla().equals("T")) {
			retorno = " com atribuições ";
		}
		String encargosStr = StringUtils.criarListaComVirgulaE(encargos);
		return retorno + encargosStr;
	}

	/**
	 * Common effect keys. "servidor.cargo.nome" is set from the cargo only when absent, and the
	 * previous-titularidade step below may replace it.
	 */
	private void adicionaPropriedades(ModeloProperties parametros, String prefix, Efeito efeito) {
		if (efeito.getServidor() != null) {
			String tipoServidor = efeito.getServidor()._getTipoServidor();
			addParametro(parametros, prefix + "servidor.tipo", tipoServidor);

			String titulo = getTitulo(tipoServidor);
			addParametro(parametros, prefix + "servidor.titulo", titulo);

			if (efeito.getServidor() != null && efeito.getServidor().getCargo() != null
					&& parametros.get(prefix + "servidor.cargo.nome") == null) {
				String servidorCargoNome = efeito.getServidor().getCargo().getNome();
				addParametro(parametros, prefix + "servidor.cargo.nome", servidorCargoNome);
			}
		}

		// Requires getPessoaFisica() to be non-null whenever a servidor is present, since it is
		// dereferenced before any check.
		if (efeito.getServidor() != null && efeito.getServidor().getPessoaFisica().getNome() != null) {
			addParametro(parametros, prefix + "servidor.nome", efeito.getServidor().getPessoaFisica().getNome().toUpperCase());
		}

		if (efeito.getServidor() != null && efeito.getServidor().getMatricula() != null) {
			// The leading ", matrícula " lets the template place the value directly after the name
			// with no comma of its own.
			addParametro(parametros, prefix + "servidor.matricula", ", matrícula " + formataMatricula(efeito.getServidor().getMatricula()));
		}

		if (efeito.getServidor() != null && efeito.getServidor().getPessoaFisica() != null
				&& efeito.getServidor().getPessoaFisica().getSexo() != null) {
			String sexo = efeito.getServidor().getPessoaFisica().getSexo();

			Boolean sexoMasculino = true;
			String sufixoSexo = "o";

			// Only "F" selects the feminine forms ("a", "servidora", "Doutora"). Any other
			// non-null value gets the masculine ones.
			if ("F".equals(sexo)) {
				sexoMasculino = false;
			}

			if (!sexoMasculino) {
				sufixoSexo = "a";
			}

			addParametro(parametros, prefix + "servidor.sufixo.sexo", sufixoSexo);

			if (sexoMasculino) {
				addParametro(parametros, prefix + "servidor.nome.com.sexo", "servidor");
				addParametro(parametros, prefix + "membro.nome.com.sexo", "Doutor");

			} else {
				addParametro(parametros, prefix + "servidor.nome.com.sexo", "servidora");
				addParametro(parametros, prefix + "membro.nome.com.sexo", "Doutora");

			}
		}

		// BUSCADOR DE TITULARIDADE ANTERIOR
		List<Designacao> titularidadesAnteriores = designacaoService.pesquisarUltimaTitularidadeDataFinalAberta(new Servidor(efeito
				.getServidor().getId()), false);
		Designacao titularidadeAnterior = null;

		if (titularidadesAnteriores != null && !titularidadesAnteriores.isEmpty()) {
			// Only the first result of the open-titularidade search is used. This search reads
			// efeito.getServidor().getId() without a null check, so every effect needs a servidor
			// here.
			titularidadeAnterior = titularidadesAnteriores.get(0);
		}

		if (titularidadeAnterior != null) {
			if (titularidadeAnterior.getFuncao() != null) {
				String titularidadeAnteriorNome = titularidadeAnterior.getFuncao().getNome();
				// These use put directly instead of addParametro, so they overwrite the cargo name
				// set above with the previous function's name.
				parametros.put(prefix + "funcaoAnterior.nome", titularidadeAnteriorNome);
				parametros.put(prefix + "servidor.funcaoAnterior.nome", titularidadeAnteriorNome);
				parametros.put(prefix + "servidor.cargo.nome", titularidadeAnterior.getFuncao().getNome());
			}

			// Called even when the previous function is null; in that case only the organ's name
			// is written, under "orgaoAnterior.".
			addPropertiesPromotoria(titularidadeAnterior.getFuncao(), titularidadeAnterior.getOrgao(), prefix, "orgaoAnterior.",
					parametros);

		}

	}

	private String formataMatricula(String matricula) {
		if (matricula == null) {
			return matricula;
		}

		return matricula;
	}

	/**
	 * Returns null for any type other than "M" or "S", so addParametro then leaves the title key
	 * unset.
	 */
	private String getTitulo(String tipoServidor) {
		if (tipoServidor == null) {
			return null;
		}

		if (tipoServidor.equals("M")) {
			return "Doutor(a)";
		}

		if (tipoServidor.equals("S")) {
			return "Servidor(a)";
		}
		return null;
	}

	/**
	 * Reloads the organ by id and writes its name under superPrefix + prefix, for example
	 * "efeito.orgao.nome". Symbol keys are added only when the reloaded organ's entityClass() is
	 * Promotoria, a function is given, and a Promotoria is found for that id.
	 */
	private void addPropertiesPromotoria(Funcao funcao, Orgao orgao, String superPrefix, String prefix, ModeloProperties parametros) {

		if (orgao == null) {
			return;
		}
		Orgao filtro = new Orgao(orgao.getId());
		orgao = pessoaService.pesquisarUmOrgao(filtro);
		if (orgao == null) {
			return;
		}

		addParametro(parametros, superPrefix + prefix + "nome", orgao.getNome());

		if (orgao != null && orgao.entityClass().equals(Promotoria.class)) {

			if (funcao == null) {
				return;
			}

			List<OrgaoExecucao> orgaosExecucao = orgaoExecucaoService.pesquisar(new OrgaoExecucao(funcao.getId()));
			OrgaoExecucao oe = null;
			if (orgaosExecucao != null && !orgaosExecucao.isEmpty()) {
				oe = orgaosExecucao.get(0);
			}

			List<Orgao> promotorias = pessoaService.pesquisarOrgao(new Promotoria(orgao.getId()));
			Promotoria p = null;
			if (promotorias != null && !promotorias.isEmpty()) {
				p = (Promotoria) promotorias.get(0);
			}

			// símbolo MP-4 quando a instância for a segunda
			if (p != null) {
				String simboloMP = "";

				// For example, when the first execution organ of the function has instancia "2",
				// the text is "Símbolo MP-4". Otherwise the promotoria's entrância is used, so
				// entrância "3" gives "Símbolo MP-3". getInstancia() must be non-null when an
				// execution organ exists.
				if (oe != null && oe.getInstancia().equals("2")) {
					simboloMP = "4";
				} else {
					simboloMP = p.getEntrancia();
				}

				addParametro(parametros, superPrefix + prefix + "nome", orgao.getNome());
				addParametro(parametros, superPrefix + prefix + "entranciaSimbolo", "Símbolo MP-" + simboloMP);

				addParametro(parametros, superPrefix + prefix + "entrancia", simboloMP);
			}

		}

	}

	/**
	 * Requires designacao.getAto().getNaturezaAto() to be non-null. For a promotion whose
	 * criterion is neither "A" nor "M", no "artigo" key is written.
	 */
	private void adicionaPropriedadesDesignacao(ModeloProperties parametros, String prefix, Designacao designacao) {
		addParametro(parametros, prefix + "dataInicial", designacao.getDataInicial());
		addParametro(parametros, prefix + "dataFinal", designacao.getDataFinal());
		addParametro(parametros, prefix + "exercicio", designacao.getExercicio());

		// Apenas promoção
		if (designacao.getAto().getNaturezaAto().getId().equals(NaturezaAto.NATUREZA_PROMOCAO)) {
			if (designacao.getCriterio() != null && designacao.getCriterio().equals("A")) {
				addParametro(parametros, prefix + "artigo", ARTIGOS_PROMOCAO_117_118);
			} else if (designacao.getCriterio() != null && designacao.getCriterio().equals("M")) {
				addParametro(parametros, prefix + "artigo", ARTIGOS_PROMOCAO_117_119);
			}

		} else if (designacao.getCriterio() != null && designacao.getCriterio().equals("P")) {
			addParametro(parametros, prefix + "artigo", ARTIGOS_REMOCAO_112_114);
		} else {
			addParametro(parametros, prefix + "artigo", ARTIGOS_REMOCAO_112_113);
		}

		// recuperando o objeto vara, para exibir o nome entre parênteses
		
		if(designacao.getVara() != null && designacao.getVara().hasValidID()) {

			// The court is reloaded to get its name, which is stored with a leading space and
			// parentheses, for example " (Nome)".
			Vara filtro = designacao.getVara().newFilter();
			Vara vara = varaService.pesquisarUm( filtro );
			addParametro(parametros, prefix + "vara", " (" + vara.getNome() + ")");
		}
		
		addParametro(parametros, prefix + "datas", criaDatasStr(designacao));

		String periodoData = getPeriodoData(designacao.getDataInicial(), designacao.getDataFinal());
		addParametro(parametros, prefix + "periodoData", periodoData);

		if (designacao.getCriterio() != null) {
			addParametro(parametros, prefix + "criterio", getCriterio(designacao.getCriterio()));
		}

		if (designacao.getAuxiliar() != null) {
			addParametro(parametros, prefix + "auxiliando", getAuxiliando(designacao.getAuxiliar()));
		}

		Orgao orgao = null;
		
		
		// The organ comes from the reloaded function's promotoria when that function is an
		// OrgaoExecucao. Otherwise, or when that promotoria is null, it falls back to
		// designacao.getOrgao().
		if (designacao.getFuncao()!=null && designacao.getFuncao().hasValidID()) {
		    Funcao funcao = funcaoService.pesquisarUm(designacao.getFuncao().newFilter());
		    
		    if(funcao instanceof OrgaoExecucao){
		    	orgao = ((OrgaoExecucao) funcao).getPromotoria();
		    }
		}
		
		if (orgao == null) {
			orgao = designacao.getOrgao();
		}

		addPropertiesPromotoria(designacao.getFuncao(), orgao, prefix, "orgao.", parametros);

		if (designacao.getFuncao() != null) {
			addParametro(parametros, prefix + "funcao.nome", designacao.getFuncao().getNome());
			addParametro(parametros, prefix + "funcao.simbolo", designacao.getFuncao().getSimbolo());
		}

		// Blank text is skipped, and the value gets a leading ", " so it can follow the preceding
		// clause directly.
		if (designacao.getEmVirtude() != null && !designacao.getEmVirtude().trim().equals("")) {
			addParametro(parametros, prefix + "emVirtude", ", " + designacao.getEmVirtude().trim());
		}

		setupEncargo(designacao, parametros, prefix);

		if (designacao.getAdReferendum() != null && designacao.getAdReferendum()) {
			addParametro(parametros, prefix + "adReferendum", "ad referendum");
		}

		if (designacao.getComplemento() != null && !designacao.getComplemento().equals("")) {
			addParametro(parametros, prefix + "complemento", designacao.getComplemento());
		}

		// designação ativa mais recente em que o servidor exerce suas funções
		Designacao filtroExercicio = new Designacao();
		// Looks for the newest active designation (highest id, one row) of type "S" with
		// exercerCumular "E" for the same servidor. Its function name is used for the "ora
		// exercendo" phrase, and that function must be non-null.
		filtroExercicio.setServidor(designacao.getServidor().newFilter());
		filtroExercicio.config().setMaxResults(1);
		filtroExercicio.config().addOrderBy("id", FilterConfig.Ordem.desc);
		filtroExercicio.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		filtroExercicio.setTipoDesignacao("S");
		filtroExercicio.setExercerCumular("E");
		List<Designacao> exercendo = designacaoService.pesquisarDesignacoesAtivas(filtroExercicio);
		if (exercendo != null && !exercendo.isEmpty()) {
			addParametro(parametros, prefix + "exercendo.funcao.nome.texto", ", ora exercendo suas atribuições como " + exercendo.get(0).getFuncao().getNome());
		}
		
		
		
	}

	/**
	 * With a start date, both dates are compared after DateUtil.primeiroSegundo, so equal days
	 * give " no dia dd/MM/yyyy". Otherwise it gives a period ending in the final date, or in
	 * "ulterior deliberação" when that date is null. Without a start date, the individual effect
	 * dates are sorted ascending and listed. Only this second branch has no leading space. With
	 * neither source, the result is "".
	 */
	private String criaDatasStr(Designacao designacao) {

		StringBuilder b = new StringBuilder();

		if (designacao.getDataInicial() != null) {

			String dataInicialStr = DateUtil.formatDate("dd/MM/yyyy", designacao.getDataInicial());
			String dataFinalStr = designacao.getDataFinal() == null ? "ulterior deliberação" : DateUtil.formatDate("dd/MM/yyyy",
					designacao.getDataFinal());

			if (designacao.getDataFinal() != null && DateUtil.primeiroSegundo(designacao.getDataInicial()).equals(DateUtil.primeiroSegundo(designacao.getDataFinal()))) {
				b.append(" no dia " + dataInicialStr);

			} else {
				b.append(" durante o período de " + dataInicialStr + " até " + dataFinalStr);
			}

		} else if (designacao.getEfeitoDatas() != null) {

			List<Date> listaDatas = new ArrayList<Date>();

			for (EfeitoData efeitoData : designacao.getEfeitoDatas()) {
				listaDatas.add(efeitoData.getData());
			}

			Collections.sort(listaDatas);

			// For example, two dates given in reverse order come out as "durante os dias "
			// followed by the earlier and then the later date, joined by criarListaComVirgulaE. An
			// empty list still gets the plural prefix.
			if (listaDatas.size() == 1) {
				b.append("durante o dia ");
			} else {
				b.append("durante os dias ");
			}

			List<String> datasLista = new ArrayList<String>();

			for (Date data : listaDatas) {
				String dataStr = DateUtil.formatDate("dd/MM/yyyy", data);
				datasLista.add(dataStr);
			}

			b.append(StringUtils.criarListaComVirgulaE(datasLista));
		}

		return b.toString();
	}

	/**
	 * The formatted strings are compared, so two times on the same calendar day give "no dia ...".
	 * When both dates are null, the placeholders differ, which yields "no período de data
	 * indefinida até ulterior deliberação".
	 */
	private String getPeriodoData(Date dataInicial, Date dataFinal) {
		String periodoData = null;

		String dataInicialStr = dataInicial == null ? "data indefinida" : DateUtil.formatDate("dd/MM/yyyy", dataInicial);
		String dataFinalStr = dataFinal == null ? "ulterior deliberação" : DateUtil.formatDate("dd/MM/yyyy", dataFinal);

		if (dataInicialStr.equals(dataFinalStr)) {
			periodoData = "no dia " + dataFinalStr;
		} else {
			periodoData = "no período de " + dataInicialStr + " até " + dataFinalStr;
		}

		return periodoData;
	}

	/**
	 * Unboxes its argument; the caller passes it only when non-null.
	 */
	private String getAuxiliando(Boolean auxiliar) {

		if (auxiliar) {
			return ", auxiliando ";
		}

		return "";
	}

	/**
	 * Codes other than "A", "M" and "P" return null, so no "criterio" key is written.
	 */
	private Object getCriterio(String criterio) {
		if (criterio == null) {
			return null;
		}

		if (criterio.equals("A")) {
			return "Antiguidade";
		}

		if (criterio.equals("M")) {
			return "Merecimento";
		}

		if (criterio.equals("P")) {
			return "Permuta";
		}

		return null;
	}

	/**
	 * Null values are never stored, so a later null never erases an earlier value. Empty strings
	 * are still stored.
	 */
	private void addParametro(ModeloProperties parametros, String nome, Object obj) {
		if (obj != null) {
			parametros.put(nome, obj);
		}
	}
}
