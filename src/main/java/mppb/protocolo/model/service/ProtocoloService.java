/*
 * Manages protocols, which are processes (type "P") and documents (type "D"): it saves them and
 * assigns their numbers, and it builds the SQL and HQL behind the work-queue listings, counters,
 * statistics and notifications. Saving runs salvar, then atribuirNumeracao, then
 * getUltimoSequencia and formaNumeracao, so a number is built before the entity is persisted. Most
 * listings work in two phases. getQueryInterna, getQueryInternaGeral or getQueryInternaTodos build
 * an id-only native query and fill a shared map of named parameters, and getQueryCaixa resolves
 * the text-search placeholders. pesquisarIdsProtocoloCaixa runs that query, and pesquisarProtocolo
 * loads the matching entities through a criteria filter with ordering and paging. The statistics
 * and notification methods return raw rows as column-name maps.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Designacao;
import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.Atribuicao;
import mppb.protocolo.model.entities.Distribuicao;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Numeracao;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.protocolo.model.entities.filter.PessoaFilter;
import mppb.protocolo.model.entities.filter.ProtocoloFilter;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.service.PessoaService;
import mppb.publico.model.service.ServidorService;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request-scoped, so Spring builds a fresh instance, with its injected collaborators, for each
 * HTTP request.
 */
@Service
@Scope("request")
public class ProtocoloService extends AbstractProtocoloService<Protocolo> {

	@Autowired
	private InteressadoService interessadoService;

	@Autowired
	private NumeracaoService numeracaoService;

	@Autowired
	private DocumentoService documentoService;

	@Autowired
	private PastaService pastaService;

	@Autowired
	private PastaDocumentoService pastaDocumentoService;
	
	@Autowired
	private PessoaService pessoaService;
	
	@Autowired
	private ServidorService servidorService;

	/**
	 * Lists archived items as entities through HQL: top-level protocols (no enclosing pasta) in
	 * the current organ or its subordinates, not deleted, whose last movement is flagged
	 * ativoArquivamento. Most recently updated come first. The organ ids are written into the
	 * query text, so no named parameters are passed, and paging follows the given protocolo's
	 * config.
	 */
	public List<Protocolo> pesquisarProtocoloCaixaArquivadosGeral(Protocolo protocolo) {

		StringBuilder sb = new StringBuilder();
		sb.append(" select p  ");
		sb.append(" from Protocolo p  ");
		sb.append(" where  ");
		sb.append(" p.pasta is null and ");
		sb.append(" p.orgaoAtual.id in (" + criaStringIdsOrgaosSubordinados(protocolo.getOrgaoAtual()) + ")" + " and ");
		sb.append(" p.dataExclusao is null and ");
		sb.append(" p.ultimoMovimento.codMovimento in (select m.codMovimento from mppb.taxonomia.model.entities.Movimento m where m.ativoArquivamento = true)");
		
		sb.append(" order by p.dataAtualizacao desc");

		return super.persistence.executeHQL(sb.toString(), new String[] { }, new Object[] { }, protocolo.config().isPaged());
	}

	/**
	 * Returns the organ-tree ids as one comma-joined string for direct use inside an SQL "in
	 * (...)" clause. For subordinates 4 and 7 and a valid own id 2, the list [4, 7, 2] is joined
	 * by StringUtils.criarListaComVirgula.
	 */
	public String criaStringIdsOrgaosSubordinados(Orgao orgaoAtual) {
		List<Long> orgaos = criarListaDeIds(orgaoAtual.getSubordinados());
		// Unlike criaListaIdsOrgaosSubordinados, the organ's own id is appended only when
		// hasValidID holds.
		if(orgaoAtual.hasValidID()) {
			orgaos.add(orgaoAtual.getId());
		}
		String criarListaComVirgula = StringUtils.criarListaComVirgula(orgaos);
		return criarListaComVirgula;
	}


	/**
	 * List form of the organ tree, bound as the value of the "in (:list_...)" named parameters.
	 * The organ's own id is appended unconditionally, after the subordinates.
	 */
	public List<Long> criaListaIdsOrgaosSubordinados(Orgao orgaoAtual) {
		List<Long> orgaos = criarListaDeIds(orgaoAtual.getSubordinados());
		orgaos.add(orgaoAtual.getId());
		return orgaos;

	}

	/**
	 * Cria o protocolo de processo ou documento.<br/>
	 * 
	 * @param protocolo
	 *            Protocolo a ser registrado no sistema.
	 */
	@Override
	public Long salvar(Protocolo protocolo) {
		Long id = null;
		// A protocol placed inside a pasta whose pasta has no number yet gets the pasta numbered
		// first. The enclosing process thus holds its own number before the child is saved.
		if(protocolo.getPasta() != null &&  protocolo.getPasta().getNumeracao() == null) {
			protocolo.getPasta().setNumeracao(atribuirNumeracao(protocolo.getPasta()));
		}

		// Interested parties that are not servants are saved through PessoaService by concrete
		// type, with merge enabled, so a person already stored is updated rather than duplicated.
		// A pessoa of neither subtype is left as is. Every interessado, servant or not, gets this
		// protocol set as its owner before the save.
		if (protocolo.getInteressados() != null && !protocolo.getInteressados().isEmpty()) {
			for (Interessado interessado : protocolo.getInteressados()) {
				if(interessado.getServidor() == null) {
					if (interessado.getPessoa() instanceof PessoaFisica) {
						interessado.getPessoa().config().setMerge(true);
						pessoaService.salvarPessoaFisica((PessoaFisica) interessado.getPessoa());
					} else if (interessado.getPessoa() instanceof PessoaJuridica) {
						interessado.getPessoa().config().setMerge(true);
						pessoaService.salvarPessoaJuridica((PessoaJuridica) interessado.getPessoa());
					}
				}
				interessado.setProtocolo(protocolo);
			}
		}

		// Numbering happens only once: a protocol that already carries a Numeracao keeps it.
		if (protocolo.getNumeracao() == null) {
			protocolo.setNumeracao(this.atribuirNumeracao(protocolo));
			if(protocolo.getTipoProtocolo().equals("D")) {
				Documento documento = (Documento)protocolo;
				if(documento.getArquivo() != null) {
					// The file name is rebuilt from the document type name and the new number,
					// with slashes turned into hyphens so they do not look like path separators.
					// Type "Oficio" with number "<ano>/0000000012" gives
					// "Oficio-<ano>-0000000012.pdf".
					documento.getArquivo().setNomeArquivo(documento.getTipoDocumento().getNome()+"-"+documento.getNumeracao().getNumero().replaceAll("/", "-")+".pdf");
				}
			}
		}

		// This step runs after numbering, so the regenerated PDF can use the number. A document
		// that is new and already has an uploaded file keeps that file; otherwise the PDF is
		// rebuilt by documentoService.atualizaPDF.
		if(protocolo.getTipoProtocolo().equals("D")) {

			Documento documento = (Documento) protocolo;
			if ( !documento.isNovo() || documento.getArquivo() == null ) {
				Arquivo arquivo = documentoService.atualizaPDF(documento);
				documento.setArquivo(arquivo);
			}
		}
		// Every save resets this timestamp to now. pesquisarProtocolo orders the queue by it
		// ascending, so a protocol that was just saved moves towards the end of its priority
		// group.
		protocolo.setDataUltimaConclusaoDevolucao(new Date());
		id = super.salvar(protocolo);

		return id;
	}

	/**
	 * Cria a numeração de um protocolo.<br/>
	 * 
	 * @param protocolo
	 *            Protocolo a ser atribuido com a numeração.
	 * @return Retorna a numeração do protocolo.
	 */
	public Numeracao atribuirNumeracao(Protocolo protocolo) {
		// A Numeracao with a valid id is already persisted and is returned as is, so calling this
		// again does not use up a new sequential.
		if (protocolo.getNumeracao() != null && protocolo.getNumeracao().hasValidID()) {
			return protocolo.getNumeracao();
		}

		Numeracao numeracao = new Numeracao();
		// Only processes get an organ-based number; documents and any other type keep a null orgao
		// and use the year/sequence format.
		if (protocolo.getTipoProtocolo().equals("P")) {
			// processos singulares (pastas)

			Orgao orgaoAtual = protocolo.getOrgaoAtual();
			Orgao orgaoNumero = orgaoAtual;
			Long codigoNumeracao = orgaoAtual.getCodigoNumeracao();

			// An organ without its own code borrows the code of its promotoria. The number is then
			// registered under the promotoria, so both share one sequence.
			if(codigoNumeracao == null) {
				if(orgaoAtual.getPromotoria() == null){
					throw new BusinessRuleException("Órgão atual não possui numeração configurada e não está associado com nenhuma promotoria.");
				}
				codigoNumeracao = orgaoAtual.getPromotoria().getCodigoNumeracao();
				orgaoNumero = orgaoAtual.getPromotoria();
			}

			// Reached when the promotoria also lacks a code, or when the organ's own code was null
			// and its promotoria's is null too.
			if(codigoNumeracao == null){
				throw new BusinessRuleException("Número do processo não pode ser gerado pois órgão atual não possui o prefixo configurado.");
			}
			//carregando o orgao como pessoaJuridica
			numeracao.setOrgao(pessoaService.pesquisarUmOrgao(new Orgao(orgaoNumero.getId())));
			numeracao.setCodigoNumeracao(codigoNumeracao);
		}

		// The year comes from the default-time-zone calendar at the moment of numbering, not from
		// any date on the protocol.
		Calendar cal = GregorianCalendar.getInstance();
		numeracao.setAno(cal.get(Calendar.YEAR));
		// The next sequential is the highest stored one for the same year and scope plus one, so
		// it starts at 1 when nothing is stored yet.
		numeracao.setSequencial(this.getUltimoSequencia(numeracao) + 1);
		String numero = formaNumeracao(numeracao);
		numeracao.setNumero(numero);
		// The SIAF form removes the dots and then drops characters 3 and 4, the first two digits
		// of the year. Code 5, year digits abcd and sequential 12 give "005.abcd.000012", then
		// "005abcd000012", then "005cd000012".
		if (numeracao.getOrgao() != null) {
			String numeroSIAF = numero.replace(".", "");
			numeroSIAF = numeroSIAF.substring(0,3) + numeroSIAF.substring(5);
			numeracao.setNumeroSIAF(numeroSIAF);
		}

		return numeracao;
	}

	/**
	 * With an organ the number is the code padded to 3 digits, the year and the sequential padded
	 * to 6 digits, joined by dots. Without an organ it is the year, a slash and the sequential
	 * padded to 10 digits. Sequential 12 gives "<ano>/0000000012".
	 */
	private String formaNumeracao(Numeracao numeracao) {
		String numero = null;
		if (numeracao.getOrgao() != null) {
//			<codigoNumeracao 3>.<ano 4>.<sequêncial 6>
			numero = StringUtils.fillLeft(numeracao.getCodigoNumeracao() + "", 3, '0') + "."
					+ numeracao.getAno() + "." + StringUtils.fillLeft(numeracao.getSequencial() + "", 6, '0');
		} else {
			numero = numeracao.getAno() + "/" + StringUtils.fillLeft(numeracao.getSequencial() + "", 10, '0');
		}
		return numero;
	}

	/**
	 * Finds the highest sequential already used in the same year. For organ numbers the filter
	 * matches on codigoNumeracao, so every organ sharing a code shares one counter; otherwise only
	 * rows with a null orgao are considered. The result is sorted descending with at most one row,
	 * and 0 is returned when nothing matches.
	 */
	public int getUltimoSequencia(Numeracao numeracao) {
		Numeracao filtro = new Numeracao();
		filtro.setAno(numeracao.getAno());
		if (numeracao.getOrgao() != null) {
			filtro.setOrgao(new Orgao());
			filtro.getOrgao().setCodigoNumeracao(numeracao.getOrgao().getCodigoNumeracao());
		} else {
			filtro.config().addRestrictionNull("orgao");
		}
		filtro.config().addOrderBy("sequencial", FilterConfig.Ordem.desc);
		filtro.config().setMaxResults(1);
		Numeracao resultado = (Numeracao) numeracaoService.pesquisarUm(filtro);
		if (resultado == null) {
			return 0;
		}
		return resultado.getSequencial();
	}

	@Override
	public Class entityClass() {
		return Protocolo.class;
	}

	
	/**
	 * Subquery of every movement code flagged as archiving. It is inlined into "not in (...)"
	 * clauses to keep archived protocols out of the queues and counts.
	 */
	private String getSqlMovimentoArquivamento() {
		return "select m.cod_movimento from taxonomia.movimentos m where m.arquivamentomppb = true"; 
	}

	/**
	 * Returns SQL text, not a number. It selects top-level processes whose last distribution
	 * points to the given designation, in the organ tree, not deleted and not archived.
	 * quantidadeProcessosDistribuidos wraps it in a count.
	 */
	public String getQuantidadeProcessosDistribuidos(Designacao designacao, Orgao orgaoAtual) {

		StringBuilder sb = new StringBuilder();
		sb.append(" select  p  ");
		sb.append("from protocolo.protocolo p  ");
		sb.append(" left join taxonomia.movimentos u on u.id_item = p.id_ultimoMovimento ");
		sb.append(" left join protocolo.distribuicao ud on ud.id_protocolomovimento = p.id_ultimadistribuicao ");
		sb.append(" where ");
		sb.append(" p.id_pasta is null and ud.id_designacao = " + designacao.getId() + " and ");
		sb.append(" p.id_orgaoAtual in (" + criaStringIdsOrgaosSubordinados(orgaoAtual) + ")" + " and ");
		sb.append(" p.tipoProtocolo = 'P' and ");
		sb.append(" p.dataExclusao is null and ");
		// The explicit null check keeps processes that never had a movement. For them the left
		// join yields a null cod_movimento, and "not in" would evaluate to null and drop the row.
		sb.append("(p.id_ultimomovimento is null or u.cod_movimento not in ("+getSqlMovimentoArquivamento()+"))");
		return sb.toString();
	}

	public Integer quantidadeProcessosDistribuidos(Designacao designacao, Orgao orgaoAtual) {
		// The count column is aliased "count" so the single result row can be read by that key;
		// Number absorbs whatever numeric type the driver returns.
		List<Map<String, Object>> result = super.persistence.executeSQLQuery("select count(*) " + " as count from ( " + getQuantidadeProcessosDistribuidos(designacao, orgaoAtual) + ") t ");
		return ((Number) result.get(0).get("count")).intValue();
	}

	
	/**
	 * Shorthand that treats the protocol as principal and passes a null interested list.
	 */
	public Arquivo geraPDFProtocoloComCapa(Protocolo protocolo) {
		return this.geraPDFProtocoloComCapa(protocolo, true, null);
	}

	@Override
	public Arquivo geraPDFProtocoloComCapa(Protocolo protocolo, boolean isProtocoloPrincipal) {
		return this.geraPDFProtocoloComCapa(protocolo, isProtocoloPrincipal, new ArrayList<Interessado>());
	}

	/**
	 * Replaces each interessado's pessoa with whatever pessoaService.pesquisarPessoaEspecifica
	 * returns for it; the protocol's own collection is modified in place.
	 */
	public void carregaPessoasInteressadas(Protocolo protocolo) {
		if (protocolo.getInteressados() != null && !protocolo.getInteressados().isEmpty()) {
			for (Interessado interessado : protocolo.getInteressados()) {
				Pessoa pessoa = interessado.getPessoa();
				pessoa = pessoaService.pesquisarPessoaEspecifica(pessoa);
				interessado.setPessoa(pessoa);
			}
		}
	}


	/**
	 * Looks at the protocol referenced by the first movement in the list, not at the argument
	 * itself. A protocol without movements counts as having no signatures.
	 */
	public boolean isProtocoloSemNenhumaAssinaturas(Protocolo protocolo) {
		if (protocolo.getProtocolosMovimentos() != null && !protocolo.getProtocolosMovimentos().isEmpty()) {
			return ! isProtocoloAssinado(protocolo.getProtocolosMovimentos().get(0).getProtocolo());
		}
		return true;
	}

	/**
	 * Null or untyped input gives false. A document is unsigned if it has no signatures. A process
	 * is unsigned as soon as one attached, non-deleted, non-removed (desentranhamento) document
	 * has none. A process with no attached documents, and any other type, gives true.
	 */
	public boolean isProtocoloAssinado(Protocolo protocolo) {
		if(protocolo == null || protocolo.getTipoProtocolo() == null) {
			return false;
		}
		if(protocolo.getTipoProtocolo().equals("D")){
			Documento documento = (Documento) protocolo;
			if(documento.getAssinaturas() == null || documento.getAssinaturas().isEmpty()){
				return false;
			}
		}
		if(protocolo.getTipoProtocolo().equals("P")){
			for (PastaDocumento pastaDocumento : ((Pasta) protocolo).getPastaDocumentos()) {

				if(pastaDocumento.isEntidadeExcluida()) {
					continue;
				}

				if(pastaDocumento.getMovimento().getCodMovimento().equals(Movimento.MOVIMENTO_DESENTRANHAMENTO)) {
					continue;
				}

				if(pastaDocumento.getDocumento().getAssinaturas() == null || pastaDocumento.getDocumento().getAssinaturas().isEmpty()){
					return false;
				}
			}
		}
		return true;
	}

	public boolean hasConfirmacaoMovimentoPendente(Protocolo protocolo) {
		// The argument is replaced by a fresh copy loaded from storage, so pending flags reflect
		// what is saved rather than the caller's in-memory state.
		protocolo = this.pesquisarUm(protocolo);
		if(protocolo == null || protocolo.getTipoProtocolo() == null) {
			return false;
		}
		if(protocolo.getProtocolosMovimentos() != null && !protocolo.getProtocolosMovimentos().isEmpty()){
			for (ProtocoloMovimento protocoloMovimento : protocolo.getProtocolosMovimentos()) {

				if(protocoloMovimento.isEntidadeExcluida()) {
					continue;
				}

				if(protocoloMovimento.getPendente()){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when at least one document has this protocol as its protocoloVinculado. The full
	 * document list is fetched only to test whether it is empty.
	 */
	public boolean hasDocumentoVinculadoPendente(Protocolo protocolo) {
		if(protocolo == null || protocolo.getTipoProtocolo() == null) {
			return false;
		}
		Documento filtro = new Documento();
		filtro.setProtocoloVinculado(protocolo.newFilter());
		List<Documento> documentos =  documentoService.pesquisar(filtro);

		if(documentos.isEmpty()) {
			return false;
		}

		return true;
	}
	
	@Override
	public Arquivo geraPDFProtocoloComCapa(Protocolo protocolo, boolean isProtocoloPrincipal, List<Interessado> interessados) {
		// Dispatches on type. A principal document uses documentoService.geraPDFProtocolo, a
		// non-principal one uses its ComCapa variant, and processes go to pastaService. Any other
		// type raises ValidationException.
		if (protocolo.getTipoProtocolo().equals("D")) {
			if(isProtocoloPrincipal) {
				return documentoService.geraPDFProtocolo((Documento) protocolo);
			} else {
				return documentoService.geraPDFProtocoloComCapa((Documento) protocolo, isProtocoloPrincipal);
			}
		} else if (protocolo.getTipoProtocolo().equals("P")) {
			return pastaService.geraPDFProtocoloComCapa((Pasta) protocolo);
		}else {
			throw new ValidationException("O tipo de protocolo específicado não foi previsto.");
		}
	}

	/**
	 * Runs the general search: the inner query from getQueryInternaGeral goes through
	 * getQueryCaixa, and then the two-phase load.
	 */
	public List<Protocolo> pesquisarProtocoloTodosGeral(Protocolo protocolo) {
		Map<String, Object> filterMap = new HashMap<String, Object>();
		String queryTodos = getQueryCaixa(protocolo, getQueryInternaGeral(protocolo, filterMap), filterMap);

		return pesquisarProtocolo(protocolo, queryTodos, filterMap);
	}


	/**
	 * Same two-phase flow as above, built on getQueryInternaTodos.
	 */
	public List<Protocolo> pesquisarProtocoloTodos(Protocolo protocolo) {
		Map<String, Object> filterMap = new HashMap<String, Object>();
		String queryTodos = getQueryCaixa(protocolo, getQueryInternaTodos(protocolo, filterMap), filterMap);

		return pesquisarProtocolo(protocolo, queryTodos, filterMap);
	}

	
	/**
	 * Finds processes in which the given person is an interested party. The Pessoa must really be
	 * a PessoaFilter, or the cast fails. Ids come from a native query over the interested-persons
	 * view, and the entities are then loaded paged, oldest updated first.
	 */
	public List<Protocolo> pesquisarProtocolosInteressado(Pessoa pessoa, Classe classe) {
		Map<String, Object> filterMap = new HashMap<String, Object>();

		PessoaFilter pessoaFiltro = (PessoaFilter)pessoa;

		String query = " select pi.pasta_id  FROM protocolo.protocolo_pessoas_interessadas_vw pi join protocolo.protocolomovimento pm ON pm.id_protocolo = pi.pasta_id  join protocolo.protocolo p on p.id = pi.pasta_id ";
		// The tramitacao join is added only when an organ filter is present, because alias t is
		// referenced only by that filter.
		if (((PessoaFilter)pessoa).getOrgaoAtual() != null) {
			query = query + "join protocolo.tramitacao t ON t.id_protocolomovimento = pm.id ";
		}
		if (classe != null && classe.getItemCodigo() != null) {
			query = query + "join taxonomia.classes c on c.id_item = p.id_classe and c.cod_classe = " + classe.getItemCodigo() + " ";
		}
		// The join with protocolomovimento can repeat a pasta_id. The duplicates are harmless
		// because the ids only feed an IN restriction.
		query = query + "where pm.dataexclusao IS NULL  and pessoa_id = " + pessoaFiltro.getId();

		if (pessoaFiltro.getOrgaoAtual() != null) {
			query = query + " and t.id_orgaodestino IN (" + criaStringIdsOrgaosSubordinados(pessoaFiltro.getOrgaoAtual()) + ") ";
		}

		if (pessoaFiltro.getDataInicial() != null) {
			query = query + " and pi.dataregistro >= '" + DateUtil.primeiroSegundo(pessoaFiltro.getDataInicial()) + "'";
		}
		if (pessoaFiltro.getDataFinal() != null) {
			query = query + " and pi.dataregistro <= '" + DateUtil.ultimoSegundo(pessoaFiltro.getDataFinal()) + "'";
		}
		List<Long> ids = pesquisarIdsProtocoloCaixa(query, filterMap);
		Protocolo filtro = new Protocolo();
		filtro.config().addOrderBy("dataAtualizacao", FilterConfig.Ordem.asc);


		// Returning early avoids building an IN restriction with an empty list.
		if(ids.isEmpty()) {
			return new ArrayList<Protocolo>();
		}
		filtro.config().addRestrictionIn("id", ids);
		filtro.config().setPaged(true);
		return pesquisar(filtro);
	}
	
	/**
	 * Inner query for the general search. Each criterion that is set adds a clause and a matching
	 * named parameter. Number and SIAF are matched with ilike as case-insensitive substrings, so
	 * "123" binds "%123%".
	 */
	private String getQueryInternaGeral(Protocolo filtro, Map<String, Object> filterMap) {
		String sql = " select p.id  from protocolo.protocolo p   join protocolo.numeracao n  on p.id_numeracao = n.id where 1=1 ";
		
		if (filtro.getClasse().hasValidID()) {
			sql += " and p.id_classe =  :p_id_classe ";
			filterMap.put("p_id_classe", filtro.getClasse().getId());
		}
		
		if (filtro.getOrgaoAtual()!= null ) {
			sql +=	" and p.id_orgaoatual in (:list_p_id_orgaoatual) ";
			filterMap.put("list_p_id_orgaoatual",criaListaIdsOrgaosSubordinados(filtro.getOrgaoAtual()));
		}
		
		if(filtro.getNumeracao() != null && filtro.getNumeracao().getNumero() != null) {
			sql += " and n.numero ilike :n_numero ";
			filterMap.put("n_numero", "%" + filtro.getNumeracao().getNumero() + "%");
		} 
		
		if(filtro.getNumeracao() != null && filtro.getNumeracao().getNumeroSIAF() != null) {
			sql += " and n.numerosiaf ilike :n_numerosiaf ";
			filterMap.put("n_numerosiaf", "%" + filtro.getNumeracao().getNumeroSIAF() + "%");
		} 
		
		sql += " and p.dataexclusao is null  ";
		
		return sql;
	}
	
	public List<Protocolo> pesquisarProtocoloCaixa(Protocolo protocolo, boolean isAdministrador) {
		Map<String, Object> filterMap = new HashMap<String, Object>();
		String query = getQueryCaixa(protocolo, getQueryInterna(protocolo, isAdministrador, true, filterMap), filterMap);

		return pesquisarProtocolo(protocolo, query, filterMap);
	}

	/**
	 * Second phase of the listing. The native query supplies only ids, and the entities are then
	 * fetched through a criteria filter that adds type, distribution and organ restrictions,
	 * ordering and the caller's page size.
	 */
	private List<Protocolo> pesquisarProtocolo (Protocolo protocolo, String query, Map<String, Object> filterMap) {
		List<Long> ids = pesquisarIdsProtocoloCaixa(query, filterMap);
		Protocolo filtro = new Protocolo();
		filtro.setTipoProtocolo(protocolo.getTipoProtocolo());
		filtro.config().setResultsPerPage(protocolo.config().getResultsPerPage());
		// Applied only when the caller's designation is explicitly inactive (ativo is false, not
		// null). It keeps designations whose dataFinal falls before the start of today.
		if(protocolo.getUltimaDistribuicao() != null && protocolo.getUltimaDistribuicao().getDesignacao() != null  && protocolo.getUltimaDistribuicao().getDesignacao().getAtivo() != null && !protocolo.getUltimaDistribuicao().getDesignacao().getAtivo()) {
			filtro.setUltimaDistribuicao(new Distribuicao());
			filtro.getUltimaDistribuicao().setDesignacao(new Designacao());
			filtro.getUltimaDistribuicao().getDesignacao().config().addRestriction(Restrictions.lt("dataFinal", DateUtil.primeiroSegundo(new Date())));
		}
		
		if( 	(protocolo.getEm() == null || !protocolo.getEm().equals("todos")) 
				&& protocolo.getOrgaoAtual() != null) {
			filtro.setOrgaoAtual(new Orgao());
			filtro.getOrgaoAtual().config().addRestrictionIn("id", criaListaIdsOrgaosSubordinados(protocolo.getOrgaoAtual()));
		}

		// Higher priority first, then the protocol waiting longest since its last conclusion or
		// return, the timestamp salvar resets.
		filtro.config().addOrderBy("prioridade", FilterConfig.Ordem.desc);
		filtro.config().addOrderBy("dataUltimaConclusaoDevolucao", FilterConfig.Ordem.asc);

		// An empty id list is replaced by [0] so the IN restriction is never empty. As long as no
		// protocol has id 0, the search then returns nothing.
		if(ids.isEmpty()) {
			ids.add(0L);
		}
		filtro.config().addRestrictionIn("id", ids);
		filtro.config().setPaged(protocolo.config().isPaged());

		return pesquisar(filtro);
	}

	/**
	 * Reads the first value of each row whatever its column name, so the query must select a
	 * single numeric id column. The Number cast copes with int, long or numeric results alike.
	 */
	private List<Long> pesquisarIdsProtocoloCaixa(String query, Map<String, Object> filterMap ) {
		// montar somente a lista de ids depois fazer query pelo lazy
		List<Map<String, Object>> lista = this.persistence.executeSQLQuery(query, filterMap);
		List<Long> ids = new ArrayList<Long>();
		for(Map<String, Object> mapa : lista) {
			Number n = (Number) mapa.values().iterator().next();
			ids.add(n.longValue());
		}
		return ids;
	}

	/**
	 * Counts with the same inner query but without placeholders and without getQueryCaixa, so the
	 * free-text search never narrows the count.
	 */
	public Long quantidadeProtocolosCaixa(Protocolo protocolo, boolean isAdministrador) {
		Map<String, Object> filterMap = new HashMap<String, Object>();
		String query = getQueryInterna(protocolo, isAdministrador, false, filterMap);
		query = "select count (*) as contador from (" + query + ") t";

		List<Map<String, Object>> mapa = this.persistence.executeSQLQuery(query, filterMap);
		return ((Number) mapa.get(0).get("contador")).longValue();
	}
	
	public List<Map<String, Object>> quantidadeProtocolosAtribuidosPorOrgao(Orgao orgao ) {
		
		StringBuilder sb = new StringBuilder();
		// The organ id is passed to the database function processos_conclusos, which produces the
		// rows; they are ordered by nome.
		sb.append(" select * from protocolo.processos_conclusos("+orgao.getId()+")");
		sb.append("	order by nome;");
		
		return this.persistence.executeSQLQuery(sb.toString(), false);
	}

	/**
	 * Resolves the placeholders left by getQueryInterna. With a non-blank textoConsulta both are
	 * replaced by an accent-insensitive ilike over number, origin number and summary, concatenated
	 * with spaces.
	 */
	private String getQueryCaixa(Protocolo protocolo, String queryInterna, Map<String, Object> filterMap) {
		StringBuilder sb = new StringBuilder();
		sb.append(queryInterna);

		String sql = sb.toString();

		if (protocolo.getTextoConsulta() != null && !protocolo.getTextoConsulta().trim().equals("")) {

			String buscaGenerico = " and funcaosemacentos(coalesce(num.numero, '') || ' ' "
					+ " ||  coalesce(p.numeroorigem, '') "
					+ " || ' ' || coalesce(p.resumo, '')) ilike funcaosemacentos(:texto_consulta) ";
			// o parâmetro só é informado quando a consulta possui os posicionadores
			if (sql.contains("@where1@") || sql.contains("@where2@")) {
				filterMap.put("texto_consulta", StringUtils.formatLikeAnywhere(protocolo.getTextoConsulta().trim()));
			}
			// Both placeholders get the same clause, so the UNION branch of getQueryInterna
			// filters by text exactly like the main branch.
			sql = sql.replace("@where1@", buscaGenerico);
			sql = sql.replace("@where2@", buscaGenerico);
		}

		// removendo o que não foi substituido porque nao e´ uma consulta generica.
		sql = sql.replace("@where1@", "");
		sql = sql.replace("@where2@", "");

		return sql;
	}

	private String getQueryInterna(Protocolo protocolo, boolean isAdministrador,
			boolean adicionarPosicionadoresDeWhere, Map<String, Object> filterMap) {
		StringBuilder sb = new StringBuilder();
		sb.append("	select ");
		sb.append("	p.id ");
		sb.append("	from ");
		sb.append("	protocolo.protocolo p ");
		sb.append("	join protocolo.numeracao num on num.id = p.id_numeracao ");
		sb.append("	left outer join ");
		sb.append("	taxonomia.movimentos m ");
		sb.append("	on p.id_ultimomovimento=m.id_item ");
		sb.append("	left outer join ");
		sb.append("	protocolo.atribuicao a ");
		sb.append("	on p.id_ultimaatribuicao=a.id_protocolomovimento ");
		sb.append("	left outer join ");
		sb.append("	servidor s_concluso ");
		sb.append("	on a.id_servidoratribuido=s_concluso.id ");
		sb.append("	left outer join ");
		sb.append("	orgao o ");
		sb.append("	on o.id_pessoa = p.id_origem ");
		sb.append("	left outer join ");
		sb.append("	pessoa pes ");
		sb.append("	on o.id_pessoa = pes.id ");
		sb.append("	where 1=1 ");

		adicionarFiltro(protocolo, sb, filterMap);
		// removendo processos apensos
		if (protocolo.getEm() == null || protocolo.getEm().equals("meusetor")
				|| protocolo.getEm().equals("conclusos")) {
			sb.append("	and p.id_pasta is null ");
			
			if (protocolo.getUltimaAtribuicao() != null) {
				if (protocolo.getUltimaAtribuicao().getAtribuido() != null && protocolo.getUltimaAtribuicao().getAtribuido().getMatricula() != null) {
					sb.append("	and s_concluso.matricula = :s_concluso_matricula ");
					filterMap.put("s_concluso_matricula", protocolo.getUltimaAtribuicao().getAtribuido().getMatricula());
				}
				
				if (protocolo.getUltimaAtribuicao().getAtribuido() != null && protocolo.getUltimaAtribuicao().getAtribuido().hasValidID()) {
					sb.append("	and s_concluso.id = :s_concluso_id ");
					filterMap.put("s_concluso_id", protocolo.getUltimaAtribuicao().getAtribuido().getId());
				}
			}
		}
		
		if (protocolo.getEm() != null && protocolo.getEm().equals("todos")) {
			sb.append("	and p.id_classe = (select id_item from taxonomia.classes where cod_classe = " + Classe.CLASSE_PROCESSO_ADMINISTRATIVO + ") ");
		} else {			
			sb.append("	and p.id_orgaoatual in (:list_p_id_orgao_atual) ");
			filterMap.put("list_p_id_orgao_atual", criaListaIdsOrgaosSubordinados(protocolo.getOrgaoAtual()));
		}
	
		if (protocolo.getEm() != null && protocolo.getEm().equals("conclusos")) {
			// This mutates the caller's protocolo. It gains an Atribuicao if it had none and keeps
			// devolvido=false after the call.
			if (protocolo.getUltimaAtribuicao() == null) {
				protocolo.setUltimaAtribuicao(new Atribuicao());
			}
			protocolo.getUltimaAtribuicao().setDevolvido(false);

			if (protocolo.getUltimaAtribuicao() != null && protocolo.getUltimaAtribuicao().getDevolvido() != null) {
				sb.append("	and a.devolvido= :a_devolvido ");
				filterMap.put("a_devolvido", protocolo.getUltimaAtribuicao().getDevolvido());
			}
		}

		sb.append("	and p.dataExclusao is null ");
		if(protocolo.getEm() == null	|| !protocolo.getEm().equals("todos")) {
			sb.append("	and (m.id_item is null or m.cod_movimento not in  ("+getSqlMovimentoArquivamento()+")) ");
		}
		

		// The main queue (no mode or empty mode) hides items in waiting; see
		// getQueryNaoEstaEmAguardo.
		if (protocolo.getEm() == null || protocolo.getEm().equals("")) {
			sb.append(" and ( ");
			sb.append(getQueryNaoEstaEmAguardo());
			sb.append(" ) ");
		}

		if (adicionarPosicionadoresDeWhere) {
			sb.append(" @where1@ ");
		}

		// "espera" negates the same condition, so it lists exactly the items the main queue hides.
		if (protocolo.getEm() != null && protocolo.getEm().equals("espera")) {
			sb.append(" and not ( ");
			sb.append(getQueryNaoEstaEmAguardo());
			sb.append(" ) ");
		} else {
			if (protocolo.getEm()== null || !protocolo.getEm().equals("todos")) {
				// a comes from a left join, so a protocol with no last assignment has a null
				// devolvido and fails this test. These modes list only assigned protocols.
				sb.append("	and a.devolvido=false ");
			}
		}

		// The second branch is reached only for administrators. UNION removes ids already found by
		// the first branch.
		if (protocolo.getIncluir() != null && protocolo.getIncluir().equals("devolvidos") && isAdministrador) {
			sb.append("	UNION ");

			sb.append("	select ");
			sb.append("	p.id ");
			sb.append("	from ");
			sb.append("	protocolo.protocolo p ");
			sb.append("	join protocolo.numeracao num on num.id = p.id_numeracao ");
			sb.append("	left outer join ");
			sb.append("	protocolo.atribuicao a ");
			sb.append("	on p.id_ultimaatribuicao=a.id_protocolomovimento ");
			sb.append("	left outer join ");
			sb.append("	taxonomia.movimentos m ");
			sb.append("	on p.id_ultimomovimento=m.id_item ");
			sb.append("	left outer join ");
			sb.append("	servidor s_concluso ");
			sb.append("	on a.id_servidoratribuido=s_concluso.id ");
			sb.append("	left outer join ");
			sb.append("	orgao o ");
			sb.append("	on o.id_pessoa = p.id_origem ");
			sb.append("	left outer join ");
			sb.append("	pessoa pes ");
			sb.append("	on o.id_pessoa = pes.id ");
			sb.append("	where 1=1 ");

			// Re-adding the same filters puts the same keys with the same values into filterMap,
			// so the parameter map stays consistent.
			adicionarFiltro(protocolo, sb, filterMap);

			sb.append("	and p.id_pasta is null ");
			if (protocolo.getEm() != null && protocolo.getEm().equals("todos")) {
				sb.append("	and p.id_classe = (select id_item from taxonomia.classes where cod_classe =" + Classe.CLASSE_PROCESSO_ADMINISTRATIVO + ") ");
			} else {
				sb.append("	and p.id_orgaoatual in (:list_p_id_orgao_atual) ");
				filterMap.put("list_p_id_orgao_atual", criaListaIdsOrgaosSubordinados(protocolo.getOrgaoAtual()));
			}

			sb.append("	and p.dataExclusao is null ");

			
			if (protocolo.getEm() != null && protocolo.getEm().equals("espera")) {
				sb.append(" and not ( ");
				sb.append(getQueryNaoEstaEmAguardo());
				sb.append(" ) ");
			}
			
			if (protocolo.getEm() == null || protocolo.getEm().equals("")) {
				sb.append(" and  ( ");
				sb.append(getQueryNaoEstaEmAguardo());
				sb.append(" ) ");
			}

			if (((protocolo.getEm() == null) || (!protocolo.getEm().equals("meusetor"))) && (protocolo.getEm() == null || !protocolo.getEm().equals("todos"))) {
				sb.append("	and a.devolvido=true  ");
				sb.append("	and (m.id_item is null or m.cod_movimento not in  ("+getSqlMovimentoArquivamento()+")) ");
			}
	
			if (adicionarPosicionadoresDeWhere) {
				sb.append(" @where2@ ");
			}
		}
	
		return sb.toString();
	}

	/**
	 * Adds the optional criteria shared by both branches of getQueryInterna. Every criterion that
	 * is set adds a clause and its named parameter. Number matching uses like, which is
	 * case-sensitive in PostgreSQL, unlike the ilike in getQueryInternaGeral.
	 */
	private void adicionarFiltro(Protocolo protocolo, StringBuilder sb, Map<String, Object> filterMap) {
		if(protocolo.getNumeracao() != null && protocolo.getNumeracao().getNumero() != null) {
			sb.append(" and num.numero like :num_numero ");
			filterMap.put("num_numero", "%" + protocolo.getNumeracao().getNumero() + "%");
		}

		if(protocolo.getNumeracao() != null && protocolo.getNumeracao().getNumeroSIAF() != null) {
			sb.append(" and num.numerosiaf like :num_numerosiaf ");
			filterMap.put("num_numerosiaf", "%" + protocolo.getNumeracao().getNumeroSIAF() + "%");
		}
		
		if (protocolo.getNumeroOrigem() != null && !protocolo.getNumeroOrigem().equals("")) {
			sb.append(" and p.numeroorigem like :p_numeroorigem ");
			filterMap.put("p_numeroorigem", "%" + protocolo.getNumeroOrigem() + "%");
		}

		if (protocolo.getUltimoMovimento() != null && protocolo.getUltimoMovimento().getCodMovimento() != null) {
			sb.append("	and m.cod_movimento = :m_cod_movimento ");
			filterMap.put("m_cod_movimento", protocolo.getUltimoMovimento().getCodMovimento());
		}
		
		// Only Boolean.TRUE filters; false and null both leave volumes unrestricted.
		if(protocolo.getVolumeAReceber() != null && protocolo.getVolumeAReceber()) {
			sb.append("	and p.volumeareceber = true ");
		}
		// Filters by the origin organ's municipality through the pes alias that getQueryInterna
		// joins from the origin.
		if(protocolo.getOrigem() != null && protocolo.getOrigem().getMunicipio() != null && protocolo.getOrigem().getMunicipio().hasValidID() ) {
			sb.append("	and pes.id_municipio = :pes_id_municipio ");
			filterMap.put("pes_id_municipio", protocolo.getOrigem().getMunicipio().getId());
		}
		
		// Keeps protocols having an interested servant whose position's cargo type equals
		// tipoServidor.
		if(protocolo.getTipoServidor() != null) {
			sb.append(" and p.id in (select i.pasta_id  from protocolo.protocolo_pessoas_interessadas_vw i join servidor s  on s.id = i.servidor_id join recursoshumanos.cargo c on c.id = s.id_cargo join recursoshumanos.tipocargo tc on tc.id = c.id_tipocargo where tc.tipo = :tc_tipo )");
			filterMap.put("tc_tipo", protocolo.getTipoServidor());
		}
		
		// assuntoPrincipal is a comma-separated code list, turned into Longs for the IN parameter.
		if(protocolo.getAssuntoPrincipal() != null) {
			sb.append( " and p.id in ( select pa.id_protocolo  from protocolo.protocoloassunto pa "
					+ " join taxonomia.assuntos a on a.id_item = pa.id_assunto "
					+ " where a.cod_assunto in (:list_a_cod_assunto) ) "
					);
			filterMap.put("list_a_cod_assunto", criarListaDeCodigos(protocolo.getAssuntoPrincipal()));
		}
		
		if( protocolo.getFaseCodigos() != null && !protocolo.getFaseCodigos().equals("")) 
		{
			sb.append( " and p.id_fase in ( select m.id_item  from taxonomia.movimentos m " + " where m.cod_movimento  in (:list_fase_codigos) ) ");
			filterMap.put("list_fase_codigos", criarListaDeCodigos(protocolo.getFaseCodigos()));
		}
		
		// Protocols whose id_fase is null are also excluded here, since NOT IN evaluates to null
		// for them.
		if(protocolo.getFaseCodigosNot() != null && !protocolo.getFaseCodigosNot().equals("")) 
		{
			sb.append( " and p.id_fase not in ( select m.id_item  from taxonomia.movimentos m " + " where m.cod_movimento  in (:list_fase_codigos_not) ) ");
			filterMap.put("list_fase_codigos_not", criarListaDeCodigos(protocolo.getFaseCodigosNot()));
		}

	}

	/**
	 * Splits the text form of the argument on commas, trims each piece and skips blanks. " 10,
	 * ,25" gives [10, 25], while a non-numeric piece throws NumberFormatException.
	 */
	private List<Long> criarListaDeCodigos(Object codigos) {
		List<Long> lista = new ArrayList<Long>();
		for (String codigo : String.valueOf(codigos).split(",")) {
			if (codigo.trim().length() > 0) {
				lista.add(Long.valueOf(codigo.trim()));
			}
		}
		return lista;
	}

	/**
	 * Inner query for pesquisarProtocoloTodos: top-level, not deleted, not archived, plus the
	 * sigilo and signature conditions below. Only number, SIAF number and class come from the
	 * filter.
	 */
	private String getQueryInternaTodos(Protocolo protocolo, Map<String, Object> filterMap) {
		StringBuilder sb = new StringBuilder();
		sb.append("	select ");
		sb.append("	p.id ");
		sb.append("	from ");
		sb.append("	protocolo.protocolo p ");
		sb.append("	join protocolo.numeracao num on num.id = p.id_numeracao ");
		sb.append("	left outer join ");
		sb.append("	taxonomia.movimentos m ");
		sb.append("	on p.id_ultimomovimento = m.id_item ");
		sb.append("	where 1=1 ");

		if(protocolo.getNumeracao() != null && protocolo.getNumeracao().getNumero() != null) {
			sb.append(" and num.numero like :num_numero ");
			filterMap.put("num_numero", "%" + protocolo.getNumeracao().getNumero() + "%");
		}

		if(protocolo.getNumeracao() != null && protocolo.getNumeracao().getNumeroSIAF() != null) {
			sb.append(" and num.numerosiaf like :num_numerosiaf ");
			filterMap.put("num_numerosiaf", "%" + protocolo.getNumeracao().getNumeroSIAF() + "%");
		}
		
		if (protocolo.getClasse() != null && protocolo.getClasse().hasValidID()) {
			sb.append(" and p.id_classe = :p_id_classe ");
			filterMap.put("p_id_classe", protocolo.getClasse().getId());
		}
		
		// Keeps protocols never marked confidential, or whose last movement is the quebra de
		// sigilo movement.
		sb.append(" and (p.id_ultimomovimentosigilosidade is null or   ( p.id_ultimomovimentosigilosidade is not null and   ");
		sb.append("		p.id_ultimomovimento = (select id_item from taxonomia.movimentos where cod_movimento = "+Movimento.MOVIMENTO_QUEBRA_SIGILO+" ) ) )   ");
		sb.append("	and p.id_pasta is null ");
		sb.append("	and p.dataExclusao is null ");
		sb.append("	and (m.id_item is null or m.cod_movimento not in  ("+getSqlMovimentoArquivamento()+")) ");
		// Documents qualify only with at least one signature row; processes always qualify.
		sb.append(" and ( (p.tipoprotocolo = 'D' "
				+ " and p.id in (select distinct a.id_documento from protocolo.assinatura a)"
				+ ") "
				+ "		or  "
				+ "		(p.tipoprotocolo = 'P')"
				+ " )");

		return sb.toString();
	}
	/**
	 * SQL condition that is true when the protocol is not in waiting. The first part takes the
	 * open deadline overdue the longest and is true if it has passed, or true when there is no
	 * open deadline. The second part is true when no open, hidden, not-yet-due deadline exists.
	 * With one open hidden deadline 5 days ahead, days is -5, both parts are false, and the
	 * protocol waits; once it is 2 days past, days is 2 and the protocol returns.
	 */
	private String getQueryNaoEstaEmAguardo() {
		StringBuilder sb = new StringBuilder();
		sb.append("coalesce(( ");
		sb.append("select case when extract('days' from current_date - (pr.datalimite + time '00:00')) > 0 then true else false ");
		sb.append("end  ");
		sb.append("from protocolo.prazo pr where pr.id_protocolo = p.id ");
		sb.append("and pr.datafinalizacao is null ");
		sb.append("order by current_date - pr.datalimite desc  limit 1) ");
		sb.append(", true ) ");

		sb.append(" or  ");

		sb.append("p.id not in ( ");
		sb.append("select pr.id_protocolo ");
		sb.append("from protocolo.prazo pr where pr.id_protocolo = p.id and pr.ocultar = true ");
		sb.append("and pr.datafinalizacao is null ");
		sb.append("and  extract('days' from current_date - (pr.datalimite + time '00:00')) <= 0 ) ");
		return sb.toString();
	}

	/**
	 * Per class, counts protocols numbered in the current year or earlier, split by whether the
	 * last movement archives. Rows in the current year with an archived last movement add to
	 * arquivados_ano_atual. The inner join drops protocols without a last movement entirely, and
	 * years after the current one count only in total.
	 */
	public List<Map<String, Object>> recuperaEstatisticasProcessos(Protocolo filtro) {
		int anoAtual = DateUtil.getYearFromDate(new Date());
		String sql = new StringBuilder().append("select i.id,   ").append(" lpad(i.cod_item || '', 7, '0') as codigo, ")
				.append(" i.nome,   ")
				.append(" sum(case when n.ano = ").append(anoAtual).append(" and") .append(" m.arquivamentomppb = ") .append( false ).append(" then 1 else 0 end) as n_arquivados_ano_atual, ")
				.append(" sum(case when n.ano =").append(anoAtual).append(" and") .append(" m.arquivamentomppb = ") .append( true ).append(" then 1 else 0 end) as arquivados_ano_atual,  ")
				.append(" sum(case when n.ano < ").append(anoAtual).append(" and") .append(" m.arquivamentomppb = ") .append( false ).append(" then 1 else 0 end) as n_arquivados_ano_anterior, ")
				.append(" sum(case when n.ano < ").append(anoAtual).append(" and") .append(" m.arquivamentomppb = ") .append( true ).append(" then 1 else 0 end) as arquivados_ano_anterior,  ")
				.append(" count(*) as total ")
				.append(" from protocolo.protocolo p ")
				.append(" join taxonomia.itens i  on i.id = p.id_classe ")
				.append(" join protocolo.numeracao n  on n.id = p.id_numeracao ")
				.append(" join taxonomia.movimentos m on m.id_item = p.id_ultimomovimento ")
				.append(" where p.id_orgaoatual in ") .append("(" ).append(criaStringIdsOrgaosSubordinados(filtro.getOrgaoAtual())).append(")")
				.append(" and p.dataexclusao is null  ")
				.append(" group by i.id, i.cod_item, i.nome  ")
				.append(" order by i.nome ")
				.toString();

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql);
		return result;
	}

	/**
	 * Pesquisa apenas nos órgãos subordinados ao órgão atual.
	 * @param protocolo
	 * @return
	 */
	public List<Map<String, Object>> recuperaEstatisticasProcessosPorDistribuicao(Protocolo protocolo) {
		// The protocol must be a ProtocoloFilter. The view's rows are grouped by person and
		// movement, with archived and non-archived counts, optionally limited to the registration
		// dates and always to the organ tree.
		ProtocoloFilter filtro = (ProtocoloFilter) protocolo;

		String sql = "select id as id_pessoa, pessoa_nome, movimento_nome, id_movimento,movimento_codigo,  sum(case when arquivado = true then 1 else 0 end) as arquivado,   count(*) as total,   " + "sum(case when arquivado = false then 1 else 0 end) as nao_arquivado " + " from protocolo.movimentos_por_distribuicao_Vw "
				+ " where 1=1 ";
		if (filtro.getDataInicial() != null) {
			sql += " and dataregistro >= '" + DateUtil.primeiroSegundo(filtro.getDataInicial()) + "'";
		}
		if (filtro.getDataFinal() != null) {
			sql += " and dataregistro <= '" + DateUtil.ultimoSegundo(filtro.getDataFinal()) + "'";
		}
		sql += " and id_orgao in (" + criaStringIdsOrgaosSubordinados(filtro.getOrgaoAtual()) + ")";
		sql += " group by id_pessoa, pessoa_nome, movimento_nome, movimento_codigo, id_movimento order by pessoa_nome, movimento_nome ";

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql);
		return result;
	}
	
	
	/**
	 * Agrupa por servidor e movimento, ordenando pelo nome do servidor.
	 * @param protocolo
	 * @return
	 */
	public List<Map<String, Object>> recuperaEstatisticasProcessosPorServidor(Protocolo protocolo) {
		// Reuses the latest-updates query as a subquery and counts movements per servant and
		// movement; the result is ordered by servant name.
		ProtocoloFilter filtro = (ProtocoloFilter) protocolo;
		String sql = criaSQLRecuperaUltimasAtualizacoes(filtro);
		
		StringBuffer sb = new StringBuffer();
		sb.append("select t.id_pessoafisica as id_pessoa, t.servidor_nome as pessoa_nome, t.id_movimento, t.movimento_codigo, t.movimento_descricao, count(*) as total from ( ");
		sb.append(sql);
		sb.append(" ) t group by t.servidor_id, t.id_pessoafisica, t.matricula, t.servidor_nome,t.id_movimento, t.movimento_descricao, t.movimento_codigo ");
		sb.append(" order by t.servidor_nome ");
		
		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sb.toString(), false);
		return result;
	}
	

	public List<Map<String, Object>> recuperaUltimasAtualizacoes(Protocolo filtro) {
		
		// The newest 100 movements registered by servants in the organ tree.
		String sql = criaSQLRecuperaUltimasAtualizacoes(filtro);
		sql += " limit 100 ";

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql, false);
		return result;
	}
	
	
	public List<Map<String, Object>> recuperaUltimasAtualizacoesGeral(Protocolo filtro) {
		
		// Like recuperaUltimasAtualizacoes but across all organs, restricted to top-level
		// processes.
		String sql = criaSQLRecuperaUltimasAtualizacoesGeral(filtro);
		sql += " limit 100 ";

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql, false);
		return result;
	}
	
	/**
	 * Lists up to 100 processes of the class with item code 1298 that are top-level, not deleted
	 * and lack any non-transparent 'T' movement, excluding the given last-movement id. The group
	 * by removes the repeats caused by the join with protocolomovimento.
	 */
	public List<Map<String, Object>> recuperaProcessosAdministrativosNaoTramitadosMBean(Protocolo filtro) {
		
		StringBuilder sql = new StringBuilder();
		sql.append(" select n.numero as processo_numero, porgao.nome as orgao_nome ");
		sql.append(" from protocolo.protocolo p ");
		sql.append(" join protocolo.protocolomovimento pm on pm.id_protocolo = p.id ");
		sql.append(" join protocolo.numeracao n on n.id = p.id_numeracao ");
		sql.append(" join pessoa porgao on porgao.id = p.id_orgaoatual ");
		sql.append(" join taxonomia.itens c on c.id = p.id_classe ");
		sql.append(" where p.dataexclusao is null "); 
		sql.append(" and c.cod_item = 1298 "); 
		sql.append(" and p.tipoprotocolo ='P' "); 
		sql.append(" and p.id_pasta is null "); 
		sql.append(" and p.id not in ( ")
			   .append(" select id_protocolo ")
			   .append("from protocolo.protocolomovimento where tipoprotocolomovimento = 'T' and transparente = false) ");
		sql.append(" and p.id_ultimomovimento <> 401000030 ");
		sql.append(" group by n.numero, p.id_orgaoatual, porgao.nome ");
		sql.append(" limit 100 ");
		
		List<Map<String, Object>> result = super.persistence.executeSQLQuery(sql.toString(), false);
		return result;
	}
	
	

	/**
	 * Movements registered by servants on non-deleted, top-level-or-not processes, newest first.
	 * Date bounds apply only when the filter is a ProtocoloFilter and are widened to the first and
	 * last second of each day. The organ restriction uses the movement's organ, not the protocol's
	 * current one.
	 */
	private String criaSQLRecuperaUltimasAtualizacoes(Protocolo filtro) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select  s.id as servidor_id, pes.id as id_pessoafisica , s.matricula , pes.nome as servidor_nome , ");
		sb.append(" m.id_item as id_movimento, m.cod_movimento as movimento_codigo, case when m.movimento is null then i.nome else m.movimento end as movimento_descricao, pm.dataregistro as data, n.numero ");
		sb.append(" from protocolo.protocolomovimento pm  ");
		sb.append(" join taxonomia.itens i on i.id = pm.id_movimento ");
		sb.append(" join protocolo.protocolo p on p.id = pm.id_protocolo ");
		sb.append(" join protocolo.numeracao n on n.id = p.id_numeracao ");
		sb.append(" join taxonomia.movimentos m on m.id_item = i.id  ");
		sb.append(" join servidor s on s.id = pm.id_servidorresponsavel ");
		sb.append(" join pessoa pes on s.id_pessoa = pes.id ");
		sb.append(" where 1=1  ");
		if (filtro instanceof ProtocoloFilter) {
			ProtocoloFilter protocoloFilter = (ProtocoloFilter) filtro;

			if (protocoloFilter.getDataInicial() != null) {
				sb.append(" and pm.dataregistro >= '" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", DateUtil.primeiroSegundo(protocoloFilter.getDataInicial())) + "'");
			}
			if (protocoloFilter.getDataFinal() != null) {
				sb.append(" and pm.dataregistro <= '" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", DateUtil.ultimoSegundo(protocoloFilter.getDataFinal())) + "'");
			}
		}
		sb.append(" and pm.id_orgao in (" + criaStringIdsOrgaosSubordinados(filtro.getOrgaoAtual()) + ")");
		sb.append(" and pm.dataexclusao is null ");
		sb.append(" and p.dataexclusao is null ");
		sb.append(" and p.tipoprotocolo = 'P' ");
		sb.append(" and pm.transparente = 'f' ");
		sb.append(" order by pm.dataregistro desc ");
		return sb.toString();
	}
	
	
	
	/**
	 * Same projection as criaSQLRecuperaUltimasAtualizacoes without the organ restriction, but
	 * limited to processes outside any pasta.
	 */
	private String criaSQLRecuperaUltimasAtualizacoesGeral(Protocolo filtro) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select  s.id as servidor_id, pes.id as id_pessoafisica , s.matricula , pes.nome as servidor_nome , ");
		sb.append(" m.id_item as id_movimento, m.cod_movimento as movimento_codigo, case when m.movimento is null then i.nome else m.movimento end as movimento_descricao, pm.dataregistro as data, n.numero ");
		sb.append(" from protocolo.protocolomovimento pm  ");
		sb.append(" join taxonomia.itens i on i.id = pm.id_movimento ");
		sb.append(" join protocolo.protocolo p on p.id = pm.id_protocolo ");
		sb.append(" join protocolo.numeracao n on n.id = p.id_numeracao ");
		sb.append(" join taxonomia.movimentos m on m.id_item = i.id  ");
		sb.append(" join servidor s on s.id = pm.id_servidorresponsavel ");
		sb.append(" join pessoa pes on s.id_pessoa = pes.id ");
		sb.append(" where 1=1  ");
		if (filtro instanceof ProtocoloFilter) {
			ProtocoloFilter protocoloFilter = (ProtocoloFilter) filtro;

			if (protocoloFilter.getDataInicial() != null) {
				sb.append(" and pm.dataregistro >= '" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", DateUtil.primeiroSegundo(protocoloFilter.getDataInicial())) + "'");
			}
			if (protocoloFilter.getDataFinal() != null) {
				sb.append(" and pm.dataregistro <= '" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", DateUtil.ultimoSegundo(protocoloFilter.getDataFinal())) + "'");
			}
		}
		sb.append(" and pm.dataexclusao is null ");
		sb.append(" and p.dataexclusao is null ");
		sb.append(" and p.tipoprotocolo = 'P' and p.id_pasta is null ");		
		sb.append(" and pm.transparente = 'f' ");
		sb.append(" order by pm.dataregistro desc ");
		return sb.toString();
	}
	
	/**
	 * Newest notifications first; the row limit comes from the pessoa's config maxResults.
	 */
	public List<Map<String, Object>> recuperaUltimasNotificacoes(Pessoa pessoa) {

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(
				getQueryUltimasNotificacoes(pessoa) + " order by vw.data desc limit  " + pessoa.config().getMaxResults(), false);
		return result;
	}

	public String quantidadeUltimasNotificacoes(Pessoa pessoa) {

		// Counts only notifications newer than the user's stored last-viewing time. With no stored
		// time, the fixed early fallback timestamp makes every notification count.
		String query = "select count(*) as count from (" + " " + getQueryUltimasNotificacoes(pessoa) + " "
				+ " and vw.data >= coalesce((select confu.dataultimavisualizacaonotificacao from protocolo.conf_usuario confu where confu.id_usuario = vw.usuario_id), '2000-01-01 00:00:00') "
				+ ") tab";

		List<Map<String, Object>> result = super.persistence.executeSQLQuery(query, false);

		int quantidade = ((Number) result.get(0).get("count")).intValue();

		// 100 or more shows as "99+"; 7 shows as "7".
		return quantidade > 99 ? "99+" : quantidade + "";

	}

	/**
	 * Notifications addressed to the person's first non-excluded servant record, excluding those
	 * where the same person was the responsible party.
	 */
	private String getQueryUltimasNotificacoes(Pessoa pessoa) {
		return "select vw.* from protocolo.notificacoes_vw vw where vw.servidor_id = "
				+ "(select id from servidor where id_pessoa =  " + pessoa.getId() + " and excluido = 'f' limit 1)"
				+ " and vw.responsavel_Id <> " + pessoa.getId();
	}


	
	/**
	 * Loads the non-deleted protocol with the given number, taking the one with the highest id
	 * when several match.
	 */
	public Protocolo pesquisarProtocoloPeloNumero(String numeroProcesso) {
		Protocolo filtro = new Protocolo();
		filtro.setNumeracao(new Numeracao());
		filtro.getNumeracao().setNumero(numeroProcesso);
		filtro.config().apenasNaoExcluidos();
		filtro.config().addOrderBy("id", FilterConfig.Ordem.desc);
		filtro.config().setMaxResults(1);
		
		return this.pesquisarUm(filtro);
	}
	
	public List<Map<String, Object>> recuperaValoresSonegacao(Protocolo filtro) {
		ProtocoloFilter filter = (ProtocoloFilter) filtro;
		
		// Per name: the number of pastas, the summed value formatted by PostgreSQL to_char with
		// locale group and decimal separators behind "R$ ", and the raw total. The coalesce turns
		// an all-null sum into 0.
		String query = "SELECT nome, count(id_pasta) AS quantidade, 'R$ '|| trim(to_char(coalesce(sum(valor),0),'999G999G999G999D99')) as valorformatado , coalesce(sum(valor),0) AS total from ";
		query += " protocolo.processos_com_movimento_sonegacao_vw ";
		query += " where 1=1 ";
		
		if (filter.getDataInicial() != null) {
			query += " and dataRegistro >= '" + DateUtil.primeiroSegundo(filter.getDataInicial()) + "' ";
		}
		if (filter.getDataFinal() != null) {
			query += " and dataRegistro <= '" + DateUtil.ultimoSegundo(filter.getDataFinal()) + "' ";
		}
		
		// Largest totals first, with the name as tie-breaker.
		query += " GROUP BY nome ORDER BY sum(valor) DESC, nome ";
		
		List<Map<String, Object>> result = super.persistence.executeSQLQuery(query, false);
		return result;
	}	

	/**
	 * Interested parties are taken from the document in this protocol's first non-deleted
	 * PastaDocumento (lowest id). With none, an empty list is returned.
	 */
	public List<Interessado> pesquisaInteressadosDeProtocolo(Protocolo protocolo) {
		PastaDocumento pastaDocumento = new PastaDocumento();
		pastaDocumento.setProtocolo(protocolo.newFilter());
		pastaDocumento.config().apenasNaoExcluidos();
		pastaDocumento.config().addOrderBy("id");
		pastaDocumento.config().setMaxResults(1);
		PastaDocumento primeiroPastaDocumento = pastaDocumentoService.pesquisarUm(pastaDocumento);
		if (primeiroPastaDocumento == null) {
			return new ArrayList<Interessado>();
		}
		return primeiroPastaDocumento.getDocumento().getInteressados();
	}

}
