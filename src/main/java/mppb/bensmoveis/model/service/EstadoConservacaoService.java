/*
 * Service for conservation states: it keeps descriptions unique and stops a state from being
 * deleted while movable assets use it. A save normalizes the description, looks for a stored
 * record with the same description, then persists. A delete first asks BemMovelService.pesquisar
 * for assets that carry this state's id. Searches switch off paging on the filter object passed
 * in.
 */
package mppb.bensmoveis.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.bensmoveis.model.entities.BemMovel;
import mppb.bensmoveis.model.entities.EstadoConservacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class EstadoConservacaoService extends AbstractEntityService {

	@Autowired
	private PersistenceService<EstadoConservacao> persistence;
	
	@Autowired
	private BemMovelService bensMoveisService;
	
	public List<EstadoConservacao> pesquisar(EstadoConservacao estadoConservacao) throws PersistenceException {
		
		// This changes the caller's object: its paging flag stays false after the call.
		estadoConservacao._getPersistence().setPaged(false);
		
		return persistence.pesquisar((estadoConservacao));
	}
	
	public EstadoConservacao pesquisarUm(EstadoConservacao estadoConservacao) {
		
		estadoConservacao._getPersistence().setPaged(false);
		
		return persistence.pesquisarUm(estadoConservacao);
	}
	

	/**
     * metodo, recebe um objeto 
     * verificaSemelhante esse objeto
     * @param estadoConservacao
     * @throws PersistenceException
     */
	public Long salvar(EstadoConservacao estadoConservacao) throws PersistenceException {

		// The description is normalized by StringUtils.strip before verificaSemelhante, so the
		// uniqueness check and the stored value both use the normalized text.
		estadoConservacao.setDescricao(StringUtils.strip(estadoConservacao.getDescricao()));
		verificaSemelhante(estadoConservacao);
		return persistence.salvar(estadoConservacao);
	}
	
	/**
     * metodo
     * verifica se nao existe um objeto igual
     * @param estadoConservacao
     */
	private void verificaSemelhante(EstadoConservacao estadoConservacao) {

		// The probe carries only the description. A record without a valid id fails on any match,
		// with the "error.not.unique" message key. A record with a valid id fails only when the
		// match is not equal to it by equals, which lets a state be saved again when its match
		// equals it.
		EstadoConservacao estadoConservacaoFiltro = new EstadoConservacao();
		estadoConservacaoFiltro.setDescricao(estadoConservacao.getDescricao());

		EstadoConservacao estadoConservacaoSemelhante = persistence.pesquisarUm(estadoConservacaoFiltro);
		if (!estadoConservacao.hasValidID()) { // se objeto nao possui id
			if (estadoConservacaoSemelhante != null) // se ja existe um semelhante no banco
				throw new BusinessRuleException("error.not.unique", new Object[] { "EstadoConservacao" });
		} else if (estadoConservacaoSemelhante != null && !estadoConservacaoSemelhante.equals(estadoConservacao))
			throw new BusinessRuleException("Já existe um Estado de Conservação com a descricao indicada.");
	}
    /**
     * exclui apenas se nenhum bem movel usa este estado de conservacao
     * @param estadoConservacao
     * @throws PersistenceException
     */
	public void excluir(EstadoConservacao estadoConservacao) throws PersistenceException {

		BemMovel bensmoveis = new BemMovel();
		// The probe asset holds only a new EstadoConservacao with this id, which matches the
		// "estadoConservacao.id" path registered in BemMovelService.pesquisar.
		bensmoveis.setEstadoConservacao(new EstadoConservacao(estadoConservacao.getId()));
		List<BemMovel> bens = bensMoveisService.pesquisar(bensmoveis);
		// A single asset using the state is enough to block the delete.
		if (bens.size() > 0)
			throw new BusinessRuleException("Não é possível excluir este Estado de Conservação. Existem bens móveis deste tipo cadastrados");
		persistence.excluir(estadoConservacao);
	}

	@Override
	public Class entityClass() {
		return EstadoConservacao.class;
	}
}
