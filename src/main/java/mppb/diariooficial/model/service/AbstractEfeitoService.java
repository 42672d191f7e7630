/*
 * Base service for effect entities that builds and saves the Ato holding them. salvarAto resolves
 * the act's authority, builds its text from a template and passes it to salvarAtoInterno, which
 * fills defaults, stamps each attached effect and saves through AtoService. Helpers build filters
 * over inactive or active acts and reject incomplete designations or duplicates on inactive acts,
 * while subclasses supply efetivar and cancelar.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.Date;
import java.util.List;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.ServidorService;
import mppb.recursoshumanos.model.entities.Funcao;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractEfeitoService<E extends Efeito> extends AbstractEntityService<E> {

    @Autowired
    private ServidorService servidorService;

    @Autowired
    private DesignacaoModeloService designacaoModeloService;

    @Autowired
    private AtoService atoService;

    @Autowired
    private DesignacaoService designacaoService;

    @Override
    public Class entityClass() {
        return Efeito.class;
    }

    /**
     * The filter must already hold an Ato, since both restrictions go on filtro.getAto(). When
     * atoUpdate is an update, its own id is excluded, so it never conflicts with itself.
     */
    protected void addRestrictionAtoInativoIfUpdate(Ato atoUpdate, Efeito filtro) {
        addRestrictionAtoInativo(filtro.getAto());
        addNotInIfUpdate(atoUpdate, filtro.getAto());
    }

    public Long salvarAto(Ato ato){
        // The authority is resolved before the text is built, so the template works on an act
        // whose designation, função and acting servant are already set.
        preencheAutoridade(ato);

        // o texto do ato é gerado a partir do modelo
        String texto = designacaoModeloService.pegaTextoDeModelo(ato);

        ato.setTexto(texto);

        return salvarAtoInterno(ato);
    }

    /**
     * Returns without changes when there is no authority or its id is 0. Otherwise it replaces the
     * authority with the loaded Designacao and copies its função. An acting servant is loaded only
     * when its id is non-zero and differs from the designation's servant. For example, with
     * servant 10, acting id 10 leaves autoridadeEmExercicio null, while acting id 12 loads servant
     * 12.
     */
    public void preencheAutoridade(Ato ato) {

        Long autoridadeId = ato.getAutoridade() != null ? ato.getAutoridade().getId() : null;
        Long autoridadeExercicioId = ato.getAutoridadeEmExercicio() != null ? ato.getAutoridadeEmExercicio().getId() : null;

        if(ato.getAutoridade() == null || autoridadeId == 0l){
            return;
        }

        Designacao designacao = designacaoService.pesquisarUm(new Designacao(autoridadeId));

        Servidor autoridadeExercicio = null;
        Servidor servidorAutoridade = designacao.getServidor();
        if (!(autoridadeExercicioId == null || autoridadeExercicioId.equals(0l))) {
            if (!servidorAutoridade.getId().equals(autoridadeExercicioId)) {
                autoridadeExercicio = servidorService.pesquisarUmServidor(new Servidor(autoridadeExercicioId));
            }
        }

        ato.setAutoridade(designacao);
        ato.setAutoridadeFuncao(designacao.getFuncao());
        ato.setAutoridadeEmExercicio(autoridadeExercicio);

    }

    protected Long salvarAtoInterno(Ato ato) {
        if(ato == null){
            throw new BusinessRuleException("Ato está nulo para nova designação.");
        }

        // Acts saved here are marked automatic, and null flags default to false, so the act is
        // never stored with them unset.
        ato.setAutomatico(true);
        if(ato.getSemEfeito() == null){
            ato.setSemEfeito(false);
        }
        if(ato.getRepublicado() == null){
            ato.setRepublicado(false);
        }
        if(ato.getPublicavel() == null){
            ato.setPublicavel(false);
        }
        if(ato.getDataRegistro() == null){
            ato.setDataRegistro(new Date());
        }

        List<Efeito> efeitos = ato.getEfeitos();
        if(efeitos != null){
            // Every effect gets the current time as its registration date, a back reference to
            // this act, and starts valid and not excluded. A null effect list is skipped.
            for(Efeito efeito : efeitos){
                efeito.setDataRegistro(new Date());
                efeito.setAto(ato);
                efeito.setValido(true);
                efeito.setExcluido(false);
            }
        }

        return atoService.salvar(ato);
    }

    protected void addRestrictionAtoInativo(Ato ato) {
        atoService.addRestrictionAtoInativo(ato);
    }

    protected void addNotInIfUpdate(Ato ato, Ato filtro){
        if(ato.isUpdate()){
            filtro.config().addRestrictionNotIn("id", ato.getId());
        }
    }

    protected void addRestrictionAtoAtivo(Ato ato) {
        atoService.addRestrictionAtoAtivo(ato);
    }

    public abstract void efetivar(E efeito);

    public abstract void cancelar(E efeito);

    /**
     * Fields are checked in the order servant, órgão, função, so only the first missing one is
     * reported. A null effect type counts as invalid.
     */
    protected void verificaCamposDesignacao(Designacao designacao) {
        if (designacao.getServidor() == null){
            throw new BusinessRuleException("Promotor deve ser preenchido.");
        } else if (designacao.getOrgao() == null) {
            throw new BusinessRuleException("Promotoria deve ser preenchida.");
        } else if (designacao.getFuncao() == null) {
            throw new BusinessRuleException("Órgão de execução deve ser preenchido.");
        }

        if (!(designacao.getTipoEfeito() != null
                && designacao.getTipoEfeito().equals(Efeito.TIPO_EFEITO_DESIGNACAO))) {
            throw new BusinessRuleException("Tipo de efeito inválido.");
        }
    }

    /**
     * Expects servant and função to be set, as verificaCamposDesignacao checks. Any designation
     * with the same servant and função on an inactive act, optionally limited to the given types,
     * causes rejection.
     */
    protected void verificaSeHaOutroAindaNaoPublicado(Designacao designacao, String... tipoDesignacao) {
        Designacao filtro = new Designacao();
        filtro.setAto(new Ato());
        this.addRestrictionAtoInativoIfUpdate(designacao.getAto(), filtro);
        Servidor servidorFiltro = new Servidor(designacao.getServidor().getId());
        filtro.setServidor(servidorFiltro);
        filtro.setTipoEfeito(Designacao.TIPO_EFEITO_DESIGNACAO);
        filtro.setFuncao(new Funcao(designacao.getFuncao().getId()));
        if (tipoDesignacao != null) {
            filtro.config().addRestrictionIn("tipoDesignacao", (Object[]) tipoDesignacao);
        }
        List<Designacao> list = designacaoService.pesquisar(filtro);
        if (list != null && !list.isEmpty()) {
            throw new BusinessRuleException("Já existe ato para auxiliar ou substituir "
                    + "deste servidor no órgão de execução selecionado.");
        }

    }

}
