/*
 * Guards Funcao saves and deletes. Saving strips the name and, for TIPO_FUNCAO records, rejects a
 * name already used by another record. Deleting is refused while a non-deleted Designacao refers
 * to the function. OrgaoExecucaoService also saves through here, so its records get the same name
 * handling.
 */
package mppb.recursoshumanos.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.recursoshumanos.model.entities.Funcao;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class FuncaoService extends AbstractEntityService<Funcao> {

    @Autowired
    private DesignacaoService designacaoService;

    @Override
    public Long salvar(Funcao funcao) {
	// Stripping first means the uniqueness query compares the stored form of the name.
	funcao.setNome(StringUtils.strip(funcao.getNome()));
	verificaNome(funcao);
	return super.salvar(funcao);
    }

    @Override
    public void excluir(Funcao funcao) {
	verificaDependencia(funcao);
	super.excluir(funcao);
    }

    private void verificaDependencia(Funcao funcao) {
	Designacao designacao = new Designacao();
	designacao.setFuncao((Funcao) funcao.newFilter());
	designacao.setExcluido(false);
	// A single non-deleted match is enough to block the delete, so the query is capped at one row.
	designacao.config().setMaxResults(1);
	List<Designacao> list = designacaoService.pesquisar(designacao);
	if (list != null && !list.isEmpty()) {
	    throw new BusinessRuleException("Função não pode ser excluída, pois existe ao menos uma designação associada.");
	}

    }

    private void verificaNome(Funcao funcao) {
	// A null or different tipo skips the check, so only TIPO_FUNCAO records are checked for a
	// repeated name.
	if (funcao.getTipo() != null && funcao.getTipo().equals(Funcao.TIPO_FUNCAO)) {
	    Funcao filtro = new Funcao();
	    filtro.setNome(funcao.getNome());
	    filtro._getPersistence().setMaxResults(1);
	    if (funcao.hasValidID()) {
		// Excluding the record's own id lets an existing record keep its name.
		filtro._getPersistence().addRestriction(Restrictions.not(Restrictions.eq("id", funcao.getId())));
	    }
	    List<Funcao> list = pesquisar(filtro);
	    if (!list.isEmpty()) {
		throw new BusinessRuleException("Já existe uma função com o nome especificado.");
	    }
	}
    }

    public Class entityClass() {
	return Funcao.class;
    }

}
