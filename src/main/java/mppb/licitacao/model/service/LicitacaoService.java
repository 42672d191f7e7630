/*
 * Validates and persists Licitacao records. salvar computes the next numero with a raw SQL query
 * and, for inserts, sets situação, dates and exercicio. It then resolves the homologated edital
 * padrão and the current-year comissão for the modality's tipo through ComissaoService, and
 * rejects the save if either is missing or the realization year differs. pesquisar builds a
 * named-query filter from the non-empty fields, cancelarLicitacao switches the situação, and
 * salvarItensLicitacao sorts items by name before saving.
 */
package mppb.licitacao.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Natureza;
import mppb.licitacao.model.entities.Comissao;
import mppb.licitacao.model.entities.EditalPadrao;
import mppb.licitacao.model.entities.ItemLicitacao;
import mppb.licitacao.model.entities.Licitacao;
import mppb.licitacao.model.entities.Modalidade;
import mppb.licitacao.model.entities.Situacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = "singleton")
public class LicitacaoService extends AbstractEntityService {

    @Autowired
    private PersistenceService<Licitacao> persistence;
    @Autowired
    private PersistenceService<EditalPadrao> editalPadraoPersistence;
    @Autowired
    private PersistenceService<Situacao> situacaoPersistence;
    @Autowired
    private ComissaoService comissaoService;

    /**
     * <strong>Primeira Constraint: </strong>	Data realização tem que ser no exercício atual
     * <p><strong>Segunda Constraint: </strong>	Tem que ter um edital padrão criado para a modalidade/natureza da licitação
     * <p><strong>Terceira Constraint: </strong>	Tem que haver uma comissão cadastrada no exercício atual para o tipo da modalidade
     */
    public Long salvar(Licitacao licitacao) throws PersistenceException {
    	// Buscando o ultimo número por modalidade e exercicio atual
        Licitacao filtro = new Licitacao();
        filtro.setModalidade(licitacao.getModalidade());
        filtro.setExercicio(DateUtil.getYearFromDate(new Date()));
        // Computed on every save but used only on insert. With no licitação yet for this
        // modalidade and year, ultimoNumero becomes 0, so the first one gets numero 1. Otherwise a
        // last numero of 7 gives 8.
        Long ultimoNumero = pesquisarUltimoNumero(filtro);
        if (ultimoNumero == null) {
            ultimoNumero = 0L;
        }

        // Only inserts (id null or 0) get situação AGUARDANDO_PUBLICACAO, today as dataRegistro,
        // the current year as exercicio, and the next numero. Updates keep their stored values.
        if (licitacao.getId() == null || licitacao.getId().longValue() == 0L) {
            Situacao situacaoFiltro = new Situacao(new Long(Licitacao.AGUARDANDO_PUBLICACAO.longValue()));
            Situacao situacao = situacaoPersistence.pesquisarUm(situacaoFiltro);
            licitacao.setSituacao(situacao);
            licitacao.setDataRegistro(new Date());
            licitacao.setExercicio(DateUtil.getYearFromDate(new Date()));
            licitacao.setNumero(ultimoNumero + 1);
        }

        // Buscando o edital padrão
        EditalPadrao editalFiltro = new EditalPadrao();
        editalFiltro.setModalidade(new Modalidade(licitacao.getModalidade().getId()));
        editalFiltro.setNatureza(new Natureza(licitacao.getNatureza().getId()));
        // Only a homologated edital padrão for the licitação's modalidade and natureza qualifies.
        editalFiltro.setHomologado(true);
        EditalPadrao editalPadrao = editalPadraoPersistence.pesquisarUm(editalFiltro);

        // Buscando a comissão
        Comissao comissao = new Comissao();
        comissao.setExercicio(DateUtil.getYearFromDate(new Date()));

        // Pregão modalities map to comissão tipo "P", dispensa and inexigibilidade to "I", and
        // every other modality to "D".
        if (licitacao.getModalidade().getId() == Modalidade.PREGAO_ELET
                || licitacao.getModalidade().getId() == Modalidade.PREGAO_PRESENC) {
            comissao.setTipo("P");
        } else if (licitacao.getModalidade().getId() == Modalidade.DISPENSA
                || licitacao.getModalidade().getId() == Modalidade.INEXIGIBILIDADE) {
            comissao.setTipo("I");
        } else {
            comissao.setTipo("D");
        }
        comissao = comissaoService.pesquisarUltimaComissaoPorExercicio(comissao);

        // The comissão check runs before the edital check, so when both are missing this message
        // wins.
        if (comissao == null) {
            throw new BusinessRuleException("Não existe uma comissão cadastrada para esse tipo de modalidade no exercício atual");
        }

        // The comissão is set on the object before the edital and date checks, so it stays set on
        // the caller's instance even when a later check throws.
        licitacao.setComissao(comissao);

        if (editalPadrao == null) {
            throw new BusinessRuleException("Não há edital padrão criado para a natureza e modalidade selecionada");
        }

        // Verificando se a data de realizacao é no exercício atual
        Integer anoRealizacao = DateUtil.getYearFromDate(licitacao.getDataRealizacao());
        if (!anoRealizacao.equals(licitacao.getExercicio())) {
            throw new BusinessRuleException("Não licitação só pode ser realizada no exercício atual");
        }

        licitacao.setEditalPadrao(editalPadrao);
        return persistence.salvar(licitacao);
    }

    private Long pesquisarUltimoNumero(Licitacao licitacao) {
        // Picks the single highest numero among licitações with the same modalidade id and
        // exercicio.
        String query = "select l.numero from licitacao.licitacao l where l.id_modalidade = "
                + licitacao.getModalidade().getId() + " and l.exercicio = " + licitacao.getExercicio()
                + " order by l.numero desc limit 1";
        List<Map<String, Object>> dados = persistence.executeSQLQuery(query.toString(), false);
        if (dados.isEmpty()) {
            return null;
        }

        // Goes through toString so the value parses to Long whatever numeric type the SQL driver
        // returns.
        return new Long(dados.get(0).get("numero").toString());
    }

    public List<Licitacao> pesquisar(Licitacao licitacao) throws PersistenceException {
        FilterMapPath mapPath = new FilterMapPath(licitacao);
        // id, the dataRegistro range and tipo are always passed. Natureza, numero, modalidade,
        // julgamento and situação are added only when non-null and non-zero.
        mapPath.add("id");
        mapPath.add("dataRegistroInicial");
        mapPath.add("dataRegistroFinal");
        mapPath.add("tipo");
        
        if(licitacao.getNatureza() != null && licitacao.getNatureza().getId() != null && licitacao.getNatureza().getId() != 0){
            mapPath.add("natureza.id");
        }

        if (licitacao.getNumero() != null && licitacao.getNumero() != 0) {
            mapPath.add("numero");
        }
        
        if(licitacao.getModalidade() != null && licitacao.getModalidade().getId() != null && licitacao.getModalidade().getId() != 0){
            mapPath.add("modalidade.id");
        }
        
        if (licitacao.getJulgamento() != null && licitacao.getJulgamento().getId() != null &&
        		licitacao.getJulgamento().getId() != 0) {
            mapPath.add("julgamento.id");
        }
        
        if (licitacao.getSituacao() != null && licitacao.getSituacao().getId() != null &&
        		licitacao.getSituacao().getId() != 0) {
            mapPath.add("situacao.id");
        }

        return persistence.executeNamedQuery("licitacao.pesquisa.licitacao", mapPath, licitacao._getPersistence().isPaged());
    }

    public Licitacao pesquisarUm(Licitacao licitacao) {
        return persistence.pesquisarUm(licitacao);
    }

    public void excluir(Licitacao licitacao) {
        persistence.excluir(licitacao);
    }

    public void cancelarLicitacao(Licitacao licitacao) {
        // Loads the Situacao whose id is the CANCELADA constant and saves the whole licitação with
        // it.
        Situacao situacaoFiltro = new Situacao(new Long(Licitacao.CANCELADA.longValue()));
        Situacao situacao = situacaoPersistence.pesquisarUm(situacaoFiltro);

        licitacao.setSituacao(situacao);
        persistence.salvar(licitacao);
    }

    public Long salvarItensLicitacao(Licitacao licitacao) throws PersistenceException {
        // Sorts the list in place. getItensLicitacao() must be non-null, and each item's
        // getItem().getNome() must be non-null, or the comparison throws NullPointerException.
        Collections.sort(licitacao.getItensLicitacao(), new Comparator<ItemLicitacao>() {

            @Override
            public int compare(ItemLicitacao item1, ItemLicitacao item2) {
                return item1.getItem().getNome().compareTo(item2.getItem().getNome());
            }
        });

        return persistence.salvar(licitacao);
    }

    @Override
    public Class entityClass() {
        return null;
    }
}
