/*
 * Renders a Sonegacao document to HTML from a classpath template chosen by its form type's sigla.
 * Placeholders are replaced in a fixed order: the main-text flag, the base fields from the
 * superclass, then names of the executing body, court, municipality and tax, each loaded through a
 * facade from its id, and finally the dates and the value.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.el.ElFunctions;

import mppb.protocolo.model.entities.Tributo;
import mppb.protocolo.model.entities.documento.Sonegacao;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.facade.PublicoFacade;
import mppb.recursoshumanos.model.entities.OrgaoExecucao;
import mppb.recursoshumanos.model.facade.RecursosHumanosFacade;
import mppb.tj.model.entities.Vara;
import mppb.tj.model.facade.TJFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PrioritarioService extends AbstractDocumentoService<Sonegacao>{
  
  @Autowired
  private PublicoFacade publicoFacade;
  
  @Autowired
  private RecursosHumanosFacade recursosHumanosFacade;
  
  @Autowired
  private TJFacade tjFacade;
  
  @Autowired
  private PersistenceService<Tributo> tributoService;
  
  
  @Override
  public String geraDocumentoComTemplate(Sonegacao documento) {
    // The path is classpath:/templates/modelo_documento_ followed by the form type's sigla and
    // .html.
    String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");

    // A non-empty text sets @mostra_textoprincipal@ to empty text. Null or empty text sets it to
    // "none".
    if(documento.getTexto() != null && !documento.getTexto().equals("")){
      textoTemplate = textoTemplate.replace("@mostra_textoprincipal@", "");
    }else {
      textoTemplate = textoTemplate.replace("@mostra_textoprincipal@", "none");
    }

    // replaceBasico runs after the text flag and before the lookups below.
    textoTemplate = super.replaceBasico(textoTemplate, documento);
    
    // The body is reloaded by id and its name fills @orgao_execucao@. Without a valid id only the
    // flag becomes "none", and @orgao_execucao@ stays in the text.
    if(documento.getOrgaoExecucao() != null && documento.getOrgaoExecucao().hasValidID()){
      OrgaoExecucao orgaoExecucao = this.recursosHumanosFacade.pesquisarUmOrgaoExecucao((OrgaoExecucao) documento.getOrgaoExecucao().newFilter());
      textoTemplate = textoTemplate.replace("@orgao_execucao@", orgaoExecucao.getNome());
      textoTemplate = textoTemplate.replace("@mostra_orgaoexecucao@", "");
    }else {
      textoTemplate = textoTemplate.replace("@mostra_orgaoexecucao@", "none");
    }

    if(documento.getVara() != null && documento.getVara().hasValidID()){
      Vara vara = this.tjFacade.pesquisarUmaVara((Vara) documento.getVara().newFilter());
      textoTemplate = textoTemplate.replace("@vara@", vara.getNome());
      textoTemplate = textoTemplate.replace("@mostra_vara@", "");
    }else {
      textoTemplate = textoTemplate.replace("@mostra_vara@", "none");
    }
    
    
    // Municipality and tax have no visibility flag, so without a valid id their placeholders
    // remain in the output.
    if(documento.getMunicipio() != null && documento.getMunicipio().hasValidID()){
      Municipio municipio = this.publicoFacade.pesquisarUmMunicipio((Municipio) documento.getMunicipio().newFilter());
      textoTemplate = textoTemplate.replace("@municipio@", municipio.getNome());
    }
    
    if(documento.getTributo() != null && documento.getTributo().hasValidID()){
      Tributo tributo = this.tributoService.pesquisarUm((Tributo) documento.getTributo().newFilter());
      textoTemplate = textoTemplate.replace("@tributo@", tributo.getSigla());
    }
    
    
   // Dates use the dd/MM/yyyy pattern and the value uses ElFunctions.formatMoney. A null date or
   // value becomes empty text.
   textoTemplate = textoTemplate.replace("@data_entrada@", documento.getDataEntrada() != null ? DateUtil.formatDate("dd/MM/yyyy", documento.getDataEntrada()) : "");
   textoTemplate = textoTemplate.replace("@data_infracao@", documento.getDataInfracao() != null ? DateUtil.formatDate("dd/MM/yyyy", documento.getDataInfracao()) : "");
   textoTemplate = textoTemplate.replace("@valor@", documento.getValor() != null ? ElFunctions.formatMoney(documento.getValor()) : "");

    return textoTemplate;
  }
  
  @Override
  public Class entityClass() {
    return Sonegacao.class;
  }
  
}
