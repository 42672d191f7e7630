/*
 * Generates cumulative-substitution daily allowance documents. It builds an attribution phrase
 * from the designation's scopes and then fills the comarca, the ato type and number, and the
 * publication date on top of the parent's template text. It also sums the quantities of daily
 * allowances requested by a servidor on a given day or in a given month. Both sums append filters
 * to the same base query from recuperaQueryQuantidadeDiasPedidosDeSolicitacaoDeDiaria, so the
 * joins and exclusion rules it holds apply to both.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Escopo;
import mppb.protocolo.model.entities.documento.SolicitacaoDiaria;
import mppb.publico.model.entities.Servidor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class SolicitacaoDiariaSubstituicaoCumulativaService extends SolicitacaoDiariaService {

	@Override
	public String geraDocumentoComTemplate(final SolicitacaoDiaria documento) {
		String atribuicao = "";

		//## COMPOSIÇÃO DE SCOPO PARA FORMAÇÃO DA FRASE CONCLUSIVA DA SUBSTITUIÇÃO CUMULATIVA
		// Caso exista apenas o scopo >> Todas Atuações
		if(documento.getDesignacao().getEscopos().size() == 1 && documento.getDesignacao().getEscopos().get(0).getId()==Escopo.TIPO_ESCOPO_TODAS_ATUACOES){
			atribuicao = "à " + documento.getDesignacao().getEscopos().get(0).getNome().toLowerCase();
		} else if(documento.getDesignacao().getEscopos().size() == 1){
			atribuicao = "à atribuição em " + documento.getDesignacao().getEscopos().get(0).getNome().toLowerCase();
		} else {
		// Estiver mais que um scopo cadastrado para a designação	
			atribuicao = "às atribuições em ";
			
			for (Escopo escopo : documento.getDesignacao().getEscopos()) {
				atribuicao += escopo.getNome().toLowerCase()+"/";
			}

			// Drops the trailing "/"; with no scopes, lastIndexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			atribuicao = atribuicao.substring(0, atribuicao.lastIndexOf("/"));
		}
		

		String textoTemplate = super.geraDocumentoComTemplate(documento);
		// The parent output must come first, because these placeholders are replaced in the text
		// it returns.
		textoTemplate = textoTemplate.replace( "@comarca@",  documento.getDesignacao().getOrgao().getPromotoria().getNome());
		textoTemplate = textoTemplate.replace( "@atribuicao@",  atribuicao);
		textoTemplate = textoTemplate.replace( "@portaria@",  documento.getDesignacao().getAto().getTipoDocumento().getNome() + " " + documento.getDesignacao().getAto().getNumero());
		// The date comes from the gazette of the designation's ato, formatted dd/MM/yyyy.
		textoTemplate = textoTemplate.replace( "@datapublicacao@",  DateUtil.formatDate("dd/MM/yyyy", documento.getDesignacao().getAto().getDiarioOficial().getDataPublicacao()));


		return textoTemplate;
	}

	@Override
	public String entityClassName() {
		// Appends ":SolicitacaoDiariaSubstituicaoCumulativa" to the parent's name.
		return super.entityClassName() + ":SolicitacaoDiariaSubstituicaoCumulativa";
	}

	/**
	 * ## VALIDAÇÃO DA QUANTIDADE DE DIARIAS POR DIA
	 * Retorna a soma da quantidade de diárias deferidas pedidas pelo servidor na data informada
	 */
	public double recuperaQuantidadeDeDiariasPedidasNaData(Date data,Servidor servidor){

		// Filters the base query by the day, formatted yyyy-MM-dd, and by the servidor's id. It
		// returns 0 when there is no row or the sum is null, which is what SUM gives when no rows
		// match.
		String sql = recuperaQueryQuantidadeDiasPedidosDeSolicitacaoDeDiaria();

		sql+= " and soda.data = '"+DateUtil.formatDate("yyyy-MM-dd", data) +"' and ef.id_servidor = "+servidor.getId();

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql);

		// The alias qtdeDiarias is read back under the lowercase key qtdediarias.
		if(result != null && result.isEmpty() == false && result.get(0).get("qtdediarias") != null)
			return ((Number)result.get(0).get("qtdediarias")).doubleValue();
		
		return 0d;
	}
	

	/*
	 * ## VALIDAÇÃO DA QUANTIDADE DE DIARIAS POR MES
	 * Busca a quantidade de diarias deferidas pedidas pelo servidor no mês informado
	 */
	public double recuperaQuantidadeDeDiariasPedidasNoMes(int mes, int ano,Servidor servidor){
		// A one-digit month is zero-padded, so mes 3 becomes "03-" followed by the year to match
		// to_char's MM-yyyy. Unlike the per-day query, this one also requires form sigla 'SDS'.
		String sql = recuperaQueryQuantidadeDiasPedidosDeSolicitacaoDeDiaria();
		sql+= " and to_char(soda.data, 'MM-yyyy') = '"+((mes+"").length() < 2 ? "0"+mes : mes)+"-"+ano +"' " +
						" and tf.sigla = 'SDS' " +
						"and ef.id_servidor = "+servidor.getId();

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql);
		if(result != null && result.isEmpty() == false && result.get(0).get("qtdediarias") != null)
			return ((Number)result.get(0).get("qtdediarias")).doubleValue();
		
		return 0d;
	}

	/**
	 * Sums sol.quantidadedias, treating null as 0, for request documents filed in folders. The
	 * requests are tied to a servidor through designacao and efeito and joined to their dates in
	 * soda. The folder must have a publication movement of type "O", the type PublicacaoService
	 * sets, that is not excluded and whose effect has a deferimentoprocesso with tipodeferimento
	 * 'D'. Folder, movement and link rows must not be excluded, and the filing movement must not
	 * be transparent. Callers append conditions starting with " and ".
	 */
	public String recuperaQueryQuantidadeDiasPedidosDeSolicitacaoDeDiaria() {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
			sb.append("sum(coalesce(sol.quantidadedias, 0)) as qtdeDiarias ");
		sb.append("from ");
			sb.append("protocolo.pastadocumento pd ");
			sb.append("join");
				sb.append(" protocolo.protocolomovimento pm ");
					sb.append("         on pm.id = pd.id_protocolomovimento ");
			sb.append(" join");
				sb.append(" protocolo.documento d ");
					sb.append("on d.id_protocolo = pd.id_documento ");
			sb.append("join ");
				sb.append("protocolo.tipoformulario tf ");
					sb.append("on tf.id = d.id_tipoformulario ");
			sb.append("join ");
				sb.append("protocolo.protocolo pasta ");
					sb.append("on pd.id_pasta = pasta.id  ");
			sb.append("join ");
				sb.append("protocolo.solicitacaodiaria sol ");
					sb.append("on sol.id_documento = d.id_protocolo ");
			sb.append("join ");
				sb.append("diariooficial.designacao des ");
					sb.append("on des.id_efeito = sol.id_designacao ");
			sb.append("join ");
				sb.append("diariooficial.efeito ef ");
					sb.append("on ef.id = des.id_efeito ");
			sb.append("join ");
				sb.append("protocolo.solicitacaodiariadata soda ");
					sb.append("on soda.id_solicitacaodiaria = sol.id_documento ");
			sb.append("join ");
				sb.append("( ");
					sb.append("select ");
						sb.append("*  ");
					sb.append("from ");
						sb.append("protocolo.protocolomovimento pmov ");
							sb.append("join protocolo.protocolo prot on prot.id = pmov.id_protocolo ");
							sb.append("join protocolo.numeracao num on num.id = prot.id_numeracao ");
							sb.append("join protocolo.publicacao pub on pub.id_protocolomovimento = pmov.id ");
							sb.append("join diariooficial.efeito efeito on efeito.id_ato = pub.id_ato and efeito.numeroprocesso = num.numero ");
							sb.append("join diariooficial.deferimentoprocesso dp on dp.id_efeito = efeito.id ");
					sb.append("where ");
						sb.append("pmov.tipoprotocolomovimento = 'O' ");
						sb.append("and pmov.dataexclusao is null ");
						sb.append("and dp.tipodeferimento = 'D' ");
				sb.append(") as tab  ");
					sb.append("         on tab.id_protocolo = pasta.id ");
		sb.append("where ");
			sb.append("pd.dataexclusao is null and ");
			sb.append("pm.dataexclusao is null and ");
			sb.append("pasta.dataexclusao is null and ");
			sb.append("pm.transparente = false and  ");
			sb.append("pasta.dataexclusao is null ");
			
		return sb.toString();
	}

}
