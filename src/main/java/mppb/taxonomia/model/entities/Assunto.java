/*
 * JPA entity mapped to taxonomia.assuntos as a subclass of Item, its row tied to the parent row
 * through the id_item key. Besides a numeric code, a non-selectable flag and legal reference text,
 * it holds many free-text columns grouped by court branch, higher court and MPE to CNMP, plus a
 * lazy link to an Orgao. Every field is exposed through a plain getter and setter pair with no
 * checks, so values are stored exactly as callers set them.
 */
package mppb.taxonomia.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.publico.model.entities.Orgao;

@Entity
@Table(name = "assuntos", schema = "taxonomia")
@PrimaryKeyJoinColumn(name = "id_item")
@Name(singular = "assunto", plural = "assuntos")
public class Assunto extends Item {

    /**
     * Fixed serial version for Java serialization; changing it breaks reading instances serialized
     * with the current value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric code kept in cod_assunto, separate from the inherited id.
     */
    @Column(name = "cod_assunto")
    private Long codAssunto;

    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null value throws
     * NullPointerException.
     */
    @Column(name = "naoselecionavel")
    private Boolean naoSelecionavel;
    
    @Column(name = "dispositivo_legal")
    private String dispositivoLegal;
    
    @Column(name = "artigo")
    private String artigo;

    // glossario, assunto_secundario, crime_antecedente
    @Column(name = "glossario")
    private String glossario;

    /**
     * Held as text, not a boolean; this class does not limit which values it takes.
     */
    @Column(name = "sigiloso")
    private String sigiloso;

    @Column(name = "assunto_secundario")
    private String assuntoSecundario;

    @Column(name = "crime_antecedente")
    private String crimeAntecedente;

    // Justiça Estadual
    @Column(name = "just_es_1grau")
    private String justEs1grau;

    @Column(name = "just_es_2grau")
    private String justEs2grau;

    @Column(name = "just_es_juizado_es")
    private String justEsJuizadoEs;

    @Column(name = "just_es_turmas")
    private String justEsTurmas;

    @Column(name = "just_es_1grau_mil")
    private String justEs1grauMil;

    @Column(name = "just_es_2grau_mil")
    private String justEs2grauMil;

    @Column(name = "just_es_juizado_es_fp")
    private String justEsJuizadoEsFp;

    @Column(name = "just_tu_es_un")
    private String justTuEsUn;

    // Justiça Federal
    @Column(name = "just_fed_1grau")
    private String justFed1grau;

    @Column(name = "just_fed_2grau")
    private String justFed2grau;

    @Column(name = "just_fed_juizado_es")
    private String justFedJuizadoEs;

    @Column(name = "just_fed_turmas")
    private String justFedTurmas;

    /**
     * The field keeps the column's underscore spelling, so its bean property is just_fed_nacional,
     * unlike its camel-case neighbours; JPQL and view bindings must use that spelling.
     */
    @Column(name = "just_fed_nacional")
    private String just_fed_nacional;
    
    @Column(name = "just_fed_regional")
    private String justFedRegional;

    // Justiça do Trabalho
    @Column(name = "just_trab_1grau")
    private String justTrab1grau;

    @Column(name = "just_trab_2grau")
    private String justTrab2grau;

    @Column(name = "just_trab_tst")
    private String justTrabTst;

    // STF, STJ, CJF, CNJ
    @Column(name = "stf")
    private String stf;

    @Column(name = "stj")
    private String stj;

    @Column(name = "cjf")
    private String cjf;

    @Column(name = "cnj")
    private String cnj;

    // Justiça Militar da União
    @Column(name = "just_mil_uniao_1grau")
    private String justMilUniao1grau;
    
    @Column(name = "just_mil_uniao_stm")
    private String justMilUniaoStm;

    // Justiça Militar Estadual
    @Column(name = "just_mil_est_1grau")
    private String justMilEst1grau;

    @Column(name = "just_mil_est_tjm")
    private String justMilEstTjm;

    // Justiça Eleitoral
    @Column(name = "just_elei_1grau")
    private String justElei1grau;

    @Column(name = "just_elei_2grau")
    private String justElei2grau;

    @Column(name = "just_elei_tse")
    private String justEleiTse;

    // Tipo de Item
    @Column(name = "tipo_item")
    private String tipoItem;

    //MPE, MPT, MPM, MPF, CNMP
    @Column(name = "mpe")
    private String mpe;
    
    @Column(name = "mpt")
    private String mpt;
    
    @Column(name = "mpm")
    private String mpm;
    
    @Column(name = "mpf")
    private String mpf;
    
    @Column(name = "cnmp")
    private String cnmp;
    
    /**
     * Lazy many-to-one on id_orgaoprimeirodestino: the Orgao is loaded on first access. No
     * optional=false is set, so the column may be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_orgaoprimeirodestino")
    private Orgao primeiroDestino;

    /**
     * No-argument constructor that JPA needs to build instances read from the database.
     */
    public Assunto() {
        super();
    }

    /**
     * Passes the id to Item's constructor and leaves every field of this class null.
     */
    public Assunto(Long id) {
        super(id);
    }

    public Long getCodAssunto() {
        return codAssunto;
    }

    /**
     * Accepts null; the mapping declares no nullable or unique constraint on cod_assunto.
     */
    public void setCodAssunto(Long codAssunto) {
        this.codAssunto = codAssunto;
    }

    public String getDispositivoLegal() {
        return dispositivoLegal;
    }

    public void setDispositivoLegal(String dispositivoLegal) {
        this.dispositivoLegal = dispositivoLegal;
    }

    public String getArtigo() {
        return artigo;
    }

    public void setArtigo(String artigo) {
        this.artigo = artigo;
    }

    public String getGlossario() {
        return glossario;
    }

    public void setGlossario(String glossario) {
        this.glossario = glossario;
    }

    /**
     * Returns the raw text; no conversion to a yes or no value happens here.
     */
    public String getSigiloso() {
        return sigiloso;
    }

    public void setSigiloso(String sigiloso) {
        this.sigiloso = sigiloso;
    }

    public String getAssuntoSecundario() {
        return assuntoSecundario;
    }

    public void setAssuntoSecundario(String assuntoSecundario) {
        this.assuntoSecundario = assuntoSecundario;
    }

    public String getCrimeAntecedente() {
        return crimeAntecedente;
    }

    public void setCrimeAntecedente(String crimeAntecedente) {
        this.crimeAntecedente = crimeAntecedente;
    }

    /**
     * The state-court accessors below store and return their text unchanged; none of them trims or
     * validates it.
     */
    public String getJustEs1grau() {
        return justEs1grau;
    }

    public void setJustEs1grau(String justEs1grau) {
        this.justEs1grau = justEs1grau;
    }

    public String getJustEs2grau() {
        return justEs2grau;
    }

    public void setJustEs2grau(String justEs2grau) {
        this.justEs2grau = justEs2grau;
    }

    public String getJustEsJuizadoEs() {
        return justEsJuizadoEs;
    }

    public void setJustEsJuizadoEs(String justEsJuizadoEs) {
        this.justEsJuizadoEs = justEsJuizadoEs;
    }

    public String getJustEsTurmas() {
        return justEsTurmas;
    }

    public void setJustEsTurmas(String justEsTurmas) {
        this.justEsTurmas = justEsTurmas;
    }

    public String getJustEs1grauMil() {
        return justEs1grauMil;
    }

    public void setJustEs1grauMil(String justEs1grauMil) {
        this.justEs1grauMil = justEs1grauMil;
    }

    public String getJustEs2grauMil() {
        return justEs2grauMil;
    }

    public void setJustEs2grauMil(String justEs2grauMil) {
        this.justEs2grauMil = justEs2grauMil;
    }

    public String getJustEsJuizadoEsFp() {
        return justEsJuizadoEsFp;
    }

    public void setJustEsJuizadoEsFp(String justEsJuizadoEsFp) {
        this.justEsJuizadoEsFp = justEsJuizadoEsFp;
    }
    
    public String getJustFed1grau() {
        return justFed1grau;
    }

    public void setJustFed1grau(String justFed1grau) {
        this.justFed1grau = justFed1grau;
    }

    public String getJustFed2grau() {
        return justFed2grau;
    }

    public void setJustFed2grau(String justFed2grau) {
        this.justFed2grau = justFed2grau;
    }

    public String getJustFedJuizadoEs() {
        return justFedJuizadoEs;
    }

    public void setJustFedJuizadoEs(String justFedJuizadoEs) {
        this.justFedJuizadoEs = justFedJuizadoEs;
    }

    public String getJustFedTurmas() {
        return justFedTurmas;
    }

    public void setJustFedTurmas(String justFedTurmas) {
        this.justFedTurmas = justFedTurmas;
    }

    /**
     * The accessors follow the underscore field name, so the property is exposed as
     * just_fed_nacional.
     */
    public String getJust_fed_nacional() {
        return just_fed_nacional;
    }

    public void setJust_fed_nacional(String just_fed_nacional) {
        this.just_fed_nacional = just_fed_nacional;
    }
    
    public String getJustFedRegional() {
        return justFedRegional;
    }

    public void setJustFedRegional(String justFedRegional) {
        this.justFedRegional = justFedRegional;
    }

    public String getJustTrab1grau() {
        return justTrab1grau;
    }

    public void setJustTrab1grau(String justTrab1grau) {
        this.justTrab1grau = justTrab1grau;
    }

    public String getJustTrab2grau() {
        return justTrab2grau;
    }

    public void setJustTrab2grau(String justTrab2grau) {
        this.justTrab2grau = justTrab2grau;
    }

    public String getJustTrabTst() {
        return justTrabTst;
    }

    public void setJustTrabTst(String justTrabTst) {
        this.justTrabTst = justTrabTst;
    }

    /**
     * Like every accessor here, these read and write the field directly with no defaults, so an
     * unset value reads as null.
     */
    public String getStf() {
        return stf;
    }

    public void setStf(String stf) {
        this.stf = stf;
    }

    public String getStj() {
        return stj;
    }

    public void setStj(String stj) {
        this.stj = stj;
    }

    public String getCjf() {
        return cjf;
    }

    public void setCjf(String cjf) {
        this.cjf = cjf;
    }

    public String getCnj() {
        return cnj;
    }

    public void setCnj(String cnj) {
        this.cnj = cnj;
    }

    public String getJustMilUniao1grau() {
        return justMilUniao1grau;
    }

    public void setJustMilUniao1grau(String justMilUniao1grau) {
        this.justMilUniao1grau = justMilUniao1grau;
    }

    public String getJustMilUniaoStm() {
        return justMilUniaoStm;
    }

    public void setJustMilUniaoStm(String justMilUniaoStm) {
        this.justMilUniaoStm = justMilUniaoStm;
    }

    public String getJustMilEst1grau() {
        return justMilEst1grau;
    }

    public void setJustMilEst1grau(String justMilEst1grau) {
        this.justMilEst1grau = justMilEst1grau;
    }

    public String getJustMilEstTjm() {
        return justMilEstTjm;
    }

    public void setJustMilEstTjm(String justMilEstTjm) {
        this.justMilEstTjm = justMilEstTjm;
    }

    public String getJustElei1grau() {
        return justElei1grau;
    }

    public void setJustElei1grau(String justElei1grau) {
        this.justElei1grau = justElei1grau;
    }

    public String getJustElei2grau() {
        return justElei2grau;
    }

    public void setJustElei2grau(String justElei2grau) {
        this.justElei2grau = justElei2grau;
    }

    public String getJustEleiTse() {
        return justEleiTse;
    }

    public void setJustEleiTse(String justEleiTse) {
        this.justEleiTse = justEleiTse;
    }

    /**
     * Raw tipo_item text; no enumeration or check restricts what is stored.
     */
    public String getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }
    
    /**
     * The MPE to CNMP accessors follow the same pattern and return null for NULL columns.
     */
    public String getMpe() {
        return mpe;
    }
    
    public void setMpe(String mpe) {
        this.mpe = mpe;
    }
    
    public String getMpt() {
        return mpt;
    }
    
    public void setMpt(String mpt) {
        this.mpt = mpt;
    }
    
    public String getMpm() {
        return mpm;
    }
    
    public void setMpm(String mpm) {
        this.mpm = mpm;
    }
    
    public String getMpf() {
        return mpf;
    }
    
    public void setMpf(String mpf) {
        this.mpf = mpf;
    }
    
    public String getCnmp() {
        return cnmp;
    }
    
    public void setCnmp(String cnmp) {
        this.cnmp = cnmp;
    }

    /**
     * Accessors for just_tu_es_un come after the MPE to CNMP accessors, although the field is
     * declared with the state-court group.
     */
    public String getJustTuEsUn() {
        return justTuEsUn;
    }

    public void setJustTuEsUn(String justTuEsUn) {
        this.justTuEsUn = justTuEsUn;
    }
        
    /**
     * Returns the lazily mapped Orgao as the JPA provider supplies it, possibly an uninitialized
     * proxy; reading its fields after the persistence context closes may fail.
     */
    public Orgao getPrimeiroDestino() {
        return primeiroDestino;
    }
    
    /**
     * Sets only the association, whose key is written to id_orgaoprimeirodestino; no cascade is
     * declared, so saving an Assunto does not save a new Orgao.
     */
    public void setPrimeiroDestino(Orgao primeiroDestino) {
        this.primeiroDestino = primeiroDestino;
    }
    
    /**
     * May return null as well as true or false.
     */
    public Boolean getNaoSelecionavel() {
        return naoSelecionavel;
    }
    
    /**
     * Passing null stores SQL NULL in naoselecionavel, not false.
     */
    public void setNaoSelecionavel(Boolean naoSelecionavel) {
        this.naoSelecionavel = naoSelecionavel;
    }
    
}
