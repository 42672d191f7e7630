/*
 * Fills an HTML template for a Sonegacao document. It loads the template chosen by the form type's
 * sigla and lets the base class replace the shared placeholders. It then writes in the names of
 * the linked órgão de execução, vara, município and tributo, each read again through its own
 * facade or service, plus the formatted dates and value. Each step reassigns textoTemplate,
 * because String.replace returns a new string and replaces every occurrence of the placeholder.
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
public class SonegacaoService extends AbstractDocumentoService<Sonegacao> {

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
        // The file name is built from the sigla: for sigla "ABC" the path is
        // classpath:/templates/modelo_documento_ABC.html. TipoFormularioService only saves a sigla
        // of exactly three characters.
        String textoTemplate = ResourceUtil.resourceToString("classpath:/templates/modelo_documento_" + documento.getTipoFormulario().getSigla() + ".html");

        // Each @mostra_...@ marker gets empty text when its section has data and "none" when it
        // does not. An empty texto counts as absent, just like null.
        if(documento.getTexto() != null && !documento.getTexto().equals("")){
            textoTemplate = textoTemplate.replace("@mostra_textoprincipal@","");
        }
        else{
            textoTemplate = textoTemplate.replace("@mostra_textoprincipal@","none");
        }

        textoTemplate = super.replaceBasico(textoTemplate, documento);

        // Each linked entity is looked up again with a filter built from the document's reference,
        // and the fetched record supplies the name. Without a valid ID the lookup is skipped.
        if (documento.getOrgaoExecucao() != null && documento.getOrgaoExecucao().hasValidID()) {
            OrgaoExecucao orgaoExecucao = recursosHumanosFacade.pesquisarUmOrgaoExecucao((OrgaoExecucao) documento.getOrgaoExecucao().newFilter());
            textoTemplate = textoTemplate.replace("@orgao_execucao@", orgaoExecucao.getNome());
            textoTemplate = textoTemplate.replace("@mostra_orgaoexecucao@","");
        }
        else{
            textoTemplate = textoTemplate.replace("@mostra_orgaoexecucao@","none");
        }
        if (documento.getVara() != null && documento.getVara().hasValidID()) {
            Vara vara = tjFacade.pesquisarUmaVara((Vara) documento.getVara().newFilter());
            textoTemplate = textoTemplate.replace("@vara@", vara.getNome());
            textoTemplate = textoTemplate.replace("@mostra_vara@", "");
        }
        else{
            textoTemplate = textoTemplate.replace("@mostra_vara@", "none");
        }
        // Município and tributo have no @mostra_...@ marker, so when either is missing or lacks a
        // valid ID its placeholder stays in the text unchanged.
        if (documento.getMunicipio() != null && documento.getMunicipio().hasValidID()) {
            Municipio municipio = publicoFacade.pesquisarUmMunicipio((Municipio) documento.getMunicipio().newFilter());
            textoTemplate = textoTemplate.replace("@municipio@", municipio.getNome());
        }
        if (documento.getTributo() != null && documento.getTributo().hasValidID()) {
            Tributo tributo = (Tributo) tributoService.pesquisarUm((Tributo) documento.getTributo().newFilter());
            textoTemplate = textoTemplate.replace("@tributo@", tributo.getSigla());
        }

        // Null dates and a null valor become empty text. Dates are written as day/month/four-digit
        // year.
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
