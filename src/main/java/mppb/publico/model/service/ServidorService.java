/*
 * Handles servidor records: searching, saving with defaults, deleting only when no published act
 * references the servidor, and reading photo or old-file bytes by matrícula. Saving first stores
 * or checks the linked pessoa física through the person service. It then validates the matrícula
 * and fills ativo and tipo before the inherited persistence saves. Deletion asks the act service
 * for published acts whose efeito points at the servidor's id. Lookups build a filter Servidor
 * whose config() carries ordering, limits and exclusion rules before handing it to persistence.
 */
package mppb.publico.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.validacao.Validacao;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.service.AtoService;
import mppb.publico.model.entities.Servidor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class ServidorService extends AbstractEntityService {

	private static int ANO_MAIS_ANTIGO = 1900;

	@Autowired
	private PersistenceService<Servidor> servidorPersistence;

	@Autowired
	private PessoaService pessoaService;

	@Autowired
	private AtoService atoService;

	@Autowired
	private LocalizacaoService localizacaoService;

	private JdbcService jdbcService = new JdbcService("classpath:/rh_database.properties");

	/**
	 * Método responsável por efetuar pesquisas de Servidor conforme os dados passados.
	 * 
	 * @param servidor
	 * @return Lista de servidor encontrados.
	 * @throws PersistenceException
	 */
	public List<Servidor> pesquisarServidor(Servidor servidor) throws PersistenceException {
		// The name ordering is attached to the pessoa física filter, so it applies only when the
		// filter has one; a null pessoa física leaves the default order.
		if (servidor.getPessoaFisica() != null) {
			servidor.getPessoaFisica().config().addOrderBy("nome");
		}
		List<Servidor> list = this.servidorPersistence.pesquisar(servidor);
		return list;
	}

	/**
	 * Método responsável por salvar Servidor passado como parâmetro.
	 * 
	 * @param servidor
	 * @return O Id do servidor.
	 * @throws PersistenceException
	 */
	public Long salvarServidor(Servidor servidor) throws PersistenceException {
		// A pessoa física without a valid id is saved first so the servidor can reference it,
		// while an existing one is only checked. getPessoaFisica() must not be null here.
		if (!servidor.getPessoaFisica().hasValidID()) {
			pessoaService.salvarPessoaFisica(servidor.getPessoaFisica());
		} else {
			pessoaService.verificaPessoaFisica(servidor.getPessoaFisica());
		}

		// A null matrícula is allowed. A present one must pass Validacao.validarNumero, otherwise
		// the save stops before ativo or tipo are touched.
		if (servidor.getMatricula() != null && !Validacao.validarNumero(servidor.getMatricula())) {
			throw new BusinessRuleException("Matrícula em formato incorreto.");
		}

		// Ativo defaults from the matrícula: no matrícula gives "I" and any matrícula gives "A".
		// An explicit value is kept in both cases.
		if (servidor.getMatricula() == null && servidor.getAtivo() == null) {
			servidor.setAtivo("I");
		}

		if (servidor.getMatricula() != null && servidor.getAtivo() == null) {
			servidor.setAtivo("A");
		}

		if (servidor.getPessoaFisica().getTipo() == null) {
			servidor.getPessoaFisica().setTipo("F");
		}
		// Every save marks the pessoa física as not excluded, so saving a servidor also restores a
		// person that was excluded.
		servidor.getPessoaFisica().setExcluido(false);
		return this.persistence.salvar(servidor);
	}

	public void excluirServidor(Servidor servidor) throws PersistenceException {
		// The filter act holds one efeito whose servidor carries only the id, so the search
		// matches acts published for this servidor. Any match blocks deletion with a
		// ValidationException.
		Ato filtro = new Ato();
		Efeito efeito = new Efeito();
		efeito.setServidor(new Servidor(servidor.getId()));
		filtro.addEfeito(efeito);
		List<Ato> lista = atoService.pesquisarAtosPublicadosPorServidor(filtro);
		if (!lista.isEmpty()) {
			throw new ValidationException("Já existe ato associado ao servidor informado");
		} else {
			persistence.excluir(servidor);
		}
	}

	/**
	 * Método responsável por efetuar uma pesquisa e retorna apenas um Servidor que atenda as propriedades passadas.
	 * 
	 * @param servidor
	 * @return Um servidor.
	 */
	public Servidor pesquisarUmServidor(Servidor servidor) {
		return servidorPersistence.pesquisarUm(servidor);
	}

	/**
	 * Consulta foto do servidor ao banco via pesquisar(servidor) apartir do código informado
	 * 
	 * @param matricula
	 *            número da matrícula
	 * @return um byte[] contendo a Imagem
	 * @throws PersistenceException
	 */
	public byte[] consultarFoto(String matricula) throws PersistenceException {
		// The filter keeps only non-excluded records and one result. Null is returned when nothing
		// matches or when the person has no main photo.
		Servidor servidor = new Servidor();
		servidor.config().apenasNaoExcluidos();
		servidor.setMatricula(matricula);
		servidor.config().setMaxResults(1);

		List<Servidor> list = this.pesquisar(servidor);

		if (list == null || list.isEmpty()) {
			return null;
		}
		if (list.get(0).getPessoaFisica().getFotoPrincipal() == null) {
			return null;
		}
		return list.get(0).getPessoaFisica().getFotoPrincipal().getBytes();
	}

	/**
	 * Same single-result lookup as consultarFoto, but it returns the bytes of the old functional
	 * file, or null when there is none.
	 */
	public byte[] consultarFichaFuncionalAntiga(String matricula) throws PersistenceException {

		Servidor servidor = new Servidor();
		servidor.config().apenasNaoExcluidos();
		servidor.setMatricula(matricula);
		servidor.config().setMaxResults(1);

		List<Servidor> list = this.pesquisar(servidor);

		if (list == null || list.isEmpty()) {
			return null;
		}
		if (list.get(0).getFichaFuncionalAntiga() == null) {
			return null;
		}
		return list.get(0).getFichaFuncionalAntiga().getBytes();
	}

	@Override
	public Class entityClass() {
		return Servidor.class;
	}

	/**
	 * Mutates the caller's filter: it forces ativo "A" and non-excluded, then sorts by id
	 * descending with one result, so the highest id among active records is returned.
	 */
	public Servidor pesquisarUmServidorAtivo(Servidor servidor) {
		servidor.config().apenasNaoExcluidos();
		servidor.config().addOrderBy("id", FilterConfig.Ordem.desc);
		servidor.config().setMaxResults(1);
		servidor.setAtivo("A");
		return (Servidor) pesquisarUm(servidor);
	}

}
