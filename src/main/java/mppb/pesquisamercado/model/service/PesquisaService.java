package mppb.pesquisamercado.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.List;

import mppb.pesquisamercado.model.entities.Pesquisa;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.service.PessoaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class PesquisaService extends AbstractEntityService {
    
    @Autowired
    private PersistenceService<Pesquisa> persistence;
    
    @Autowired
    private PessoaService pessoaService;
    
    /**
     * Salva uma pesquisa de preço.
     * 
     * @param pesquisa A pesquisa de preço
     * 
     * @return o id da pesquisa salva, ou null se o preço não for positivo e a marca/modelo estiver vazia.
     * 
     * @throws BusinessRuleException Caso o servidor responsável não seja preenchido.
     * @throws BusinessRuleException Caso o fornecedor não exista no sistema.
     * @throws BusinessRuleException Caso o preço não seja positivo e a marca/modelo esteja preenchida.
     */
    public Long salvar(Pesquisa pesquisa) throws PersistenceException {
        
        // Checked before the supplier lookup, so a missing responsible is reported first.
        if (pesquisa.getResponsavel() == null || !pesquisa.getResponsavel().hasValidID()) {
            throw new BusinessRuleException("Servidor responsável não foi definido.");
        }
        
        // The survey is saved with the supplier returned by this lookup, not the one passed in.
        Pessoa fornecedor = pessoaService.pesquisarUmFornecedor(pesquisa.getFornecedor());
        if (fornecedor == null) {
            throw new BusinessRuleException("É necessário registrar o fornecedor da pesquisa.");
        }
        
        pesquisa.setFornecedor(fornecedor);
        
        // Verificação dos dados informados.
        if (pesquisa.getPreco() == null || pesquisa.getPreco() <= 0) {
            if (pesquisa.getMarcaModelo() != null && !pesquisa.getMarcaModelo().equals("")) {
                throw new BusinessRuleException("Erro no formulário de pesquisa.");
            }
            return null;
        }

        // Stripping happens only once the price is known to be positive.
        pesquisa.setMarcaModelo(StringUtils.strip(pesquisa.getMarcaModelo()));
        
        return persistence.salvar(pesquisa);
    }
    
    /**
     * Saves in list order. Blank rows return null and are skipped. On the first exception, the
     * surveys before it have already been passed to salvar.
     */
    public void salvarPesquisas(List<Pesquisa> pesquisas) throws PersistenceException {
        for (Pesquisa pesquisa: pesquisas) {
            salvar(pesquisa);
        }
    }

    public List<Pesquisa> pesquisar(Pesquisa pesquisa) throws PersistenceException {
        FilterMapPath mapPath = new FilterMapPath(pesquisa);
        
        mapPath.add("id");
        mapPath.add("dataCriacaoInicial");
        mapPath.add("dataCriacaoFinal");
        mapPath.add("item.id");
        mapPath.add("fornecedor.id");
        
        return persistence.executeNamedQuery("pesquisamercado.pesquisa.pesquisa", mapPath, pesquisa._getPersistence().isPaged());
    }
    
    public Pesquisa pesquisarUm(Pesquisa pesquisa) throws PersistenceException {
        return (Pesquisa) persistence.pesquisarUm(pesquisa);
    }
    
    public void excluir(Pesquisa pesquisa) {
        persistence.excluir(pesquisa);
    }
    
	@Override
	public Class entityClass() {
		return null;
	}
    
}
