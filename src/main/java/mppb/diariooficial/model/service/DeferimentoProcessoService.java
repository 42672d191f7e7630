/*
 * Validates and saves resenha acts made of DeferimentoProcesso effects and collective designation
 * portarias made of Designacao effects. Before handing each act to designacaoService.salvarAto, it
 * stamps the act with a fixed natureza, document type and group. A collective designation is then
 * reloaded, given a PDF annex rendered from a Jasper report and saved again. getTextoResenha turns
 * process decisions into publication text: preenchePorTipo sorts and splits them by decision code,
 * and preencherInfoDeferimento writes each group, optionally wrapped in JasperReports style
 * markup. efetivar and cancelar set or clear an effect's validity flag and save it.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.report.ReportUtil;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DeferimentoProcesso;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class DeferimentoProcessoService extends AbstractEfeitoService<DeferimentoProcesso> {

	@Autowired
	private DesignacaoService designacaoService;
	@Autowired
	private AtoService atoService;
	@Autowired
	private TipoDocumentoService tipoDocumentoService;

	@Override
    public Class entityClass() {
	    return DeferimentoProcesso.class;
    }
	
	/**
	 * Salva uma resenha diretamente, sem geração de relatório.
	 */
	public Long salvarResenha(Ato ato) {
		// The act's classification is overwritten with the resenha constants whatever the caller
		// had set.
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_RESENHA));
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_RESENHA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_2_SUBPROCURADORIA));
		// Only the first effect's class is checked, yet the loop below casts every effect to
		// DeferimentoProcesso.
		verificaAto(ato);
		// verificaAto has already rejected a null or empty list, so get(0) is reached only with at
		// least one effect.
		Efeito efeito = ato.getEfeitos().get(0);
		if (!efeito.entityClass().equals(DeferimentoProcesso.class)) {
			throw new BusinessRuleException("Efeito não é do tipo resenha.");
		}
		// The duplicate process number check covers every effect in the list.
		for (Efeito deferimento : ato.getEfeitos()) {
			// All process numbers are checked before any effect is marked or saved, so a single
			// duplicate rejects the whole act.
			verificaDeferimento((DeferimentoProcesso) deferimento);
		}
		// The "R" mark is applied only after every check has passed; the id returned is the one
		// produced by designacaoService.salvarAto.
		for (Efeito deferimento : ato.getEfeitos()) {
			((DeferimentoProcesso) deferimento).setTipoEfeito("R");
		}
		return designacaoService.salvarAto(ato);
	}

	/**
	 * Saves a collective designation as a procurador-geral portaria; a null or empty effect list
	 * is rejected, and the first effect must be a Designacao before any effect is tagged and
	 * saved.
	 */
	public Long salvarDesignacaoColetiva(Ato ato){
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_DESIGNACAO_COLETIVA));
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_DOCUMENTO_PORTARIA));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_PROCURADORGERAL));
		if ((ato.getEfeitos() != null) && (ato.getEfeitos().size() > 0) ) {
			Efeito efeito = ato.getEfeitos().get(0);
			if (!efeito.entityClass().equals(Designacao.class)) {
				throw new BusinessRuleException("Efeito não é do tipo designação.");
			}
			verificaAto(ato);
			for (Efeito designacao : ato.getEfeitos()) {
				((Designacao) designacao).setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
			}
			// The act is saved first to obtain its id and is then reloaded by that id. The annex
			// PDF is rendered from the reloaded act and stored with salvarSimples, and the id from
			// the first save is returned.
			Long id = designacaoService.salvarAto(ato);
			Ato atoBD = (Ato) atoService.pesquisarUm(new Ato(id));
			criaAnexoColetiva(atoBD);
			atoService.salvarSimples(atoBD);
			return id;
		} else {
			throw new BusinessRuleException("É necessário adicionar ao menos uma designação.");
		}
	}
	
	private void criaAnexoColetiva(Ato ato) {
		byte[] pdf = geraPDFAnexoColetivo(ato);
		ato.setAnexo(pdf);			
	}

	/**
	 * Each designation becomes one row map for the rel_ato_anexo_tabela report, with the document
	 * type name and act number repeated on every row; the parameters map stays empty.
	 */
	private byte[] geraPDFAnexoColetivo(Ato ato) {
	    // Looks up the stored TipoDocumento through a filter built from the act's own type, only
	    // to read its name for the rows.
	    TipoDocumento tipoDocumento = (TipoDocumento) tipoDocumentoService.pesquisarUm((TipoDocumento) ato.getTipoDocumento().newFilter());
	    List<Efeito> efeitos = ato.getEfeitos();
		List servidores = new ArrayList();
		for (Efeito efeito : efeitos) {
			Designacao designacao = (Designacao) efeito;
			Map<String, Object> servidorMap = new HashMap<String, Object>();
			servidorMap.put("nome", efeito.getServidor().getPessoaFisica().getNome());
			servidorMap.put("funcao_nome", designacao.getFuncao().getNome());
			servidorMap.put("datainicial", designacao.getDataInicial());
			servidorMap.put("datafinal", designacao.getDataFinal());
			servidorMap.put("matricula", designacao.getServidor().getMatricula());
			servidorMap.put("tipodocumento", tipoDocumento.getNome());
			servidorMap.put("numero", ato.getNumero());	
			servidorMap.put("atribuicoes", designacao.geraAtribuicoesDescricao());			
			servidores.add(servidorMap);
        }
		Map<String, Object> parametros = new HashMap<String, Object>();
		byte[] pdf = null;
		// Any exception from the report call is wrapped in SystemException and rethrown, so the
		// collective save stops there.
		try {
	        pdf = ReportUtil.imprimirRelatorioLista("classpath:/reports/rel_ato_anexo_tabela.jasper", parametros, servidores);
        } catch (Exception e) {
        	throw new SystemException(e);
        }
		
		return pdf;
	}

	/**
	 * A blank process number is rejected first. Then another resenha with the same number and
	 * exercício is searched for among active acts, and any hit is treated as a duplicate.
	 */
	private void verificaDeferimento(DeferimentoProcesso efeito) {
		if ((efeito.getNumeroProcesso() == null) || (efeito.getNumeroProcesso().trim().equals(""))) {
			throw new BusinessRuleException("Número de processo deve ser preenchido");
		}
		DeferimentoProcesso deferimentoFiltro = new DeferimentoProcesso();
		deferimentoFiltro.setNumeroProcesso(efeito.getNumeroProcesso());
		deferimentoFiltro.setAto(new Ato());
		deferimentoFiltro.setExercicio(efeito.getExercicio());
		designacaoService.addRestrictionAtoAtivo(deferimentoFiltro.getAto());
		// When this effect's act corrects an earlier act, that earlier act's id is excluded from
		// the search, so a correction does not clash with the entry of the act it corrects.
		if ((efeito.getAto() != null) && (efeito.getAto().getAtoCorrigido() != null) && (efeito.getAto().getAtoCorrigido().hasValidID())) {
			deferimentoFiltro.getAto().config().addRestrictionNotIn("id", new Object[]{efeito.getAto().getAtoCorrigido().getId()});
		}
		List<DeferimentoProcesso> list = pesquisar(deferimentoFiltro);
		if ((list != null) && (!list.isEmpty())) {
			throw new BusinessRuleException("Já existe publicação de resenha com número de processo informado.");
		} 
	}

	/**
	 * Shared guard for both save paths: a null or empty effect list is rejected before anything
	 * else is done with the act.
	 */
	private void verificaAto(Ato ato) {
		if ((ato.getEfeitos() == null) || (ato.getEfeitos().isEmpty())) {
			throw new BusinessRuleException("Deve haver ao menos um processo na resenha.");
		}
	}

	/**
	 * A published decision is valid, as an agendamento is; cancelling the publication voids it.
	 */
	@Override
	public void efetivar(DeferimentoProcesso efeito) {
		efeito.setValido(true);
		super.salvar(efeito);
	}

	/**
	 * Mirrors efetivar: the flag is cleared and the effect is saved through the inherited salvar.
	 */
	@Override
	public void cancelar(DeferimentoProcesso efeito) {
		efeito.setValido(false);
		super.salvar(efeito);
	}
	
	/**
	 * Shorthand for the three-argument form with comTeor false, so the teor of each decision is
	 * left out.
	 */
	public String getTextoResenha(List<Efeito> efeitos, boolean styled) {
		return getTextoResenha(efeitos, styled, false);		
	}

	/**
	 * Formata o texto da resenha com base na lista de efeitos informada.
	 */
	public String getTextoResenha(List<Efeito> efeitos, boolean styled, boolean comTeor) {
		// Sections always come in the order deferred, denied, partly deferred, prejudiced, and an
		// empty group writes nothing, so a null or empty list yields an empty string.
		StringBuilder sb = new StringBuilder();
		List<DeferimentoProcesso> deferidos = new ArrayList<DeferimentoProcesso>();
		List<DeferimentoProcesso> indeferidos = new ArrayList<DeferimentoProcesso>();
		List<DeferimentoProcesso> parcialmenteDeferidos = new ArrayList<DeferimentoProcesso>();
		List<DeferimentoProcesso> prejudicados = new ArrayList<DeferimentoProcesso>();
		preenchePorTipo(efeitos, deferidos, indeferidos, parcialmenteDeferidos, prejudicados);

		if (!deferidos.isEmpty()) {
			sb.append(getAbreSublinhado(styled));
			sb.append(getAbreNegrito(styled));
			sb.append("DEFERIDO");
			sb.append(getFechaNegrito(styled));
			sb.append(getFechaSublinhado(styled));
			// Pluralises the heading: one entry gives DEFERIDO and two or more give DEFERIDOS,
			// because an empty group never enters this block.
			if (deferidos.size() != 1) {
				sb.append(getAbreSublinhado(styled));
				sb.append(getAbreNegrito(styled));
				sb.append("S");
				sb.append(getFechaNegrito(styled));
				sb.append(getFechaSublinhado(styled));
			}
			sb.append(": \n");
			preencherInfoDeferimento(sb, deferidos, styled, comTeor);
			sb.append("\n");
		}

		if (!indeferidos.isEmpty()) {
			sb.append(getAbreSublinhado(styled));
			sb.append(getAbreNegrito(styled));
			sb.append("INDEFERIDO");
			sb.append(getFechaNegrito(styled));
			sb.append(getFechaSublinhado(styled));
			if (indeferidos.size() != 1) {
				sb.append(getAbreSublinhado(styled));
				sb.append(getAbreNegrito(styled));
				sb.append("S");
				sb.append(getFechaNegrito(styled));
				sb.append(getFechaSublinhado(styled));
			}
			sb.append(": \n");
			preencherInfoDeferimento(sb, indeferidos, styled, comTeor);
			sb.append("\n");
		}

		if (!parcialmenteDeferidos.isEmpty()) {
			sb.append(getAbreSublinhado(styled));
			sb.append(getAbreNegrito(styled));
			sb.append("DEFERIDO");
			sb.append(getFechaNegrito(styled));
			sb.append(getFechaSublinhado(styled));
			if (parcialmenteDeferidos.size() != 1) {
				sb.append(getAbreSublinhado(styled));
				sb.append(getAbreNegrito(styled));
				sb.append("S");
				sb.append(getFechaNegrito(styled));
				sb.append(getFechaSublinhado(styled));
			}
			// This heading reads DEFERIDO or DEFERIDOS followed by EM PARTE, and here the colon
			// and newline fall inside the style tags.
			sb.append(getAbreSublinhado(styled));
			sb.append(getAbreNegrito(styled));
			sb.append(" EM PARTE: \n");
			sb.append(getFechaNegrito(styled));
			sb.append(getFechaSublinhado(styled));
			preencherInfoDeferimento(sb, parcialmenteDeferidos, styled, comTeor);
			sb.append("\n");
		}

		if (!prejudicados.isEmpty()) {
			sb.append(getAbreSublinhado(styled));
			sb.append(getAbreNegrito(styled));
			sb.append("PREJUDICADO");
			sb.append(getFechaNegrito(styled));
			sb.append(getFechaSublinhado(styled));
			if (prejudicados.size() != 1) {
				sb.append(getAbreSublinhado(styled));
				sb.append(getAbreNegrito(styled));
				sb.append("S");
				sb.append(getFechaNegrito(styled));
				sb.append(getFechaSublinhado(styled));
			}
			sb.append(": \n");
			preencherInfoDeferimento(sb, prejudicados, styled, comTeor);
			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * Writes one group's entries on a single line. Each entry is its number, an optional trimmed
	 * complemento in parentheses, the capitalised server name and, when comTeor is set and teor is
	 * not blank, " - " plus the teor.
	 */
	private void preencherInfoDeferimento(StringBuilder sb, List<DeferimentoProcesso> deferidos, boolean styled, boolean comTeor) {
	    String numeroProcesso;
	    int i = 0;
	    for (DeferimentoProcesso deferimento : deferidos) {
			numeroProcesso = "";
			if (deferimento.getNumeroProcesso() != null) {
				// A number containing a dot is printed as stored. Otherwise it is parsed as a
				// Double, formatted with "#,##0" and suffixed with /exercício; for example, "1234"
				// with exercício 2020 becomes the grouped 1234 followed by /2020. A non-numeric
				// value without a dot makes new Double throw NumberFormatException.
				if (deferimento.getNumeroProcesso().contains(".")) {
					numeroProcesso = getAbreNegrito(styled) + deferimento.getNumeroProcesso() + getFechaNegrito(styled);
				} else {
					numeroProcesso = getAbreNegrito(styled) + ElFunctions.formatDoubleFormat(new Double(deferimento.getNumeroProcesso()), "#,##0") + "/"
					        + deferimento.getExercicio() + getFechaNegrito(styled);
				}
			}
			sb.append(numeroProcesso);
			if ((deferimento.getComplemento() != null) && (!deferimento.getComplemento().trim().equals(""))) {
				sb.append(" (" + deferimento.getComplemento().trim() + ")");
			}
			sb.append(" " + ElFunctions.capitalize(deferimento.getServidor().getPessoaFisica().getNome()));
			if ((comTeor) && ((deferimento.getTeor() != null) && (!deferimento.getTeor().trim().equals("")))) {
				sb.append(" - " + deferimento.getTeor());
			}
			// i tracks the position so separators go only between entries: with three entries, " /
			// " follows the first and the second but not the last.
			if (i + 1 != deferidos.size()) {
				sb.append(" / ");
			}
			i++;
		}
	}
	
	/**
	 * These four helpers return JasperReports styled-text tags when styled is true and empty
	 * strings otherwise, so the same builder also produces plain text.
	 */
	private String getAbreNegrito(boolean styled) {
		if (styled)
			return "<style isBold=\"true\">";
		else
			return "";
	}

	private String getFechaNegrito(boolean styled) {
		if (styled)
			return "</style>";
		else
			return "";
	}

	private String getAbreSublinhado(boolean styled) {
		if (styled)
			return "<style isUnderline=\"true\">";
		else
			return "";
	}

	private String getFechaSublinhado(boolean styled) {
		if (styled)
			return "</style>";
		else
			return "";
	}

	private void preenchePorTipo(List<Efeito> efeitos, List<DeferimentoProcesso> deferidos, List<DeferimentoProcesso> indeferidos, List<DeferimentoProcesso> parcialmenteDeferidos, List<DeferimentoProcesso> prejudicados) {
		if (efeitos != null) {
			Collections.sort(efeitos, new Comparator<Efeito>() {
				@Override
				public int compare(Efeito efeito1, Efeito efeito2) {
					// Every effect is cast to DeferimentoProcesso, and names are compared with
					// String.compareTo, which is case-sensitive.
					DeferimentoProcesso deferimento0 = (DeferimentoProcesso) efeito1;
					DeferimentoProcesso deferimento1 = (DeferimentoProcesso) efeito2;
					return deferimento0.getServidor().getPessoaFisica().getNome().compareTo(deferimento1.getServidor().getPessoaFisica().getNome());
				}
			});
			for (Efeito efeito : efeitos) {
				DeferimentoProcesso deferimento = (DeferimentoProcesso) efeito;
				if (deferimento.getTipoDeferimento().equals("D")) {
					deferidos.add(deferimento);
				}
				if (deferimento.getTipoDeferimento().equals("I")) {
					indeferidos.add(deferimento);
				}
				if (deferimento.getTipoDeferimento().equals("P")) {
					parcialmenteDeferidos.add(deferimento);
				}
				if (deferimento.getTipoDeferimento().equals("J")) {
					prejudicados.add(deferimento);
				}
			}
		}
	}

}
