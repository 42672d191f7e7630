/*
 * Maps one movement type as a JPA entity stored in taxonomia.movimentos, joined to the parent Item
 * row through id_item, and gives other code a set of fixed numeric movement codes to compare
 * against. Each instance carries a code, a label, nullable Boolean flags and many free-text
 * columns, one per court or branch, all read and written by plain accessors with no checks or
 * conversion. Three lazy many-to-many lists link the movement to document types, organs and organ
 * groups through join tables in the protocolo schema, and a lazy many-to-one points to its group.
 * descricao picks the display text, falling back to the name kept by Item.
 */
package mppb.taxonomia.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.GrupoMovimento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Orgao;

import org.hibernate.annotations.Cascade;

/**
 * Implementa capacidades específicas de Movimento
 *
 */
@Entity(name = "MovimentoTaxonomia")
@Table(schema = "taxonomia", name = "movimentos")
@PrimaryKeyJoinColumn(name = "id_item")
@Name(singular = "movimento", plural = "movimentos")
public class Movimento extends Item {

    private static final long serialVersionUID = 1L;

    /**
     * Every constant here is a boxed Long above 127, so Long.valueOf shares no cached instance for
     * these values. Comparing another Long to one with == tests identity and can be false even
     * when the numbers match. For example, two separately boxed 920025 values differ under == but
     * are equal under equals, so always compare with equals.
     */
    public static final Long MOVIMENTO_ENC_ORGAO_INTERNO = 920025L;

    public static final Long MOVIMENTO_MARCAR_PRIORIDADE = 1003001L;
    public static final Long MOVIMENTO_REMOVER_PRIORIDADE = 1003002L;
    
    public static final Long MOVIMENTO_ANEXACAO = 920041L;
    
    public static final Long MOVIMENTO_DESANEXACAO = 920042L;    

    public static final Long MOVIMENTO_ENCAMINHAMENTO_MEMBRO = 920023L;

    public static final Long MOVIMENTO_ENCAMINHAMENTO_SERVIDOR = 1000009L;

    public static final Long MOVIMENTO_ADICAO_INTERESSADO = 1000015L;

    public static final Long MOVIMENTO_ALTERACAO_INTERESSADO = 1000017L;

    public static final Long MOVIMENTO_EXCLUSAO_INTERESSADO = 1000016L;

    public static final Long MOVIMENTO_ALTERACAO_CLASSE = 1000019L;

    public static final Long MOVIMENTO_ALTERACAO_ASSUNTO = 1000020L;

    public static final Long MOVIMENTO_DISTRIBUICAO_MEMBRO = 920005L;

    public static final Long MOVIMENTO_DISTRIBUICAO_SERVIDOR = 1001241L;

    public static final Long MOVIMENTO_DECRETACAO_SIGILO = 920056L;

    public static final Long MOVIMENTO_QUEBRA_SIGILO = 920170L;

    public static final Long MOVIMENTO_REDISTRIBUICAO = 920007L;

    public static final Long MOVIMENTO_APENSAMENTO = 920039L;

    public static final Long MOVIMENTO_DESAPENSAMENTO = 920040L;

    public static final Long MOVIMENTO_JUNTADA = 920057L;

    public static final Long MOVIMENTO_DESENTRANHAMENTO = 920058L;

    public static final Long MOVIMENTO_REGISTRO_NOTICIA_DE_FATO = 920008L;

    /**
     * This constant and the next three all hold 1000001L, so a code equal to any of them equals
     * all four. These registrations cannot be told apart by this number alone, and a chain of
     * equals checks will take whichever of them it tests first.
     */
    public static final Long MOVIMENTO_REGISTRO_PROCESSO = 1000001L;

    public static final Long MOVIMENTO_REGISTRO_PROCEDIMENTO_PREPARATORIO = 1000001L;

    public static final Long MOVIMENTO_REGISTRO_PROCEDIMENTO_ADMINISTRATIVO = 1000001L;

    public static final Long MOVIMENTO_REGISTRO_INQUERITO_CIVIL = 1000001L;

    /**
     * Unlike the four registration constants above it, this one has its own value, 920037L, so
     * equals checks can single it out.
     */
    public static final Long MOVIMENTO_REGISTRO_PROCEDIMENTO_INVESTIGATORIO_CRIMINAL = 920037L;

    public static final Long MOVIMENTO_CONVERSAO = 920038L;

    public static final Long MOVIMENTO_ARQUIVAMENTO = 1000005L;

    public static final Long MOVIMENTO_DESARQUIVAMENTO = 1000006L;

    public static final Long MOVIMENTO_ASSINATURA_ELETRONICA = 1000008L;

    public static final Long MOVIMENTO_ASSINATURA_DIGITAL = 1000010L;

    public static final Long MOVIMENTO_DEVOLUCAO_AO_CARTORIO = 1000022L;

    public static final Long MOVIMENTO_CIENTE_E_ARQUIVE_SE = 1000011L;

    public static final Long MOVIMENTO_CIENTE_E_RESPONDA_SE = 1000012L;

    public static final Long MOVIMENTO_SUSPEICAO = 920083L;

    public static final Long MOVIMENTO_PUBLICACAO = 1001246L;

    public static final Long MOVIMENTO_INCLUIDO_EM_PAUTA = 417L;

    public static final Long MOVIMENTO_RETIRADO_DA_PAUTA = 897L;

    public static final Long MOVIMENTO_SOLICITACAO_INCLUSAO_EM_PAUTA = 1001247L;

    public static final Long MOVIMENTO_CAMCELAMENTO_SOLICITACAO_INCLUSAO_EM_PAUTA = 1001248L;

    public static final Long MOVIMENTO_ALTERACAO_DADOS_DA_PAUTA = 1001249L;
    
    public static final Long MOVIMENTO_RECEBIMENTO_VOLUME_FISICO = 1003005L;

    /**
     * This is a mapped column separate from the primary key, which Item supplies and which joins
     * to this table through id_item. Being a Long wrapper, it is null when the column is null.
     */
    @Column(name = "cod_movimento")
    private java.lang.Long codMovimento;

    /**
     * The Boolean columns use the wrapper type, so each can hold null as well as true or false.
     * Unboxing one directly in a condition throws NullPointerException on null.
     * Boolean.TRUE.equals(getAtivoArquivamento()) treats null as false instead.
     */
    @Column(name = "arquivamentomppb")
    private Boolean ativoArquivamento;

    @Column(name = "ativoprocessomppb")
    private Boolean ativoProcesso;

    @Column(name = "atualizasigilomppb")
    private Boolean atualizaSigilo;

    @Column(name = "decisaocsmp")
    private Boolean decisaoCSMP;

    @Column(name = "ativodocumentomppb")
    private Boolean ativoDocumento;

    /**
     * descricao returns this label ahead of the inherited name, but only when it is non-null and
     * not exactly the empty string.
     */
    @Column(name = "movimento")
    private java.lang.String movimento;

    /**
     * Columns such as this one are kept as raw strings. No parsing or validation happens in this
     * class, so whatever text the database or a setter supplies passes through unchanged, and
     * callers must interpret the content.
     */
    @Column(name = "visibilidade_externa")
    private java.lang.String visibilidadeExterna;

    @Column(name = "monocratico")
    private java.lang.String monocratico;

    /**
     * Unlike the string-valued columns next to it, fase is a Boolean, so the null rule described
     * for the flag columns above applies here too.
     */
    @Column(name = "fase")
    private Boolean fase;

    @Column(name = "colegiado")
    private java.lang.String colegiado;

    @Column(name = "presidente_vice")
    private java.lang.String presidenteVice;

    /**
     * Both flags are stored as text, not Boolean, so tests on them must compare strings, and null
     * is possible.
     */
    @Column(name = "flg_papel")
    private java.lang.String flgPapel;

    @Column(name = "flg_eletronico")
    private java.lang.String flgEletronico;

    @Column(name = "dispositivo_legal")
    private java.lang.String dispositivoLegal;

    @Column(name = "artigo")
    private java.lang.String artigo;

    @Column(name = "glossario")
    private java.lang.String glossario;

    @Column(name = "just_es_1grau")
    private java.lang.String justEs1grau;

    @Column(name = "just_es_2grau")
    private java.lang.String justEs2grau;

    @Column(name = "just_es_juizado_es")
    private java.lang.String justEsJuizadoEs;

    @Column(name = "just_es_turmas")
    private java.lang.String justEsTurmas;

    @Column(name = "just_es_1grau_mil")
    private java.lang.String justEs1grauMil;

    @Column(name = "just_es_2grau_mil")
    private java.lang.String justEs2grauMil;

    @Column(name = "just_es_juizado_es_fp")
    private java.lang.String justEsJuizadoEsFp;

    @Column(name = "just_tu_es_un")
    private java.lang.String justTuEsUn;

    @Column(name = "just_fed_1grau")
    private java.lang.String justFed1grau;

    @Column(name = "just_fed_2grau")
    private java.lang.String justFed2grau;

    @Column(name = "just_fed_juizado_es")
    private java.lang.String justFedJuizadoEs;

    @Column(name = "just_fed_turmas")
    private java.lang.String justFedTurmas;

    /**
     * Both the field and its accessor pair keep the underscored spelling. Property-based lookups
     * must therefore use just_fed_nacional, not a camel-cased form.
     */
    @Column(name = "just_fed_nacional")
    private java.lang.String just_fed_nacional;

    @Column(name = "just_fed_regional")
    private java.lang.String justFedRegional;

    @Column(name = "just_trab_1grau")
    private java.lang.String justTrab1grau;

    @Column(name = "just_trab_2grau")
    private java.lang.String justTrab2grau;

    @Column(name = "just_trab_tst")
    private java.lang.String justTrabTst;

    @Column(name = "stf")
    private java.lang.String stf;

    @Column(name = "stj")
    private java.lang.String stj;

    @Column(name = "cjf")
    private java.lang.String cjf;

    @Column(name = "cnj")
    private java.lang.String cnj;

    @Column(name = "just_mil_uniao_1grau")
    private java.lang.String justMilUniao1grau;

    @Column(name = "just_mil_uniao_stm")
    private java.lang.String justMilUniaoStm;

    @Column(name = "just_mil_est_1grau")
    private java.lang.String justMilEst1grau;

    @Column(name = "just_mil_est_tjm")
    private java.lang.String justMilEstTjm;

    @Column(name = "just_elei_1grau")
    private java.lang.String justElei1grau;

    @Column(name = "just_elei_2grau")
    private java.lang.String justElei2grau;

    @Column(name = "just_elei_tse")
    private java.lang.String justEleiTse;

    /**
     * tipoItem is an ordinary column of movimentos. It is set only through setTipoItem, and
     * nothing in this class fills it in.
     */
    @Column(name = "tipo_item")
    private java.lang.String tipoItem;

    /**
     * This column and the four that follow are plain text columns like the court columns above,
     * with no checks in the accessors.
     */
    @Column(name = "mpe")
    private java.lang.String mpe;

    @Column(name = "mpt")
    private java.lang.String mpt;

    @Column(name = "mpm")
    private java.lang.String mpm;

    @Column(name = "mpf")
    private java.lang.String mpf;

    @Column(name = "cnmp")
    private java.lang.String cnmp;

    /**
     * Deleting a Movimento removes only its rows in the join table; the TipoDocumento entities,
     * shared with other movements, stay. The join table lives in the protocolo schema while this
     * entity lives in taxonomia. The list is lazy, so it must be first read while the session is
     * open, or Hibernate throws LazyInitializationException.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE,
            CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({
            // The Hibernate-specific SAVE_UPDATE adds cascading for session save, update and
            // saveOrUpdate calls, which the JPA cascade list does not cover. A new TipoDocumento
            // placed in the list is therefore stored together with the Movimento, rather than
            // causing a transient-instance error at flush.
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST})
    @JoinTable(name = "conf_movimentotipodocumento", schema = "protocolo", joinColumns = { @JoinColumn(name = "id_movimento") }, inverseJoinColumns = { @JoinColumn(name = "id_tipodocumento") })
    private List<TipoDocumento> tiposDocumentos;

    /**
     * This uses the same cascade set as tiposDocumentos, so deleting a Movimento keeps the Orgao
     * entities listed here. It is lazy and needs an open session on first access.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE,
            CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({
            // With the same cascade set, an unsaved Orgao added to this list is inserted when the
            // Movimento is saved. Merging a detached Movimento also merges the Orgao entities it
            // holds.
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST})
    @JoinTable(name = "conf_orgaomovimento", schema = "protocolo", joinColumns = { @JoinColumn(name = "id_movimento") }, inverseJoinColumns = { @JoinColumn(name = "id_orgao") })
    private List<Orgao> orgaos;

    /**
     * This uses the same cascade set again, so deleting a Movimento keeps the linked GrupoOrgao
     * entities as well. It is lazy and needs an open session on first access.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE,
            CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({
            // Here too, conf_grupoorgaomovimento gets one row per Movimento and GrupoOrgao pair,
            // taken from the list contents at flush. Unsaved GrupoOrgao entities in the list are
            // saved through the cascade first.
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST})
    @JoinTable(name = "conf_grupoorgaomovimento", schema = "protocolo", joinColumns = { @JoinColumn(name = "id_movimento") }, inverseJoinColumns = { @JoinColumn(name = "id_grupoorgao") })
    private List<GrupoOrgao> gruposOrgao;

    /**
     * This link declares no cascade, so the GrupoMovimento must already be persistent when the
     * Movimento is flushed. A transient one makes Hibernate raise TransientObjectException.
     * Because the link is lazy, the getter may return an uninitialized proxy, and reading anything
     * but its id after the session closes throws LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grupomovimento")
    private GrupoMovimento grupoMovimento;

    /**
     * The result is null for rows with no code. Writing the comparison with the constant first, as
     * in MOVIMENTO_JUNTADA.equals(m.getCodMovimento()), stays null-safe and avoids the identity
     * trap of ==.
     */
    public java.lang.Long getCodMovimento() {
        return codMovimento;
    }

    public void setCodMovimento(java.lang.Long codMovimento) {
        this.codMovimento = codMovimento;
    }

    /**
     * This getter returns the raw label, even when it is empty. Use descricao where a display text
     * with a fallback is wanted.
     */
    public java.lang.String getMovimento() {
        return movimento;
    }

    public void setMovimento(java.lang.String movimento) {
        this.movimento = movimento;
    }

    public java.lang.String getVisibilidadeExterna() {
        return visibilidadeExterna;
    }

    public void setVisibilidadeExterna(java.lang.String visibilidadeExterna) {
        this.visibilidadeExterna = visibilidadeExterna;
    }

    public java.lang.String getMonocratico() {
        return monocratico;
    }

    public void setMonocratico(java.lang.String monocratico) {
        this.monocratico = monocratico;
    }

    public java.lang.String getColegiado() {
        return colegiado;
    }

    public void setColegiado(java.lang.String colegiado) {
        this.colegiado = colegiado;
    }

    public java.lang.String getPresidenteVice() {
        return presidenteVice;
    }

    public void setPresidenteVice(java.lang.String presidenteVice) {
        this.presidenteVice = presidenteVice;
    }

    public java.lang.String getFlgPapel() {
        return flgPapel;
    }

    public void setFlgPapel(java.lang.String flgPapel) {
        this.flgPapel = flgPapel;
    }

    public java.lang.String getFlgEletronico() {
        return flgEletronico;
    }

    public void setFlgEletronico(java.lang.String flgEletronico) {
        this.flgEletronico = flgEletronico;
    }

    public java.lang.String getDispositivoLegal() {
        return dispositivoLegal;
    }

    public void setDispositivoLegal(java.lang.String dispositivoLegal) {
        this.dispositivoLegal = dispositivoLegal;
    }

    public java.lang.String getArtigo() {
        return artigo;
    }

    public void setArtigo(java.lang.String artigo) {
        this.artigo = artigo;
    }

    public java.lang.String getGlossario() {
        return glossario;
    }

    public void setGlossario(java.lang.String glossario) {
        this.glossario = glossario;
    }

    public java.lang.String getJustEs1grau() {
        return justEs1grau;
    }

    public void setJustEs1grau(java.lang.String justEs1grau) {
        this.justEs1grau = justEs1grau;
    }

    public java.lang.String getJustEs2grau() {
        return justEs2grau;
    }

    public void setJustEs2grau(java.lang.String justEs2grau) {
        this.justEs2grau = justEs2grau;
    }

    public java.lang.String getJustEsJuizadoEs() {
        return justEsJuizadoEs;
    }

    public void setJustEsJuizadoEs(java.lang.String justEsJuizadoEs) {
        this.justEsJuizadoEs = justEsJuizadoEs;
    }

    public java.lang.String getJustEsTurmas() {
        return justEsTurmas;
    }

    public void setJustEsTurmas(java.lang.String justEsTurmas) {
        this.justEsTurmas = justEsTurmas;
    }

    public java.lang.String getJustEs1grauMil() {
        return justEs1grauMil;
    }

    public void setJustEs1grauMil(java.lang.String justEs1grauMil) {
        this.justEs1grauMil = justEs1grauMil;
    }

    public java.lang.String getJustEs2grauMil() {
        return justEs2grauMil;
    }

    public void setJustEs2grauMil(java.lang.String justEs2grauMil) {
        this.justEs2grauMil = justEs2grauMil;
    }

    public java.lang.String getJustEsJuizadoEsFp() {
        return justEsJuizadoEsFp;
    }

    public void setJustEsJuizadoEsFp(java.lang.String justEsJuizadoEsFp) {
        this.justEsJuizadoEsFp = justEsJuizadoEsFp;
    }

    public java.lang.String getJustTuEsUn() {
        return justTuEsUn;
    }

    public void setJustTuEsUn(java.lang.String justTuEsUn) {
        this.justTuEsUn = justTuEsUn;
    }

    public java.lang.String getJustFed1grau() {
        return justFed1grau;
    }

    public void setJustFed1grau(java.lang.String justFed1grau) {
        this.justFed1grau = justFed1grau;
    }

    public java.lang.String getJustFed2grau() {
        return justFed2grau;
    }

    public void setJustFed2grau(java.lang.String justFed2grau) {
        this.justFed2grau = justFed2grau;
    }

    public java.lang.String getJustFedJuizadoEs() {
        return justFedJuizadoEs;
    }

    public void setJustFedJuizadoEs(java.lang.String justFedJuizadoEs) {
        this.justFedJuizadoEs = justFedJuizadoEs;
    }

    public java.lang.String getJustFedTurmas() {
        return justFedTurmas;
    }

    public void setJustFedTurmas(java.lang.String justFedTurmas) {
        this.justFedTurmas = justFedTurmas;
    }

    public java.lang.String getJust_fed_nacional() {
        return just_fed_nacional;
    }

    public void setJust_fed_nacional(java.lang.String just_fed_nacional) {
        this.just_fed_nacional = just_fed_nacional;
    }

    public java.lang.String getJustFedRegional() {
        return justFedRegional;
    }

    public void setJustFedRegional(java.lang.String justFedRegional) {
        this.justFedRegional = justFedRegional;
    }

    public java.lang.String getJustTrab1grau() {
        return justTrab1grau;
    }

    public void setJustTrab1grau(java.lang.String justTrab1grau) {
        this.justTrab1grau = justTrab1grau;
    }

    public java.lang.String getJustTrab2grau() {
        return justTrab2grau;
    }

    public void setJustTrab2grau(java.lang.String justTrab2grau) {
        this.justTrab2grau = justTrab2grau;
    }

    public java.lang.String getJustTrabTst() {
        return justTrabTst;
    }

    public void setJustTrabTst(java.lang.String justTrabTst) {
        this.justTrabTst = justTrabTst;
    }

    public java.lang.String getStf() {
        return stf;
    }

    public void setStf(java.lang.String stf) {
        this.stf = stf;
    }

    public java.lang.String getStj() {
        return stj;
    }

    public void setStj(java.lang.String stj) {
        this.stj = stj;
    }

    public java.lang.String getCjf() {
        return cjf;
    }

    public void setCjf(java.lang.String cjf) {
        this.cjf = cjf;
    }

    public java.lang.String getCnj() {
        return cnj;
    }

    public void setCnj(java.lang.String cnj) {
        this.cnj = cnj;
    }

    public java.lang.String getJustMilUniao1grau() {
        return justMilUniao1grau;
    }

    public void setJustMilUniao1grau(java.lang.String justMilUniao1grau) {
        this.justMilUniao1grau = justMilUniao1grau;
    }

    public java.lang.String getJustMilUniaoStm() {
        return justMilUniaoStm;
    }

    public void setJustMilUniaoStm(java.lang.String justMilUniaoStm) {
        this.justMilUniaoStm = justMilUniaoStm;
    }

    public java.lang.String getJustMilEst1grau() {
        return justMilEst1grau;
    }

    public void setJustMilEst1grau(java.lang.String justMilEst1grau) {
        this.justMilEst1grau = justMilEst1grau;
    }

    public java.lang.String getJustMilEstTjm() {
        return justMilEstTjm;
    }

    public void setJustMilEstTjm(java.lang.String justMilEstTjm) {
        this.justMilEstTjm = justMilEstTjm;
    }

    public java.lang.String getJustElei1grau() {
        return justElei1grau;
    }

    public void setJustElei1grau(java.lang.String justElei1grau) {
        this.justElei1grau = justElei1grau;
    }

    public java.lang.String getJustElei2grau() {
        return justElei2grau;
    }

    public void setJustElei2grau(java.lang.String justElei2grau) {
        this.justElei2grau = justElei2grau;
    }

    public java.lang.String getJustEleiTse() {
        return justEleiTse;
    }

    public void setJustEleiTse(java.lang.String justEleiTse) {
        this.justEleiTse = justEleiTse;
    }

    public java.lang.String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(java.lang.String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public java.lang.String getMpe() {
        return mpe;
    }

    public void setMpe(java.lang.String mpe) {
        this.mpe = mpe;
    }

    public java.lang.String getMpt() {
        return mpt;
    }

    public void setMpt(java.lang.String mpt) {
        this.mpt = mpt;
    }

    public java.lang.String getMpm() {
        return mpm;
    }

    public void setMpm(java.lang.String mpm) {
        this.mpm = mpm;
    }

    public java.lang.String getMpf() {
        return mpf;
    }

    public void setMpf(java.lang.String mpf) {
        this.mpf = mpf;
    }

    public java.lang.String getCnmp() {
        return cnmp;
    }

    public void setCnmp(java.lang.String cnmp) {
        this.cnmp = cnmp;
    }

    @Override
    public String descricao() {
        // The label wins only when it is non-null and not exactly equal to the empty string. For
        // example, movimento "" yields getNome(), while movimento " " (one space) is returned as
        // is, because only the empty string is treated as missing.
        if (getMovimento() != null && !getMovimento().equals(""))
            return getMovimento();
        // The fallback comes from Item and may itself be null, in which case descricao returns
        // null.
        return getNome();
    }

    /**
     * These getters keep the get prefix because the fields are Boolean wrappers. The JavaBeans is
     * prefix applies only to primitive boolean, and property tools expect get here.
     */
    public Boolean getAtivoProcesso() {
        return ativoProcesso;
    }

    public void setAtivoProcesso(Boolean ativoProcesso) {
        this.ativoProcesso = ativoProcesso;
    }

    public Boolean getAtivoDocumento() {
        return ativoDocumento;
    }

    public void setAtivoDocumento(Boolean ativoDocumento) {
        this.ativoDocumento = ativoDocumento;
    }

    public Boolean getAtualizaSigilo() {
        return atualizaSigilo;
    }

    public void setAtualizaSigilo(Boolean atualizaSigilo) {
        this.atualizaSigilo = atualizaSigilo;
    }

    public Boolean getAtivoArquivamento() {
        return ativoArquivamento;
    }

    public void setAtivoArquivamento(Boolean ativoArquivamento) {
        this.ativoArquivamento = ativoArquivamento;
    }

    /**
     * This returns the field itself, not a copy, so adding or removing elements on the result
     * changes the mapped collection, and the join-table rows follow at flush. On a new instance
     * that never received a list, the result is null.
     */
    public List<TipoDocumento> getTiposDocumentos() {
        return tiposDocumentos;
    }

    /**
     * The list passed in becomes the mapped collection directly. On a managed entity, the
     * join-table rows are rewritten from its contents at flush, so passing null or an empty list
     * unlinks every TipoDocumento without deleting them.
     */
    public void setTiposDocumentos(List<TipoDocumento> tiposDocumentos) {
        this.tiposDocumentos = tiposDocumentos;
    }

    /**
     * This may return a lazy proxy, see the mapping of grupoMovimento. Calling it is cheap, but
     * touching the proxy's state needs an open session.
     */
    public GrupoMovimento getGrupoMovimento() {
        return grupoMovimento;
    }

    public void setGrupoMovimento(GrupoMovimento grupoMovimento) {
        this.grupoMovimento = grupoMovimento;
    }

    /**
     * This returns the live mapped list of organs, null on a fresh instance, and changes to it
     * reach conf_orgaomovimento at flush.
     */
    public List<Orgao> getOrgaos() {
        return orgaos;
    }

    public void setOrgaos(List<Orgao> orgaos) {
        this.orgaos = orgaos;
    }

    /**
     * This returns the live mapped list of organ groups, with the same null and flush behaviour as
     * the organ list.
     */
    public List<GrupoOrgao> getGruposOrgao() {
        return gruposOrgao;
    }

    public void setGruposOrgao(List<GrupoOrgao> gruposOrgao) {
        this.gruposOrgao = gruposOrgao;
    }

    /**
     * The result may be null when the column is null, so test it with Boolean.TRUE.equals rather
     * than unboxing.
     */
    public Boolean getDecisaoCSMP() {
        return decisaoCSMP;
    }

    public void setDecisaoCSMP(Boolean decisaoCSMP) {
        this.decisaoCSMP = decisaoCSMP;
    }
    
    /**
     * fase may also be null, so the same null-safe test applies before using it in a condition.
     */
    public Boolean getFase() {
        return fase;
    }
    
    public void setFase(Boolean fase) {
        this.fase = fase;
    }

}
