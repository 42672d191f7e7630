/*
 * Keeps the register of people and organisations: physical persons, legal entities, organs
 * (órgãos), organ groups, terms and suppliers. Each save method fixes the type code ("F", "J" or
 * "O"), strips the name, checks the fields and checks for a duplicate record before calling the
 * matching injected PersistenceService. The two delete methods shown first look for dependent
 * records through ServidorService or SetorService and refuse to delete when any exist. Organ
 * searches add a status restriction built from the extinction date when the filter is an
 * OrgaoFilter. pesquisarPessoaEspecifica reads the type code back and dispatches to the lookup for
 * that subtype.
 */
package mppb.publico.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.framework.util.validacao.Validacao;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;

import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pais;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.PessoaJuridica;
import mppb.publico.model.entities.Promotoria;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;
import mppb.publico.model.entities.Termo;
import mppb.publico.model.entities.filter.OrgaoFilter;

import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@SuppressWarnings({ "rawtypes", "unchecked" })
@Service
@Scope("singleton")
public class PessoaService extends AbstractEntityService<Pessoa> {
	// Earliest birth or issue year that verificaDatas accepts; the value itself is also part of
	// the error messages.
	private static int ANO_MAIS_ANTIGO = 1900;
	
	@Autowired
	private PersistenceService<PessoaFisica> pessoaFisicaPersistence;
	@Autowired
	private PersistenceService<PessoaJuridica> pessoaJuridicaPersistence;
	@Autowired 
	private PersistenceService<Orgao> orgaoPersistence;
	@Autowired
	private PersistenceService<GrupoOrgao> grupoOrgaoPersistence;
	@Autowired
	private PersistenceService<Termo> termoPersistence;
	@Autowired
	private PersistenceService<Pessoa> pessoaPersistence;
	@Autowired
	private SetorService setorService;
	@Autowired
	private ServidorService servidorService;
	@Autowired
	private LocalizacaoService localizacaoService;

	public List<PessoaFisica> pesquisarPessoaFisica(PessoaFisica pessoaFisica)
			throws PersistenceException {
		return pessoaFisicaPersistence.pesquisar(pessoaFisica);
	}

	// verificaPessoaFisica runs first, so a failed check throws before the type, name or id are
	// touched and before anything is stored.
	public Long salvarPessoaFisica(PessoaFisica pessoaFisica) throws PersistenceException {
		this.verificaPessoaFisica(pessoaFisica);
		// Only a missing type is defaulted; a type already on the entity is kept.
		if (pessoaFisica.getTipo() == null)
			pessoaFisica.setTipo("F");
		pessoaFisica.setNome(StringUtils.strip(pessoaFisica.getNome()));
		// When hasValidID reports false the id is cleared to null, so the persistence layer
		// receives a null id rather than whatever placeholder value it held.
		if(!pessoaFisica.hasValidID())
			pessoaFisica.setId(null);
		return pessoaFisicaPersistence.salvar(pessoaFisica);
	}

	// Mutates its argument as well as validating it: the CPF is rewritten, an empty sex becomes
	// null, the naturalidade is reloaded, the nationality is derived from it, and location
	// references without a valid id are cleared.
	public void verificaPessoaFisica(PessoaFisica pessoaFisica) {
		pessoaFisica.setCpf(pessoaFisica.getCpf() == null ? null : StringUtils.retiraSimbolos(pessoaFisica.getCpf()));
		if (pessoaFisica.getSexo() !=null && pessoaFisica.getSexo().equals("")){
			pessoaFisica.setSexo(null);
		}
		verificaDatas(pessoaFisica);
		// The filter carries only the CPF; on update the record's own id is excluded, so saving an
		// existing person with an unchanged CPF does not match itself.
		PessoaFisica filtro = new PessoaFisica();
		filtro.setCpf(pessoaFisica.getCpf());
		if (pessoaFisica.isUpdate()) {
			filtro.config().addRestrictionNotIn("id", new Object[] { pessoaFisica.getId() });
		}
		// A null or empty CPF skips both the duplicate search and Validacao.validarCPF. A CPF
		// already held by another record fails with a message before its digits are checked.
		if (pessoaFisica.getCpf() != null && !pessoaFisica.getCpf().equals("")) {
			List<PessoaFisica> pessoasComCPF = this.pesquisarPessoaFisica(filtro);
			if (!pessoasComCPF.isEmpty()) {
				throw new ValidationException("Já existe uma pessoa física cadastrada com o CPF informado");
			} else if (!Validacao.validarCPF(pessoaFisica.getCpf())) {
				throw new ValidationException("error.cpf.invalido");
			}
		}
		// Each contact field is checked only when non-empty. Here the raw value goes to
		// Validacao.validarNumero, without StringUtils.retiraSimbolos.
		if ((pessoaFisica.getFax() != null)
				&& (!pessoaFisica.getFax().equals(""))
				&& (!Validacao.validarNumero(pessoaFisica.getFax()))) {
			throw new ValidationException("error.fax.invalido");
		}
		if ((pessoaFisica.getCel() != null) && (!pessoaFisica.getCel().equals(""))
				&& (!Validacao.validarNumero(pessoaFisica.getCel()))) {
			throw new ValidationException("error.celular.invalido");
		}
		if ((pessoaFisica.getTel() != null) && (!pessoaFisica.getTel().equals(""))
				&& (!Validacao.validarNumero(pessoaFisica.getTel()))) {
			throw new ValidationException("error.telefone.invalido");
		}
		if ((pessoaFisica.getEmail() != null) && !pessoaFisica.getEmail().trim().equals("")
				&& !Validacao.validarEmail(pessoaFisica.getEmail())) {
			throw new ValidationException("error.email.invalido");
		}

		if (pessoaFisica.getNaturalidade() != null) {
			// A null or zero id skips the whole block, and the naturalidade is then cleared
			// further down by its hasValidID check.
			if (pessoaFisica.getNaturalidade().getId() != null && pessoaFisica.getNaturalidade().getId().longValue() != 0) {
				Municipio naturalidade = pessoaFisica.getNaturalidade();
				naturalidade = this.localizacaoService.pesquisarUmMunicipio(new Municipio(naturalidade.getId()));
				if (pessoaFisica.getNacionalidade() != null && pessoaFisica.getNacionalidade().getId() != null &&
						pessoaFisica.getNacionalidade().getId().longValue() != 0) {
					// The reloaded municipality's state's country id must equal the chosen
					// nationality id. For example, country 1 against nationality 2 fails; a
					// nationality that is missing or has a zero id skips the comparison.
					if (!naturalidade.getEstado().getPais().getId().equals(pessoaFisica.getNacionalidade().getId())) {
						throw new ValidationException("A naturalidade da pessoa deve ser compatível com a nacionalidade.");
					}
				}
				// The nationality is overwritten with the country of the naturalidade, so the
				// nationality sent by the caller is kept only when no naturalidade is given.
				pessoaFisica.setNaturalidade(naturalidade);
				Pais pais = naturalidade.getEstado().getPais();
				pessoaFisica.setNacionalidade(pais);
			}
		}
		// These checks come after the naturalidade block, so they also catch a nationality that
		// was sent without a valid id.
		if (pessoaFisica.getBairro() != null && !pessoaFisica.getBairro().hasValidID())
			pessoaFisica.setBairro(null);
		if (pessoaFisica.getMunicipio() != null && !pessoaFisica.getMunicipio().hasValidID())
			pessoaFisica.setMunicipio(null);
		if (pessoaFisica.getEstado() != null && !pessoaFisica.getEstado().hasValidID())
			pessoaFisica.setEstado(null);
		if (pessoaFisica.getPais() != null && !pessoaFisica.getPais().hasValidID())
			pessoaFisica.setPais(null);
		if (pessoaFisica.getNacionalidade() != null && !pessoaFisica.getNacionalidade().hasValidID())
			pessoaFisica.setNacionalidade(null);
		if (pessoaFisica.getNaturalidade() != null && !pessoaFisica.getNaturalidade().hasValidID())
			pessoaFisica.setNaturalidade(null);
	}
	
	// Compares years only. With the current year 2030, a birth year of 1899 or 2031 is rejected,
	// while 1900 or any date within 2030 is accepted. The issue date (getDataExp) follows the same
	// two rules.
	private void verificaDatas(PessoaFisica pessoaFisica) {
		if(pessoaFisica.getDataNascimento() != null && DateUtil.getYearFromDate(pessoaFisica.getDataNascimento())
				< ANO_MAIS_ANTIGO) {
			throw new BusinessRuleException("Não é permitida data de nascimento anterior a "+ANO_MAIS_ANTIGO+".");
		}
		
		if(pessoaFisica.getDataNascimento() != null && DateUtil.getYearFromDate(pessoaFisica.getDataNascimento()) >
			DateUtil.getYearFromDate(new Date())) {
			throw new BusinessRuleException("Não é permitida data de nascimento com ano superior ao ano atual.");
		}
		if(pessoaFisica.getDataExp() != null && DateUtil.getYearFromDate(pessoaFisica.getDataExp())
				< ANO_MAIS_ANTIGO) {
			throw new BusinessRuleException("Não é permitida data de expedição anterior a "+ANO_MAIS_ANTIGO+".");
		}
		if(pessoaFisica.getDataExp() != null && DateUtil.getYearFromDate(pessoaFisica.getDataExp()) >
			DateUtil.getYearFromDate(new Date())) {
			throw new BusinessRuleException("Não é permitida data de expedição com ano superior ao ano atual.");
		}
	}

	public void excluirPessoaFisica(PessoaFisica pessoaFisica) throws PersistenceException {
		Servidor filtro = new Servidor();
		// The Servidor filter holds only the person's id, so any servidor linked to this person
		// blocks the delete.
		filtro.setPessoaFisica(new PessoaFisica(pessoaFisica.getId()));
		List list = this.servidorService.pesquisar(filtro);
		if(!list.isEmpty())
			throw new BusinessRuleException("Existe servidor associado à pessoa física.");
		pessoaFisicaPersistence.excluir(pessoaFisica);
	}

	public List<PessoaJuridica> pesquisarPessoaJuridica(
			PessoaJuridica pessoaJuridica) throws PersistenceException {
		// Adds name ordering to the filter's config, so the caller's filter object keeps that
		// ordering afterwards.
		pessoaJuridica.config().addOrderBy("nome", FilterConfig.Ordem.asc);
		return pessoaJuridicaPersistence.pesquisar(pessoaJuridica);
	}

	public PessoaJuridica pesquisarUmaPessoaJuridica(
			PessoaJuridica pessoaJuridica) throws PersistenceException {
		return pessoaJuridicaPersistence.pesquisarUm(pessoaJuridica);
	}
	
	public Pessoa pesquisarUmaPessoa(
			Pessoa pessoa) throws PersistenceException {
		return pessoaPersistence.pesquisarUm(pessoa);
	}

	public PessoaFisica pesquisarUmaPessoaFisica(PessoaFisica pessoaFisica)
			throws PersistenceException {
		return pessoaFisicaPersistence.pesquisarUm(pessoaFisica);
	}

	public void excluirPessoaJuridica(PessoaJuridica pessoaJuridica)
			throws PersistenceException {
		pessoaJuridicaPersistence.excluir(pessoaJuridica);
	}

	public Long salvarPessoaJuridica(PessoaJuridica pessoaJuridica)
			throws PersistenceException {
		// The type is always forced to "J", unlike salvarPessoaFisica, which only sets a missing
		// type.
		pessoaJuridica.setTipo("J");
		pessoaJuridica.setNome(StringUtils.strip(pessoaJuridica.getNome()));
		if ((pessoaJuridica.getCnpj() != null) && !pessoaJuridica.getCnpj().equals("")){
			// The CNPJ is validated after StringUtils.retiraSimbolos, but the duplicate search
			// below uses the value as the caller gave it.
			if(!Validacao.validarCNPJ(StringUtils.retiraSimbolos(pessoaJuridica.getCnpj())))
				throw new ValidationException("error.cnpj.invalido");
			
			// The duplicate CNPJ search runs only for new records, with a null or zero id; updates
			// skip it.
			if (pessoaJuridica.getId() == null || pessoaJuridica.getId().longValue() == 0) {
				PessoaJuridica filtro = new PessoaJuridica();
				filtro.setCnpj(pessoaJuridica.getCnpj());
				List<PessoaJuridica> pessoasJuridicas = this.pesquisarPessoaJuridica(filtro);
				if(pessoasJuridicas != null && !pessoasJuridicas.isEmpty()) {
					throw new BusinessRuleException("Este cnpj já existe no sistema");
				}
			}
		}
			
		// Fax, mobile, phone and CEP values pass through StringUtils.retiraSimbolos before
		// Validacao.validarNumero. The e-mail is checked only when it is non-blank after trimming.
		if (pessoaJuridica.getFax() != null && !pessoaJuridica.getFax().equals("") && !Validacao.validarNumero(StringUtils
				.retiraSimbolos(pessoaJuridica.getFax()))) {
			throw new ValidationException("error.fax.invalido");
		}
		if (pessoaJuridica.getCel() != null && !pessoaJuridica.getCel().equals("") && !Validacao
				.validarNumero(StringUtils.retiraSimbolos(pessoaJuridica.getCel()))) {
			throw new ValidationException("error.celular.invalido");
		}
		if (pessoaJuridica.getTel() != null && !pessoaJuridica.getTel().equals("") && !Validacao
				.validarNumero(StringUtils.retiraSimbolos(pessoaJuridica.getTel()))) {
			throw new ValidationException("error.telefone.invalido");
		}
		if ((pessoaJuridica.getEmail() != null)
				&& (!pessoaJuridica.getEmail().trim().equals(""))
				&& (!Validacao.validarEmail(pessoaJuridica.getEmail()))) {
			throw new ValidationException("error.email.invalido");
		}
		if (pessoaJuridica.getCep() != null && !pessoaJuridica.getCep().trim().equals("") && 
				!Validacao.validarNumero(StringUtils.retiraSimbolos(pessoaJuridica.getCep()))) 
			throw new ValidationException("error.cep.invalido");
		return pessoaJuridicaPersistence.salvar(pessoaJuridica);
	}

	// setStatus runs first, so an OrgaoFilter's status restriction is added before the search;
	// results are ordered by name.
	public List<Orgao> pesquisarOrgao(Orgao orgao) throws PersistenceException {
		this.setStatus(orgao);
		orgao._getPersistence().addOrderBy("nome", FilterConfig.Ordem.asc);
		return orgaoPersistence.pesquisar(orgao);
	}

	public List<GrupoOrgao> pesquisarGrupoOrgao(GrupoOrgao grupoOrgao) throws PersistenceException {
		grupoOrgao._getPersistence().addOrderBy("nome", FilterConfig.Ordem.asc);
		return grupoOrgaoPersistence.pesquisar(grupoOrgao);
	}

	// Does nothing unless the argument is an OrgaoFilter with a non-empty status. STATUS_ATIVO
	// matches organs with no extinction date or one after now; any other status matches organs
	// whose extinction date is set and at or before now.
	private void setStatus(Orgao orgao) {
		if (orgao instanceof OrgaoFilter) {
			OrgaoFilter filtro = (OrgaoFilter) orgao;
			if (filtro.getStatus() != null && !filtro.getStatus().equals("")) {
				LogicalExpression restriction = null;
				if (filtro.getStatus().equals(Orgao.STATUS_ATIVO)) {
					restriction = Restrictions.or(Restrictions.isNull("dataExtincao"),
							Restrictions.gt("dataExtincao", new Date()));
				} else {
					restriction = Restrictions.and(Restrictions.isNotNull("dataExtincao"), 
							Restrictions.le("dataExtincao", new Date()));
				}
				filtro._getPersistence().addRestriction(restriction);
			}
		}
	}

	// Promotoria instances take their name from their sede when one is set. The name is stripped
	// before the uniqueness search, so "  X " and "X" count as the same name.
	public Long salvarOrgao(Orgao orgao) throws PersistenceException {
		orgao.setTipo("O");
		if (orgao instanceof Promotoria) {
			Promotoria promotoria = (Promotoria)orgao;
			if (promotoria.getSede() != null)
				promotoria.setNome(promotoria.getSede().getNome());
			orgao.setTipoOrgao(Orgao.TIPO_ORGAO_PROMOTORIA);
		} else {
			orgao.setTipoOrgao(Orgao.TIPO_ORGAO_ORGAO);
		}
		orgao.setNome(StringUtils.strip(orgao.getNome()));
		boolean isInsert = !orgao.hasValidID();
		
		Orgao filtro = new Orgao();
		filtro.setNome(orgao.getNome());
		// Paging is turned off on the name filter so that pesquisarUm searches all records.
		filtro._getPersistence().setPaged(false);
		Orgao resultado = orgaoPersistence.pesquisarUm(filtro);
		// On insert any organ with the same name is rejected. On update a match is allowed only
		// when it equals the organ being saved.
		if (isInsert) {
			if (resultado != null)
				throw new BusinessRuleException("error.not.unique", new Object[] {"Órgão"});
		} else if(resultado != null && !resultado.equals(orgao))
				throw new BusinessRuleException("Já existe um órgão com o nome indicado.");
		// Only direct self-subordination is caught: the superior organ's id equal to this organ's
		// own id.
		if (orgao.getOrgaoSuperior() != null && orgao.getOrgaoSuperior().getId() != null &&
				orgao.getOrgaoSuperior().getId().equals(orgao.getId())) {
			throw new BusinessRuleException("Um órgão não pode ser subordinado a ele mesmo.");
		}
		
        if (orgao.getFax() != null && !orgao.getFax().equals("") && !Validacao.validarNumero(orgao.getFax())) 
            throw new ValidationException("error.fax.invalido");
        if (orgao.getCel() != null && !orgao.getCel().equals("") && !Validacao.validarNumero(orgao.getCel())) 
            throw new ValidationException("error.celular.invalido");
        if (orgao.getTel() != null && !orgao.getTel().equals("") && !Validacao.validarNumero(orgao.getTel())) 
            throw new ValidationException("error.telefone.invalido");
        if (orgao.getEmail() != null && !orgao.getEmail().trim().equals("") && !Validacao.validarEmail(orgao.getEmail())) 
            throw new ValidationException("error.email.invalido");
		
        // The bairro step must run before the municipality step. A municipality taken from the
        // bairro is then reloaded below, and it fills in the state and country.
        if(orgao.getBairro() != null && orgao.getBairro().getId() != null && orgao.getBairro().getId() != 0) {
			Bairro bairro = this.localizacaoService.pesquisarUmBairro(orgao.getBairro());
			orgao.setBairro(bairro);
			// The bairro's municipality replaces the organ's own when that one is missing, has no
			// valid id or has a different id, so the bairro decides the location.
			if(orgao.getMunicipio() == null || !orgao.getMunicipio().hasValidID() || (!orgao.getMunicipio().getId().equals(bairro.getMunicipio().getId()))){
				orgao.setMunicipio(bairro.getMunicipio());
			}
		}

		// The state and country are always taken from the reloaded municipality, replacing
		// whatever the caller sent.
		if(orgao.getMunicipio() != null && orgao.getMunicipio().getId() != null && orgao.getMunicipio().getId() != 0) {
			Municipio municipio = this.localizacaoService.pesquisarUmMunicipio(orgao.getMunicipio());
			orgao.setMunicipio(municipio);
			orgao.setEstado(municipio.getEstado());
			orgao.setPais(municipio.getEstado().getPais());
		}
		return orgaoPersistence.salvar(orgao);
	}

	// Uses pesquisarSetorGeral with a filter holding only the organ id; any setor at all blocks
	// the delete.
	public void excluirOrgao(Orgao orgao) throws PersistenceException {
		Setor setorFiltro = new Setor();
		setorFiltro.setOrgao(new Orgao(orgao.getId()));
		List<Setor> setores = setorService.pesquisarSetorGeral(setorFiltro);
		if(setores.size() > 0) {
			throw new BusinessRuleException("Não é possível excluir o órgão. Existem setores cadastrados neste órgão");
		}
		orgaoPersistence.excluir(orgao);
	}

	// A null or blank name leaves the filter without a name, so pesquisarFornecedor runs with no
	// name restriction.
	public List<Pessoa> listFornecedoresByName(String nome) throws PersistenceException {
		Pessoa pessoa = new Pessoa();
		if (nome != null && !nome.trim().equals("")) {
			pessoa.setNome(nome);
		}
		return this.pesquisarFornecedor(pessoa);
	}

	@SuppressWarnings({ "unchecked" })
	public List<Pessoa> pesquisarFornecedor(Pessoa pessoa) {
		FilterMapPath mapPath = new FilterMapPath(pessoa);

		mapPath.add("nome");
		mapPath.add("id");
		// The named query receives the filter's nome and id through the FilterMapPath. Whether the
		// query is paged follows the filter's own isPaged flag.
		List<Pessoa> listFornecedor = pessoaPersistence.executeNamedQuery("publico.pesquisa.fornecedor", mapPath, Boolean.valueOf(pessoa._getPersistence().isPaged()));
		return listFornecedor;
	}

	// Returns null when the supplier search returns null or nothing, the single match when there
	// is one, and throws a BusinessRuleException when there is more than one.
	public Pessoa pesquisarUmFornecedor(Pessoa pessoa) {
		List list = this.pesquisarFornecedor(pessoa);
		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		if (list.size() > 1) {
			throw new BusinessRuleException("Mais de um fornecedor foi retornado na pesquisa.");
		}
		return (Pessoa) list.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class entityClass() {
		return null;
	}
	
	// Goes through setStatus, so an OrgaoFilter here also gets the extinction-date restriction.
	public Orgao pesquisarUmOrgao(Orgao filtro) {
		setStatus(filtro);
		return this.orgaoPersistence.pesquisarUm(filtro);
	}
	
	public GrupoOrgao pesquisarUmGrupoOrgao(GrupoOrgao filtro) {
		return this.grupoOrgaoPersistence.pesquisarUm(filtro);
	}

	// Reuses the organ lookup, so any status restriction applies. The result is cast to
	// Promotoria.
	public Promotoria pesquisarUmaPromotoria(Promotoria filtro) {
		Orgao o = this.pesquisarUmOrgao(filtro);
		return (Promotoria)o;
	}

	public List<Pessoa> pesquisarPessoa(Pessoa filtro) {
		return pessoaPersistence.pesquisar(filtro);
	}

	public List<Termo> pesquisarTermo(Termo filtro) {
		return termoPersistence.pesquisar(filtro);
	}

	// The codes "F", "J" and "O" are the ones the save methods write. Each branch builds a fresh
	// filter holding only the id, so the full subtype record is loaded. Any other type code
	// returns null.
	public Pessoa pesquisarPessoaEspecifica(Pessoa pessoa) {
		if(pessoa.getTipo().equals("F")) {
			return this.pesquisarUmaPessoaFisica(new PessoaFisica(pessoa.getId()));
		} else if(pessoa.getTipo().equals("J")) {
			return this.pesquisarUmaPessoaJuridica(new PessoaJuridica(pessoa.getId()));
		} else if(pessoa.getTipo().equals("O")) {
			return this.pesquisarUmOrgao(new Orgao(pessoa.getId()));
		}
		return null;
	}
}
