/*
 * Request-scoped service for Prazo (deadline) records. Saving stamps the current user and time,
 * and if the deadline comes from a still-open generating deadline, that one is closed as extended.
 * Cancelling and finishing share one path that stamps who finalized it and when. Searches run
 * named queries filtered by the protocol id.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;

import java.util.Date;
import java.util.List;

import mppb.autorizacao.model.entities.Usuario;
import mppb.protocolo.model.entities.Prazo;
import mppb.protocolo.model.entities.Protocolo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PrazoService extends AbstractEntityService<Prazo> {

  @Override
  public Class entityClass() {
    return Prazo.class;
  }
  
  public void salvarPrazo(Prazo prazo) {
    prazo.setUsuarioRegistro((Usuario) getUsuario());
    prazo.setDataRegistro(new Date());
    // Only an open generating deadline, one with no finalization date, is closed and marked
    // prorrogado. It takes the new deadline's observation. The new deadline then drops its
    // observation and inherits the description.
    if(prazo.getPrazoGerador() != null && prazo.getPrazoGerador().getDataFinalizacao() == null) {
      prazo.getPrazoGerador().setDataFinalizacao(new Date());
      prazo.getPrazoGerador().setUsuarioFinalizacao((Usuario) getUsuario());  
      prazo.getPrazoGerador().setProrrogado(true);
      prazo.getPrazoGerador().setObservacao(prazo.getObservacao());
      prazo.setObservacao(null);
      prazo.setDescricao(prazo.getPrazoGerador().getDescricao());
    }
    salvar(prazo);
  }
  
  public void cancelarPrazo(Prazo prazo) {
    prazo.setCancelado(true);
    atualizarPrazo(prazo);
  }
  
  public void finalizarPrazo(Prazo prazo) {
    prazo.setCancelado(false);
    atualizarPrazo(prazo);
  }
  
  /**
   * Cancel and finish differ only in the cancelado flag set before this shared step.
   */
  private void atualizarPrazo(Prazo prazo) {       
    prazo.setUsuarioFinalizacao((Usuario) getUsuario());       
    prazo.setDataFinalizacao(new Date());
    salvar(prazo);      
  }
  
  /**
   * Sets ocultar to false on every deadline of the protocol and saves them one by one.
   */
  protected void visualizarProtolocoCaixa(Protocolo protocolo){
    Prazo filtro = new Prazo();
    filtro.setProtocolo(new Protocolo(protocolo.getId()));
    List<Prazo> prazos = this.pesquisar(filtro);
    for (Prazo prazo : prazos) {
      prazo.setOcultar(false);
      this.salvar(prazo);
    }
  }
  
  @Override
  public List<Prazo> pesquisar(Prazo prazo) throws PersistenceException {
    // Only the protocolo.id path of the filter is passed to the named query.
    FilterMapPath mapPath = new FilterMapPath(prazo);
    mapPath.add("protocolo.id");
    String namedQuery = "protocolo.pesquisa.prazo";   
    return persistence.executeNamedQuery(namedQuery, mapPath, false);
  }
  
  public Prazo pesquisarMaisAtrasado(Prazo prazo) throws PersistenceException {
    FilterMapPath mapPath = new FilterMapPath(prazo);
    mapPath.add("protocolo.id");
    String namedQuery = "protocolo.pesquisa.ultimo.prazo";    
    // The query reads from offset 0 and returns at most one row. The method returns null when
    // there is none.
    List<Prazo> prazos = persistence.executeNamedQuery(namedQuery, mapPath, 0,1,false);
    if(prazos != null && !prazos.isEmpty()) {
      return prazos.get(0); 
    }    
    return null;
  
  }
  
  public List<Prazo> pesquisarPendentes(Prazo prazo) throws PersistenceException {
    FilterMapPath mapPath = new FilterMapPath(prazo);
    mapPath.add("protocolo.id");
    String namedQuery = "protocolo.pesquisa.prazo.capaprocesso";   
    return persistence.executeNamedQuery(namedQuery, mapPath, false);
  }
  

}
