/*
 * Builds the HTML text of daily allowance request documents. It loads a template chosen by the
 * form type's sigla, applies the base replacements, fills the requester's name and matricula, the
 * total of allowances, and a table of the requested dates in ascending order. Subclasses call this
 * method first and then replace their own placeholders in its result. calculaTotalDiarias supplies
 * the total by summing the quantity of each requested date.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Comparator;

import mppb.protocolo.model.entities.documento.SolicitacaoDiaria;
import mppb.protocolo.model.entities.documento.SolicitacaoDiariaData;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.facade.PublicoFacade;

import org.springframework.beans.factory.annotation.Autowired;

public class SolicitacaoDiariaService extends AbstractDocumentoService<SolicitacaoDiaria>{

	@Autowired
	private PublicoFacade publicoFacade;


	public PublicoFacade getPublicoFacade() {
		return publicoFacade;
	}

	public void setPublicoFacade(final PublicoFacade publicoFacade) {
		this.publicoFacade = publicoFacade;
	}

	/**
	 * The template path is built from the sigla, as in
	 * classpath:/templates/modelo_documento_<sigla>.html, so each form type needs its own file.
	 */
	@Override
	public String geraDocumentoComTemplate(final SolicitacaoDiaria documento) {

		// TEMPLATE
		String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_"+documento.getTipoFormulario().getSigla()+".html");
		textoTemplate = super.replaceBasico(textoTemplate, documento);

		// INTERESSADO
		final Servidor filtro = new Servidor();
		// The requester is the first interested party, so the interessados list must have at least
		// one entry; the servidor is found by that person's id.
		filtro.setPessoaFisica(new PessoaFisica(documento.getInteressados().get(0).getPessoa().getId()));
		final Servidor servidor = this.publicoFacade.pesquisarUmServidor(filtro);

		textoTemplate = textoTemplate.replace("@requerente@", servidor.getPessoaFisica().getNome());
		textoTemplate = textoTemplate.replace("@matricula@", servidor.getMatricula());

		// TOTAL DE DIARIAS
		textoTemplate = textoTemplate.replace("@totaldiarias@", String.valueOf(this.calculaTotalDiarias(documento)).trim());

		// MONTAGEM DA TABELA COM OS DIAS E QUANTIDADE DE DIÁRIAS
		String tabela = "<table border=\"1px\" cellpadding=\"0\" cellspacing=\"0\" width=\"50%\" align=\"center\"> " +
				"<tr> " +
				"<th align=\"center\">Data solicitada</th>  " +
				"<th align=\"center\">Quantidade</th> " +
				"\t</tr> ";

			// ## ORDENAÇÃO POR DATA DAS SOLICITAÇÕES PARA MONTAR A TABELA
			Collections.sort(documento.getSolicitacoesDiariasDatas(), new Comparator<SolicitacaoDiariaData>() {
				// Sorting happens in place, so the document's own list of dates stays in ascending
				// date order after this call.
				@Override
				public int compare(SolicitacaoDiariaData arg0,SolicitacaoDiariaData arg1) {
					return arg0.getData().compareTo(arg1.getData());
				}
			});
			
			// One row per requested date, showing the date as dd/MM/yyyy and its quantity.
			for (final SolicitacaoDiariaData solicitacaoDiariaData : documento.getSolicitacoesDiariasDatas()) {
				tabela += "<tr>";
				tabela += "<td align=\"center\">";
				tabela += DateUtil.formatDate("dd/MM/yyyy", solicitacaoDiariaData.getData());
				tabela += "</td>";
				tabela += "<td align=\"center\">";
				tabela += solicitacaoDiariaData.getQuantidade().toString();
				tabela += "</td>";
				tabela += "</tr>";
			}

		tabela += "</table>";
		textoTemplate = textoTemplate.replace("@tabela@", tabela);

		return textoTemplate;
	}


	@Override
	public Class entityClass() {
		return SolicitacaoDiaria.class;
	}

	/**
	 * Sums the quantities as doubles; for example quantities 1 and 0.5 give 1.5, which the
	 * template receives as "1.5", and 2 and 1 give "3.0".
	 */
	public double calculaTotalDiarias(final SolicitacaoDiaria documento){
		double soma = 0d;
		for (final SolicitacaoDiariaData solicitacaoDiariaData : documento.getSolicitacoesDiariasDatas()) {
			soma+= solicitacaoDiariaData.getQuantidade();
		}
		return soma;
	}

}
