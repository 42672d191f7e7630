/*
 * Validates and persists acts (Ato) and their effects, and searches and copies them. salvar runs a
 * fixed chain of checks on the act: effect date present, attachment kept or cleared, number unique
 * within its document type and year, and process numbers in the effects found by the protocol
 * service. It then sets flag defaults, applies correction rules and requires a number when the
 * document type generates numbers, before handing off to the base save. salvarSimples,
 * atribuirEfeitos and duplicar save through the base service without these checks.
 * pesquisarAtosPublicadosPorServidor runs a named query filtered by one server.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.dynamicquery.filter.FilterMapPath;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.ged.model.service.PastaGEDService;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.service.ArquivoService;
import mppb.protocolo.model.service.ProtocoloService;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.helper.ControleHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Request scope gives each HTTP request its own instance of this service and of its injected
 * collaborators.
 */
@Service
@Scope("request")
public class AtoService extends AbstractEntityService<Ato> {

    @Autowired
    private TipoDocumentoService tipoDocumentoService;

    @Autowired
    private DesignacaoService designacaoService;

    @Autowired
    private ControleHelper controleHelper;

    @Autowired
    private PastaGEDService pastaService;

    @Autowired
    private ProtocoloService protocoloService;

    @Autowired
    private ArquivoService arquivoService;

    @Override
    public Long salvar(Ato ato) {
        // Runs first so a null act or missing effect date fails with a business message before any
        // other step dereferences the act.
        verificaDataEfeito(ato);
        salvarAnexo(ato);

        // Runs before the correction number is copied in below; corrections return early from this
        // check, so a correction may carry the same number as the act it corrects.
        verificarNumeroRepetido(ato);

        verificarNumeroProcesso(ato);
        
        // Later steps and the persisted entity rely on a non-null effects list.
        if (ato.getEfeitos() == null) ato.setEfeitos(new ArrayList<Efeito>());

        if (ato.getAutomatico() == null) {
            ato.setAutomatico(false);
        }

        if (ato.getIncorrecao() == null) {
            ato.setIncorrecao(false);
        }

        //Se o ato for uma correção de outro ato, obrigatoriamente o ato corrigido deve ser indicado.
        if (ato.getIncorrecao()) {
            if (ato.getAtoCorrigido() == null) {
                throw new BusinessRuleException("Ato corrigido não encontrado.");
            }

            if (ato.getAtoCorrigido().getNumero() == null || ato.getAtoCorrigido().getNumero().equals("")) {
                throw new BusinessRuleException("Número do ato corrigido não encontrado.");
            }
            // A correction always takes the corrected act's number, replacing any number the
            // caller supplied.
            ato.setNumero(ato.getAtoCorrigido().getNumero());
        }

        // Every save, including an update, resets republicado and overwrites dataRegistro with the
        // current time.
        ato.setRepublicado(false);
        ato.setDataRegistro(new Date());

        //Não pode ter efeitos se o ato ainda não foi publicado (Sem efeito entra neste quesito).
        ato.setSemEfeito(false);

        if (ato.getPublicavel() == null) {
            ato.setPublicavel(false);
        }

        // Only corrections get their text rewritten; texto must be non-null at this point.
        if (ato.getIncorrecao() != null && ato.getIncorrecao()) {
            String texto = criarTextoDeRepublicacao(ato.getTexto());
            ato.setTexto(texto);
        }

        // Runs after the correction number is copied, so a correction of a numbered act passes
        // even if it arrived without a number.
        verificarNumeroAto(ato);

        Long id = super.salvar(ato);
        return id;
    }

    /**
     * Only process numbers containing a '.' are looked up, so "123.2020" is checked while
     * "1232020" or a blank value passes unchecked; the continue statements do not change the flow.
     */
    private void verificarNumeroProcesso(Ato ato) {
        if (ato.getEfeitos() != null && !ato.getEfeitos().isEmpty()) {
            for (Efeito efeito : ato.getEfeitos()) {
                // Verifica se o numero do processo existe no MPVirtual.
                if (efeito.getNumeroProcesso() != null && !efeito.getNumeroProcesso().trim().equals("")) {
                    if (efeito.getNumeroProcesso().indexOf('.') != -1) {
                        Protocolo protocolo = protocoloService.pesquisarProtocoloPeloNumero(efeito.getNumeroProcesso().trim());
                        if (protocolo == null) {
                            // Stops at the first effect whose process is not found, so later
                            // effects are not checked.
                            throw new BusinessRuleException("Processo " + efeito.getNumeroProcesso() + " não existe no MPVirtual. ");
                        }
                        else {
                            continue;
                        }
                    }
                }
                continue;
            }
        }
    }

    private void verificaDataEfeito(Ato ato) {
        if (ato == null) {
            throw new BusinessRuleException("ato nulo");
        } else if (ato.getDataEfeito() == null) {
            throw new BusinessRuleException("Data do ato está nula.");
        }
    }

    /**
     * Rejects a number already used by another act of the same document type in the same calendar
     * year of dataEfeito. Two queries run: one over published acts (in a non-cancelled gazette,
     * not excluded, republished or void) and one over not-yet-published, non-excluded acts. For an
     * act numbered "10" with dataEfeito in year Y, any other act "10" of that type dated 1 Jan Y
     * to 31 Dec Y in either group causes the rejection.
     */
    private void verificarNumeroRepetido(Ato ato) {
        if (ato.getNumero() == null || ato.getNumero().trim().equals("")) {
            return;
        }

        if ((ato.getIncorrecao()!= null && ato.getIncorrecao())) {
            //É uma correção, deixar passar
            return;
        }

        //Não permitir que atos do mesmo tipo e do mesmo ano tenham mesmo o mesmo número de ato        
        TipoDocumento tipoDocumento = ato.getTipoDocumento();

        // Reloads the document type from storage, so the geraNumero flag comes from the stored
        // record; a null type on the act fails here. Types that do not generate numbers allow
        // repeats.
        tipoDocumento = tipoDocumentoService.pesquisarUm((TipoDocumento) tipoDocumento.newFilter());

        if (tipoDocumento.getGeraNumero() == null || tipoDocumento.getGeraNumero() == false) {
            return;
        }
        Ato filtro = new Ato();

        addRestrictionAtoAtivo(filtro);
        filtro.setNumero(ato.getNumero().trim());
        // Only existence matters, so one row is enough.
        filtro.config().setMaxResults(1);

        // On update the act's own row is excluded; otherwise it would always match itself.
        if (ato.hasValidID()) {
            filtro.config().addRestrictionNotIn("id", ato.getId());
        }

        filtro.setTipoDocumento(ato.getTipoDocumento());
        Date dataEfeito = ato.getDataEfeito();
        // Reached from salvar, dataEfeito is never null here, because verificaDataEfeito has
        // already rejected that case.
        if (dataEfeito != null) {
            int ano = DateUtil.getYearFromDate(dataEfeito);
            filtro.config().addRestrictionBetween("dataEfeito", DateUtil.createDate(1, 1, ano), DateUtil.createDate(31, 12, ano));
        }

        List<Ato> atos = pesquisar(filtro);

        if (atos != null && !atos.isEmpty()) {
            throw new BusinessRuleException("Já existe ato publicado com mesmo número e tipo de documento no ano.");
        }

        // Second query, built the same way as addRestrictionAtoInativo: acts with no gazette yet.
        filtro = new Ato();

        filtro.setExcluido(false);
        filtro.config().addRestrictionNull("diarioOficial");
        filtro.setNumero(ato.getNumero().trim());
        filtro.config().setMaxResults(1);

        if (ato.hasValidID()) {
            filtro.config().addRestrictionNotIn("id", ato.getId());
        }

        filtro.setTipoDocumento(ato.getTipoDocumento());
        if (dataEfeito != null) {
            int ano = DateUtil.getYearFromDate(dataEfeito);
            filtro.config().addRestrictionBetween("dataEfeito", DateUtil.createDate(1, 1, ano), DateUtil.createDate(31, 12, ano));
        }

        atos = pesquisar(filtro);

        if (atos != null && !atos.isEmpty()) {
            throw new BusinessRuleException("Já existe ato publicado com mesmo número e tipo de documento no ano.");
        }

    }

    /**
     * Mutates the given filter so it matches acts not yet placed in a gazette and not excluded.
     */
    public void addRestrictionAtoInativo(Ato ato) {
        ato.config().addRestrictionNull("diarioOficial");
        ato.setExcluido(false);
    }

    /**
     * Mutates the given filter; an empty DiarioOficial is attached only to carry the not-cancelled
     * restriction, so the filter matches acts published in a non-cancelled gazette that are not
     * excluded, republished or void.
     */
    public void addRestrictionAtoAtivo(Ato ato) {
        if (ato.getDiarioOficial() == null) {
            ato.setDiarioOficial(new DiarioOficial());
        }
        ato.getDiarioOficial().setCancelado(false);
        ato.setExcluido(false);

        ato.setRepublicado(false);
        ato.setSemEfeito(false);
    }

    /**
     * Loads the document type from storage; when it generates numbers, a null or blank act number
     * is rejected with the type's name in the message.
     */
    private void verificarNumeroAto(Ato ato) {
        TipoDocumento tipoDocumento = tipoDocumentoService.pesquisarUm((TipoDocumento) ato.getTipoDocumento().newFilter());
        if (tipoDocumento.getGeraNumero() != null && tipoDocumento.getGeraNumero()) {
            if (ato.getNumero() == null || ato.getNumero().trim().equals("")) {
                throw new BusinessRuleException("Atos do tipo " + tipoDocumento.getNome() + " precisam de um número válido.");
            }
        }
    }

    /**
     * Every CUMPRA-SE becomes the republication marker and every PUBLIQUE-SE is removed; without
     * CUMPRA-SE the marker is appended on a new line unless already present. texto must not be null.
     */
    private String criarTextoDeRepublicacao(String texto) {
        int indice = texto.indexOf("CUMPRA-SE");
        if (indice != -1) {
            // replaceAll treats its first argument as a regex, but neither pattern has
            // metacharacters, so both match literally.
            texto = texto.replaceAll("CUMPRA-SE", "Republicado por incorreção(*)");
            texto = texto.replaceAll("PUBLIQUE-SE", "");
        } else if (!texto.contains("Republicado por incorreção(*)")) {
            texto = texto + "\nRepublicado por incorreção(*)";
        }
        return texto;
    }

    /**
     * Saves through the base service with none of salvar's validation or defaulting.
     */
    public Long salvarSimples(Ato ato) {
        return super.salvar(ato);
    }

    /**
     * When the clear flag is set, the attachment is dropped. On an update that arrives without an
     * attachment, the stored one is copied back so the save does not erase it; a new act without
     * one keeps null.
     */
    private void salvarAnexo(Ato ato) {
        if (ato.isAnexoLimpar()) {
            ato.setAnexo(null);
        } else if (ato.getAnexo() == null && ato.isUpdate()) {
            List<Ato> atosBanco = pesquisar(new Ato(ato.getId()));
            if (atosBanco != null && !atosBanco.isEmpty()) {
                ato.setAnexo(atosBanco.get(0).getAnexo());
            }
        }

    }

    public Class entityClass() {
        return Ato.class;
    }

    /**
     * Loads the stored act and takes only revisado from the filter, then swaps its effects for the
     * proposed ones. An effect whose server already had an effect keeps that effect's creator.
     * Example: stored effects for servers 1 and 2, proposed for 2 and 3, give effects for 2 (old
     * creator) and 3; server 1's effect is dropped.
     */
    public void atribuirEfeitos(Ato filtro, List<Efeito> efeitosPropostos) {

        Boolean revisado = filtro.getRevisado();

        // Preservar o ato do banco.
        Ato ato = pesquisarUm((Ato) filtro.newFilter());
        ato.setRevisado(revisado);

        if (ato.getEfeitos() == null) {
            ato.setEfeitos(new ArrayList<Efeito>());
        }

        List<Efeito> efeitosNovos = new ArrayList<>();
        for (Efeito efeitoProposto : efeitosPropostos) {
            Efeito efeitoEncontrado = contemServidorEfeito(ato.getEfeitos(), efeitoProposto.getServidor());

            if (efeitoEncontrado != null) {
                efeitoProposto.setCriador(efeitoEncontrado.getCriador());
            }

            efeitosNovos.add(efeitoProposto);

            efeitoProposto.setAto(ato);
        }

        // The loaded list is emptied and refilled in place rather than replaced by a new list
        // object.
        ato.getEfeitos().clear();
        ato.getEfeitos().addAll(efeitosNovos);

        // Saved without salvar's checks, so numbers and process numbers are not rechecked here.
        salvarSimples(ato);

    }

    /**
     * Matches by server id and returns the first match or null; every stored effect must have a
     * server, and the proposed server must be non-null.
     */
    private Efeito contemServidorEfeito(List<Efeito> efeitos, Servidor servidor) {
        for (Efeito efeito : efeitos) {
            if (efeito.getServidor().getId().equals(servidor.getId())) {
                return efeito;
            }
        }
        return null;
    }

    /**
     * Only the first effect's server is used as a parameter; with no effects or no valid server id
     * the map stays empty.
     */
    public List<Ato> pesquisarAtosPublicadosPorServidor(Ato filtro) {
        
        FilterMapPath filterMap = new FilterMapPath();

        if (filtro.getEfeitos() != null && !filtro.getEfeitos().isEmpty()) {
            Efeito efeito = filtro.getEfeitos().get(0);
            if (efeito.getServidor() != null && efeito.getServidor().hasValidID()) {
                filterMap.addValue("id_servidor", efeito.getServidor().getId());
            }
        }

        return (List<Ato>) super.persistence.executeNamedQuery("diariooficial.ato.publicado", filterMap, filtro.config().isPaged());
    }

     /**
      * Copies the loaded act with the creator taken from the filter, a fresh registration date,
      * not excluded and not publishable; it saves through the base service, skipping salvar's
      * checks.
      */
     public Ato duplicar(Ato filtro) {
        
        Ato ato = pesquisarUm(filtro);

        Ato copia = new Ato();

        copia.setAnexo(ato.getAnexo());
        copia.setAtoCorrigido(ato.getAtoCorrigido());
        copia.setAtoTornadoSemEfeito(ato.getAtoTornadoSemEfeito());
        copia.setAutomatico(ato.getAutomatico());
        copia.setAutoridade(ato.getAutoridade());
        copia.setAutoridadeEmExercicio(ato.getAutoridadeEmExercicio());
        copia.setAutoridadeFuncao(ato.getAutoridadeFuncao());
        copia.setCriador(filtro.getCriador());
        copia.setDataEfeito(ato.getDataEfeito());
        copia.setDataRegistro(new Date());
        copia.setExcluido(false);
        copia.setPublicavel(false);
        copia.setTexto(ato.getTexto());
        copia.setTipoDocumento(ato.getTipoDocumento());
        copia.setSemEfeito(ato.getSemEfeito());
        copia.setRepublicado(ato.getRepublicado());
        copia.setFundamentacao(ato.getFundamentacao());
        copia.setGrupoAto(ato.getGrupoAto());
        
        copia.setIncorrecao(ato.getIncorrecao());
        copia.setMigrado(ato.getMigrado());
        
        copia.setNaturezaAto(ato.getNaturezaAto());
        copia.setNumeroAtoSemEfeito(ato.getNumeroAtoSemEfeito());
        copia.setRevisado(ato.getRevisado());
        
        // The copy has no number, so it cannot collide with the original in the duplicate-number
        // check.
        copia.setNumero(null);
        
        //ANTES SALVAR E DEPOIS ASSOCIAR AOS EFEITOS
        super.salvar(copia);
        
        //Duplicar os efeitos associados.
        copia.setEfeitos(new ArrayList<Efeito>());
        
        // The copy was saved just above so it already has an id before the copied effects point to
        // it. Every effect is cast to Designacao, so any other effect type fails the copy with a
        // ClassCastException.
        List<Efeito> efeitos = ato.getEfeitos();
        if (efeitos != null) {
            for (Efeito efeito : efeitos) {
                //EFEITOS ATUALMENTE SÃO DESIGNAÇÕES.
                
                Designacao desig = (Designacao) efeito;
                // Each copy takes the filter's creator and a new registration date, and keeps the
                // original's excluded and valid flags.
                Designacao desigCopia = new Designacao();
                
                desigCopia.setAdReferendum(desig.getAdReferendum());
                desigCopia.setAto(copia);
                desigCopia.setAuxiliar(desig.getAuxiliar());
                desigCopia.setCriador(filtro.getCriador());
                desigCopia.setCriterio(desig.getCriterio());
                desigCopia.setDataFinal(desig.getDataFinal());
                desigCopia.setDataInicial(desig.getDataInicial());
                desigCopia.setDataRegistro(new Date());
                desigCopia.setEmVirtude(desig.getEmVirtude());
                desigCopia.setExcluido(desig.getExcluido());
                desigCopia.setExercicio(desig.getExercicio());
                desigCopia.setFuncao(desig.getFuncao());
                desigCopia.setOrgao(desig.getOrgao());
                desigCopia.setServidor(desig.getServidor());
                desigCopia.setTipoDesignacao(desig.getTipoDesignacao());
                desigCopia.setTipoEfeito(desig.getTipoEfeito());
                desigCopia.setTipoExercicioFuncao(desig.getTipoExercicioFuncao());
                desigCopia.setValido(desig.getValido());
                desigCopia.setVara(desig.getVara());
                
                // Each designation is saved on its own before it is linked to the copy.
                designacaoService.salvarSimples(desigCopia);
                
                copia.addEfeito(desigCopia);
            }
        }
        
        // A second save persists the copy with its new effects list.
        super.salvar(copia);
                
        return copia;
    }
}
