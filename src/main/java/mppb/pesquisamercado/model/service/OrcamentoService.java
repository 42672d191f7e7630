/*
 * Manages budgets and their items through a status code kept in tipo: "V" when no item is active,
 * "D" or "N" from the item and survey checks, "A" on items with enough surveys, and "F" once the
 * budget is closed. The salvar and salvarItensOrcamento methods reject a caller object already
 * marked "F", and excluir rejects a stored one. atualizarPesquisaOrcamento pulls price surveys
 * from PesquisaService for each item and links them. fecharOrcamento records ties found by raw SQL
 * over a view of per-supplier totals. Several search methods map filter properties into named
 * queries.
 */
package mppb.pesquisamercado.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.entities.Natureza;
import mppb.pesquisamercado.model.entities.ItemOrcamento;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.entities.Pesquisa;
import mppb.pesquisamercado.model.entities.PesquisaOrcamento;
import mppb.pesquisamercado.model.entities.filter.PesquisaFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class OrcamentoService extends AbstractEntityService {

    /**
     * With the contract minimum below, an item needs at least 3 surveys to become "A", or at least
     * 1 when the budget is a contract. See salvarPesquisasItemOrcamento.
     */
    private static final int MINIMO_PESQUISAS = 3;
    private static final int MINIMO_PESQUISAS_CONTRATO = 1;
    
    /**
     * Budget persistence, used for loading, saving, deleting, named queries and the raw SQL of the
     * tie checks.
     */
    @Autowired
    private PersistenceService<Orcamento> persistence;
    
    @Autowired
    private PersistenceService<ItemOrcamento> persistenceItemOrcamento;
    
    @Autowired
    private PersistenceService<PesquisaOrcamento> persistencePesquisaOrcamento;
    
    /**
     * Supplies the surveys matched to each item in prepararParaAtualizarPesquisa.
     */
    @Autowired
    private PesquisaService pesquisaService;
    
    /**
     * Throws on a finalized budget, on a new budget (null id) whose process number and nature
     * already exist, and on a requesting sector that differs from the one on file for the process.
     * An edited budget has an id, so finding itself does not block it. The nature and the
     * requesting sector must not be null, since their ids are read directly.
     */
    public Long salvar(Orcamento orcamento) throws PersistenceException {
        // Verifica se já existe um orçamento cadastrado com este processo e natureza
        Orcamento filtro = new Orcamento();
        filtro.setNumProcesso(orcamento.getNumProcesso());
        filtro.setNatureza( new Natureza( orcamento.getNatureza().getId() ) );
        filtro = this.pesquisarUm(filtro);
        
        // This checks the caller's copy, so a stale object still marked open passes even if the
        // stored budget was closed.
        if(orcamento.getTipo() != null && orcamento.getTipo().equals("F")){
        	throw new BusinessRuleException("Orçamento já foi finalizado");
        }else	if (orcamento.getId() == null && filtro != null){
    		throw new BusinessRuleException("Já existe um orcamento com o mesmo número de processo e a mesma natureza da despesa");
    	}else{        	
        	// Verifica se o setor solicitante do novo orcamento é o mesmo cadastrado nas orcamentos com o mesmo número de processo
        	filtro = new Orcamento();
        	filtro.setNumProcesso(orcamento.getNumProcesso());
        	// All budgets of the process, across every nature. Only the first one's sector is
        	// compared. Example: process 123 is on file from sector 5, so a new budget for 123
        	// with another nature from sector 7 is rejected.
        	List<Orcamento> orcamentos = this.pesquisar(filtro); 
        	// This is the first budget for the process, so any sector is accepted.
        	if(orcamentos.isEmpty()) {
        		return persistence.salvar(orcamento);
        	} else if(orcamentos.get(0).getSetorSolicitante().getId().equals(orcamento.getSetorSolicitante().getId())){
        		return persistence.salvar(orcamento);
        	} else {
        		throw new BusinessRuleException("O setor solicitante deve ser o mesmo dos orcamentos já cadastrados para este processo");
        	}
        }
    }
    
    /**
     * Reloads the stored budget, stamps the finalization date, stores whether any item is tied and
     * marks it "F".
     */
    public Long fecharOrcamento(Orcamento orcamento) throws PersistenceException{
    	Orcamento orcamentoAFinalizar = (Orcamento)this.persistence.pesquisarUm(orcamento);
        orcamentoAFinalizar.setDataFinalizacao(new Date());        
        // Recuperando a data das pesquisas a partir do período da pesquisa
        PesquisaFilter pesquisa = new PesquisaFilter();
		Calendar cal = new GregorianCalendar(new Locale("pt", "BR"));
		cal.setTime(new Date());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, (int) -orcamentoAFinalizar.getPeriodoPesquisa());
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		pesquisa.setDataCriacaoInicial(cal.getTime());
		pesquisa.setDataCriacaoFinal(new Date());		
        // The tie check runs on the caller's id, and the result is stored on the reloaded copy.
        orcamentoAFinalizar.setEmpatado(this.existeEmpate(orcamento.getId()));
        orcamentoAFinalizar.setTipo("F");
        // The caller's object is marked too, so a later salvar or salvarItensOrcamento with it is
        // rejected.
        orcamento.setTipo("F");
        return persistence.salvar(orcamentoAFinalizar, true);
    }
    
    /**
     * Clears the survey links, sets "D" if any item is active and "V" otherwise, orders the items,
     * then numbers the active items in that order before saving.
     */
    public Long salvarItensOrcamento(Orcamento orcamento) throws PersistenceException {    	    	
    	if(orcamento.getTipo() != null && orcamento.getTipo().equals("F")){
    		throw new BusinessRuleException("Orçamento já foi finalizado");
    	}
    	else{
    		// Limpando as PesquisaOrcamento
            this.limparPesquisaOrcamento(orcamento);
            
            // Example: three items with one flagged excluido count as 2, so the budget becomes
            // "D".
            if (this.quantidadeItensOrcamentos(orcamento.getItensOrcamento()) > 0) {
                orcamento.setTipo("D");
            }
            else {
                orcamento.setTipo("V");
            }
            // Every item must have an Item with a non-null name, or the comparison throws.
            Collections.sort(orcamento.getItensOrcamento(), new Comparator<ItemOrcamento>() {
            	
                @Override
                public int compare(ItemOrcamento item1, ItemOrcamento item2) {
                    return item1.getItem().getNome().compareTo(item2.getItem().getNome());
                }
            });
            // cont is the 1-based sequence number; in lot mode it restarts at each new lot.
            int cont = 0;
            if (orcamento.getLote()) {
                Collections.sort(orcamento.getItensOrcamento(), new Comparator<ItemOrcamento>() {
                	
                    @Override
                    public int compare(ItemOrcamento item1, ItemOrcamento item2) {
                        return item1.getNumeroLote().compareTo(item2.getNumeroLote());
                    }
                });
                // The list must not be empty here, since get(0) throws otherwise. The first lot is
                // taken even from a deleted item.
                int lote = orcamento.getItensOrcamento().get(0).getNumeroLote();
                for (ItemOrcamento itemOrcamento : orcamento.getItensOrcamento()) {
                    if (itemOrcamento.getExcluido() == false) {
                        // Example: active items in lots 1, 1, 2, 2 are numbered 1, 2, 1, 2.
                        // Deleted items keep their old sequencial and do not advance cont.
                        if (itemOrcamento.getNumeroLote() != lote) {
                            cont = 0;
                            lote = itemOrcamento.getNumeroLote();
                        }
                        cont++;
                        itemOrcamento.setSequencial(cont);
                    }
                }
            }
            else {
                // Example: items A, B (deleted) and C get 1, nothing and 2.
                for (ItemOrcamento itemOrcamento : orcamento.getItensOrcamento()) {
                    if (itemOrcamento.getExcluido() == false) {
                        cont++;
                        itemOrcamento.setSequencial(cont);
                    }
                }
            }
            return persistence.salvar(orcamento);
    	}        
    }
    
    /**
     * Counts the items not flagged excluido. An empty list gives 0.
     */
    private int quantidadeItensOrcamentos(List<ItemOrcamento> itensOrcamento) {
        int count = 0;
        for (ItemOrcamento itemOrcamento : itensOrcamento) {
            if (itemOrcamento.getExcluido() == false) {
                count++;
            }
        }
        return count;
    }
    
    private void limparPesquisaOrcamento(Orcamento orcamento) {
        // The links taken out of the lists are deleted when the budget is saved.
        for (ItemOrcamento itemOrcamento : orcamento.getItensOrcamento()) {
            // The list is cleared in place. Items without a list are skipped.
            if (itemOrcamento.getPesquisasOrcamento() != null) itemOrcamento.getPesquisasOrcamento().clear();
        }
    }   
    
    public Orcamento pesquisarUmOrcamento(Orcamento orcamento) {
        return (Orcamento) persistence.pesquisarUm(orcamento);
    }
    
    public ItemOrcamento pesquisarUmItemOrcamento(ItemOrcamento itemOrcamento) {
        return (ItemOrcamento) persistenceItemOrcamento.pesquisarUm(itemOrcamento);
    }
    
    /**
     * Builds a filter from the listed properties of the given budget and runs the named query.
     * Paging follows the filter's own persistence setting.
     */
    public List<Orcamento> pesquisar(Orcamento orcamento) throws PersistenceException {
        FilterMapPath mapPath = new FilterMapPath(orcamento);
        
        mapPath.add("id");
        mapPath.add("dataOrcamentoInicial");
        mapPath.add("dataOrcamentoFinal");
        mapPath.add("natureza.id");
        mapPath.add("setorSolicitante.id");
        mapPath.add("tipo");
        mapPath.add("numProcesso");
        
        // Only the first item of the filter is looked at. Its item id is added only when it is
        // present and not 0.
        if(orcamento.getItensOrcamento()!=null && !orcamento.getItensOrcamento().isEmpty())
        	if(orcamento.getItensOrcamento().get(0).getItem() != null &&  ((orcamento.getItensOrcamento().get(0).getItem().getId()) != (0)))
        		mapPath.addValue("item.id",(orcamento.getItensOrcamento().get(0).getItem().getId()));
        
        return persistence.executeNamedQuery("pesquisamercado.pesquisa.orcamento", mapPath, orcamento._getPersistence().isPaged());
    }
    
    /**
     * Same filter as pesquisar, without sector or item criteria, on the fleet budget query.
     */
    public List<Orcamento> pesquisarOrcamentosFrotas(Orcamento orcamento) throws PersistenceException {
        FilterMapPath mapPath = new FilterMapPath(orcamento);        
        mapPath.add("id");
        mapPath.add("dataOrcamentoInicial");
        mapPath.add("dataOrcamentoFinal");
        mapPath.add("natureza.id");
        mapPath.add("tipo");
        mapPath.add("numProcesso");    
        return persistence.executeNamedQuery("frotas.pesquisa.orcamento", mapPath, orcamento._getPersistence().isPaged());
    }
    
    /**
     * Same filter as pesquisarOrcamentosFrotas on the query for budgets with maintenance.
     */
    public List<Orcamento> pesquisarOrcamentosComManutencao(Orcamento orcamento) throws PersistenceException {
        FilterMapPath mapPath = new FilterMapPath(orcamento);        
        mapPath.add("id");
        mapPath.add("dataOrcamentoInicial");
        mapPath.add("dataOrcamentoFinal");
        mapPath.add("natureza.id");
        mapPath.add("tipo");
        mapPath.add("numProcesso");    
        return persistence.executeNamedQuery("frotas.pesquisa.orcamento.com.manutencao", mapPath, orcamento._getPersistence().isPaged());
    }
    
    
    /**
     * For each item of the budget, the inner select finds the minimum totalitem within the same
     * item and budget. The outer query counts the rows at that minimum per budget item and keeps
     * counts above 1. Example: totals 10, 10 and 12 give two rows at 10, so a tie is reported. Any
     * such row makes the result true.
     */
    public Boolean existeEmpate(Long idOrcamento) {
    	StringBuffer query = new StringBuffer();
		query.append(" select count(*), e.id_item_orcamento ");		
		query.append(" from pesquisamercado.vw_totais_orcamentos_por_fornecedor e  ");
		query.append(" where e.totalitem in (select min(totalitem)  ");
		query.append(" from pesquisamercado.vw_totais_orcamentos_por_fornecedor i where  ");
		query.append(" i.id_item = e.id_item and e.id_orcamento = i.id_orcamento) and id_orcamento = "+idOrcamento);
		query.append(" group by e.id_item_orcamento having count(*) > 1 ");		
		return !persistence.executeSQLQuery(query.toString(), false).isEmpty();
    }
		
	
	
	/**
	 * Returns every row at its item's minimum total, not only tied ones, with the catalog item
	 * name joined in. Rows are ordered by budget item, so rows of one item are adjacent and two or
	 * more adjacent rows mean a tie.
	 */
	public List<Map<String, Object>> itensPesquisaEmpatados(Long idOrcamento) {
		
		StringBuffer query = new StringBuffer();
		query.append(" select e.id_item_orcamento, e.id_pesquisa_item_orcamento, e.fornecedor , it.nome as nomeitem ");		
		query.append(" from pesquisamercado.vw_totais_orcamentos_por_fornecedor e");
		query.append(" join catalogo.item it on it.id = e.id_item ");
		query.append(" where e.totalitem in (select min(totalitem)  ");
		query.append(" from pesquisamercado.vw_totais_orcamentos_por_fornecedor i where    ");
		query.append(" i.id_item = e.id_item and e.id_orcamento = i.id_orcamento) and e.id_orcamento = "+idOrcamento);
		query.append(" order by e.id_item_orcamento, it.nome  ");	
		
		return persistence.executeSQLQuery(query.toString(), false);
	}

    
    /**
     * Same lookup as pesquisarUmOrcamento, declared with the checked exception.
     */
    public Orcamento pesquisarUm(Orcamento orcamento) throws PersistenceException {
    	return (Orcamento)this.persistence.pesquisarUm(orcamento);
    }
    
    /**
     * The finalized check uses the stored budget, not the caller's copy.
     */
    public void excluir(Orcamento orcamento) {
    	Orcamento orcamentoAExcluir = (Orcamento)this.persistence.pesquisarUm(orcamento);
    	if(orcamentoAExcluir.getTipo() != null && orcamentoAExcluir.getTipo().equals("F")){
        	throw new BusinessRuleException("Não é permitido excluir um orçamento já finalizado");
        }
    	this.persistence.excluir(orcamentoAExcluir, true);
    }
    
    /**
     * Relinks surveys and sets statuses in prepararParaAtualizarPesquisa, then saves without the
     * checks in salvar.
     */
    public void atualizarPesquisaOrcamento(Pesquisa pesquisa, Orcamento orcamento) {
        orcamento = prepararParaAtualizarPesquisa(pesquisa, orcamento);
        persistence.salvar(orcamento);
    }
    
    /**
     * A null item list leaves the budget unchanged, and an empty one sets "V". Otherwise each
     * item's surveys are fetched with the caller's filter narrowed to that item. The budget
     * becomes "D" if any item ends "D", else "N". The passed filter is changed: it keeps the last
     * item set on it.
     */
    private Orcamento prepararParaAtualizarPesquisa(Pesquisa pesquisa, Orcamento orcamento) {
        if (orcamento.getItensOrcamento() != null) {
            if (orcamento.getItensOrcamento().size() == 0) {
                orcamento.setTipo("V");
            } else {
                String statusOrcamento = "N";
                for (ItemOrcamento itemOrcamento : orcamento.getItensOrcamento()) {
                    pesquisa.setItem(new Item(itemOrcamento.getItem().getId()));
                    List<Pesquisa> list = pesquisaService.pesquisar(pesquisa);
                    salvarPesquisasItemOrcamento(list, itemOrcamento, orcamento);
                    // The item's tipo was just set by salvarPesquisasItemOrcamento, so it is not
                    // null here.
                    if (itemOrcamento.getTipo().equals("D")) {
                        statusOrcamento = "D";
                    }
                }
                orcamento.setTipo(statusOrcamento);
            }
        }
        return orcamento;
    }
    
    /**
     * The survey list must not be null. Worked cases with minimums 3 and 1: 2 surveys on a
     * contract give "A"; 2 without a contract give "D"; 0 on a contract give "D"; 3 or more always
     * give "A".
     */
    private void salvarPesquisasItemOrcamento(List<Pesquisa> list, ItemOrcamento itemOrcamento, Orcamento orcamento) {
        itemOrcamento.getPesquisasOrcamento().clear();
        if (list.size() < MINIMO_PESQUISAS && (list.size() < MINIMO_PESQUISAS_CONTRATO || !orcamento.getContrato())) {
            itemOrcamento.setTipo("D");
        }
        else {
            itemOrcamento.setTipo("A");
        }
        for (Pesquisa pesquisa : list) {
            PesquisaOrcamento pesquisaOrcamento = new PesquisaOrcamento();
            pesquisaOrcamento.setPesquisa(pesquisa);
            pesquisaOrcamento.setItemOrcamento(itemOrcamento);
            // Each found survey is linked with venceu set to true.
            pesquisaOrcamento.setVenceu(true);
            itemOrcamento.getPesquisasOrcamento().add(pesquisaOrcamento);
        }
    }
    
    /**
     * Direct delegates to the item and survey-link persistence.
     */
    public List<ItemOrcamento> pesquisarItemOrcamento(ItemOrcamento itemOrcamento) {
        return persistenceItemOrcamento.pesquisar(itemOrcamento);
    }
    
    public List<PesquisaOrcamento> pesquisaPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento) {
        return persistencePesquisaOrcamento.pesquisar(pesquisaOrcamento);
    }
    
    public void excluirPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento) {
        persistencePesquisaOrcamento.excluir(pesquisaOrcamento);
    }
    
    public PesquisaOrcamento pesquisaUmaPesquisaOrcamento(PesquisaOrcamento pesquisaOrcamento) {
        return (PesquisaOrcamento) persistencePesquisaOrcamento.pesquisarUm(pesquisaOrcamento);
    }
    
    /**
     * Reopens a budget: clears the finalization date and sets "N". The empatado flag keeps its
     * last value until the next close.
     */
    public Long abrirOrcamento(Orcamento orcamento){
    	Orcamento orcamentoAbrir = (Orcamento) persistence.pesquisarUm(orcamento);
        orcamentoAbrir.setDataFinalizacao(null);
    	
        PesquisaFilter pesquisa = new PesquisaFilter();
		Calendar cal = new GregorianCalendar(new Locale("pt", "BR"));
		cal.setTime(new Date());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, (int) -orcamentoAbrir.getPeriodoPesquisa());
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		pesquisa.setDataCriacaoInicial(cal.getTime());
		pesquisa.setDataCriacaoFinal(new Date());		
        orcamentoAbrir.setTipo("N");
        return persistence.salvar(orcamentoAbrir, true);
    }
    
    /**
     * Saves as given, with none of the finalized, duplicate or sector checks of salvar.
     */
    public void atualizarOrcamento(Orcamento orcamento) {
        persistence.salvar(orcamento);
    }

    @Override
	public Class entityClass() {
		return null;
	}
	
	/**
	 * Same filter as pesquisarOrcamentosFrotas on the query for budgets without maintenance.
	 */
	public List<Orcamento> pesquisarOrcamentosSemManutencao(Orcamento orcamento) {
		FilterMapPath mapPath = new FilterMapPath(orcamento);        
        mapPath.add("id");
        mapPath.add("dataOrcamentoInicial");
        mapPath.add("dataOrcamentoFinal");
        mapPath.add("natureza.id");
        mapPath.add("tipo");
        mapPath.add("numProcesso");    
        return persistence.executeNamedQuery("frotas.pesquisa.orcamento.sem.manutencao", mapPath, orcamento._getPersistence().isPaged());
	}
}
