/*
 * Checks, stamps and saves survey requests, and loads one request with its items ordered by name.
 * Saving validates first, then sets the request date and, for tipo "E", a new random MD5 token.
 * Search and delete pass straight to the base service.
 */
package mppb.pesquisamercado.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.crypto.Criptografia;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.catalogo.model.entities.Item;
import mppb.pesquisamercado.model.entities.SolicitacaoPesquisa;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class SolicitacaoPesquisaService extends AbstractEntityService<SolicitacaoPesquisa> {

    @Override
    public Long salvar(SolicitacaoPesquisa solicitacao)
	    throws PersistenceException {
	// Validation runs first, so a rejected request is left unmodified.
	verificaSoliticacao(solicitacao);
	// The date is reset on every save, updates included.
	solicitacao.setDataSolicitacao(new Date());
	// The tipo is known to be non-blank here. Each "E" save replaces any token, even one that
	// passed the length check.
	if (solicitacao.getTipo().equals("E"))
	    solicitacao.setToken(Criptografia.randomMD5());
	return super.salvar(solicitacao);
    }

    /**
     * Checks run in this order: null request, token length after trim (only when a token is
     * present), at least one item, then a non-blank tipo. The first failure throws.
     */
    private void verificaSoliticacao(SolicitacaoPesquisa solicitacao) {
	if (solicitacao == null) {
	    throw new BusinessRuleException("Solicitação inválida.");
	} else if (solicitacao.getToken() != null
		&& solicitacao.getToken().trim().length() != Criptografia.MD5_TOKEN_SIZE)
	    throw new BusinessRuleException("Token inválido: não possui "
		    + Criptografia.MD5_TOKEN_SIZE + " caracteres.");
	else if (solicitacao.getItens() == null || solicitacao.getItens().isEmpty()) {
	    throw new BusinessRuleException(
		    "Solicitação deve possuir ao menos um item.");
	} else if (solicitacao.getTipo() == null || solicitacao.getTipo().trim().equals("")) {
	    throw new BusinessRuleException(
		    "Solicitação deve possuir tipo válido.");
	}
    }

    @Override
    public SolicitacaoPesquisa pesquisarUm(
	    SolicitacaoPesquisa solicitacaoPesquisa) {
	// The filter's item list is replaced by one empty Item that carries an ascending order on
	// nome, so any items the caller set are discarded.
	solicitacaoPesquisa.setItens(new ArrayList<Item>());
	solicitacaoPesquisa.getItens().add(new Item());
	((Item) solicitacaoPesquisa.getItens().get(0)).config()
		.addOrderBy("nome", FilterConfig.Ordem.asc);
	return (SolicitacaoPesquisa) super.pesquisarUm(solicitacaoPesquisa);
    }

    @Override
    public List<SolicitacaoPesquisa> pesquisar(SolicitacaoPesquisa solicitacaoPesquisa) {
        return super.pesquisar(solicitacaoPesquisa);
    }

    @Override
    public void excluir(SolicitacaoPesquisa solicitacaoPesquisa) {
        super.excluir(solicitacaoPesquisa);
    }

	@Override
	public Class entityClass() {
		return null;
	}
}
