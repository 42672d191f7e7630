/*
 * Request-scoped service for Pauta (agenda) entities and their scheduled items. salvar rejects a
 * null agenda and an agenda whose date is already taken by another one. finalizarPauta saves the
 * agenda items first, then stamps the agenda as finalized and inactive through that same salvar. A
 * native SQL query lists protocols whose latest agenda-related movement awaits inclusion or was a
 * removal. Two HQL queries relate finalized agendas to acts in the official gazette.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.Pauta;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PautaService extends AbstractEntityService<Pauta> {
  
  @Autowired
  private MovimentoTaxonomiaService movimentoService;
  
  @Autowired
  private AgendamentoPautaService agendamentoService;

  @Override
  public Long salvar(Pauta pauta) {
    
    if (pauta == null) {
      throw new BusinessRuleException("Pauta está nula.");
    }
    
    // verificaDataPauta returns false when any other agenda already uses this date.
    if (!verificaDataPauta(pauta)) {
      throw new BusinessRuleException("Já existe pauta cadastrada para a data informada.");
    }
    
  
    return super.salvar(pauta);
  }
  
  public void salvarAgendamentosPauta(List<AgendamentoPauta> agendamentosPauta) {
    if (agendamentosPauta != null) {
      for (AgendamentoPauta agendamento : agendamentosPauta) {
        // A decision movement with a persisted id is reloaded from the taxonomy. A missing or new
        // one is set to null, so the item is saved with no decision.
        if(agendamento.getMovimentoDecisao() != null && !agendamento.getMovimentoDecisao().isNew()) {
          Movimento movimento = (Movimento) this.movimentoService.pesquisarUm((Movimento) agendamento.getMovimentoDecisao().newFilter());
          agendamento.setMovimentoDecisao(movimento);
        }else {
          agendamento.setMovimentoDecisao(null);
        }
        agendamentoService.salvar(agendamento);
      }
    }
  }
  
  /**
   * The filter matches the same date and fetches at most one row. For an existing agenda its own
   * id is excluded: resaving agenda 7 on its own date filters out id 7 and returns true. The
   * method returns true only when no other agenda is found.
   */
  private boolean verificaDataPauta(Pauta estrutura) {
    Pauta filtro = new Pauta();
    filtro.setData(estrutura.getData());
    filtro.config().setMaxResults(1);

    if (estrutura.hasValidID()) {
      filtro.config()
          .addRestrictionNotIn("id", new Object[] { estrutura.getId() });
    }

    List<Pauta> list = this.pesquisar(filtro);

    if (list != null && !list.isEmpty()) {
      return false;
    }

    return true;
  }


  @Override
  public Class entityClass() {
    return Pauta.class;
  }
  
  public List<Map<String, Object>> consultarProcessoParaPauta() {
    
    StringBuffer sb = new StringBuffer();
    
    sb.append(" select t.id, t.protocolomovimento_id, m2.cod_movimento ");
    sb.append(" from ( ");
    // The inner query takes, for each protocol, the highest movement id among the four
    // agenda-related codes. It ignores deleted protocols, transparent movements and deleted
    // movements.
    sb.append(" select p.id, max(pm.id) as protocolomovimento_id ");
    sb.append("from protocolo.protocolo p ");
    sb.append(" join protocolo.protocolomovimento pm on pm.id_protocolo = p.id ");
    sb.append(" join taxonomia.movimentos m on pm.id_movimento = m.id_item ");
    sb.append(" where m.cod_movimento in( "+ Movimento.MOVIMENTO_INCLUIDO_EM_PAUTA + "," + 
             Movimento.MOVIMENTO_RETIRADO_DA_PAUTA+ "," + 
             Movimento.MOVIMENTO_SOLICITACAO_INCLUSAO_EM_PAUTA + "," + 
             Movimento.MOVIMENTO_CAMCELAMENTO_SOLICITACAO_INCLUSAO_EM_PAUTA 
             +" ) ");
    sb.append(" and p.dataexclusao is null and pm.transparente = false and pm.dataexclusao is null ");
    sb.append("  Group by p.id ");
    sb.append(" ) t ");
    // The outer part joins back to that latest movement and keeps it only if its code is an
    // inclusion request or a removal. A protocol whose latest movement is
    // MOVIMENTO_INCLUIDO_EM_PAUTA is therefore left out. Each row is a map of id,
    // protocolomovimento_id and cod_movimento, ordered by protocol id.
    sb.append(" join protocolo.protocolomovimento pm2 on pm2.id = t.protocolomovimento_id ");
    sb.append(" join taxonomia.movimentos m2 on m2.id_item = pm2.id_movimento ");
    sb.append(" where m2.cod_movimento in ("+ Movimento.MOVIMENTO_SOLICITACAO_INCLUSAO_EM_PAUTA + ", " + Movimento.MOVIMENTO_RETIRADO_DA_PAUTA+ " ) ");
    sb.append(" order by t.id ");
    
    List<Map<String, Object>> result = super.persistence.executeSQLQuery(sb.toString(), false);
    
    return result;
  }

  public void finalizarPauta(Pauta pauta, List<AgendamentoPauta> agendamentosPauta) {
    // The items are saved before the agenda is finalized, and salvar below runs the date check
    // again.
    salvarAgendamentosPauta(agendamentosPauta);
    pauta.setDataFinalizacao(new Date());
    pauta.setAtivo(false);
    salvar(pauta);
  }
  
  /**
   * Returns finalized, non-deleted agendas that have no act, or whose act is deleted, in a
   * cancelled gazette, without effect or republished. The left joins keep agendas that have no
   * act. When a persisted act is given, agendas linked to that act are included too.
   */
  public List<Pauta> pesquisarPautasFinalizadasNaoPublicadas(Ato ato) {
    StringBuilder sb = new StringBuilder();
    sb.append(" select p from Pauta p ");
    sb.append(" left join p.atos a");
    sb.append(" left join a.diarioOficial d");
    sb.append(" where p.dataFinalizacao is not null and p.dataExclusao is null and ");
    sb.append(" (a is null or a.excluido = true or d.cancelado = true ");
    sb.append("  or a.semEfeito = true or a.republicado = true ");
    if(ato != null && ato.hasValidID()) {
      sb.append(" or a.id = " + ato.getId());
    }
    sb.append(")");
     
    return this.persistence.executeHQL(sb.toString(), new String [] {}, new Object [] {}, false);
  }
  
  /**
   * Returns finalized agendas with at least one valid act in the given gazette. The inner joins
   * drop agendas without acts, and distinct stops an agenda with several acts from repeating.
   */
  public List<Pauta> pesquisarPautasAtosValidos(DiarioOficial diarioOficial) {
    StringBuilder sb = new StringBuilder();
    sb.append(" select distinct p from Pauta p ");
    sb.append(" join p.atos a");
    sb.append(" join a.diarioOficial d");
    sb.append(" where p.dataFinalizacao is not null and p.dataExclusao is null and ");
    sb.append(" a is not null and a.excluido = false and d.cancelado = false ");
    sb.append(" and a.semEfeito = false and a.republicado = false ");
    sb.append(" and d.id = " + diarioOficial.getId());
     
    return this.persistence.executeHQL(sb.toString(), new String [] {}, new Object [] {}, false);
  }

}
