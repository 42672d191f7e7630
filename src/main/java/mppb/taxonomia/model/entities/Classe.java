/*
 * Maps rows of taxonomia.classes onto an entity that extends Item, with id_item as the key column
 * that joins this table to its Item parent row. Beside plain text columns it holds an eagerly
 * loaded initial Movimento, five lazy many-to-many links and one lazy one-to-many set of
 * ClasseAssuntoTipoDocumento rows. Static Long ids and three fixed lists of them let callers test
 * a class id against known groups with equals or contains. Hibernate fills each lazy collection on
 * first access, which needs the entity to be attached to an open session.
 */
package mppb.taxonomia.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Arrays;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.ClasseAssuntoTipoDocumento;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.publico.model.entities.Orgao;

import org.hibernate.annotations.Cascade;

/**
 * Loading a Classe reads taxonomia.classes together with the parent Item row that shares the same
 * key value through id_item.
 */
@Entity
@Table(name = "classes", schema = "taxonomia")
@PrimaryKeyJoinColumn(name = "id_item")
@Name(singular = "classe", plural = "classes")
public class Classe extends Item {
	private static final long serialVersionUID = 1L;
	
	//PRE PROCESSUAL
	public static final Long CLASSE_INQUERITO_CIVIL = 910004L;
	/**
	 * Every id constant in this class is a boxed Long above 127, outside the Long.valueOf cache,
	 * so two equal ids boxed separately are distinct objects; compare them with equals, or with
	 * contains on the lists below, never with ==.
	 */
	public static final Long CLASSE_NOTICIA_DE_FATO = 910002L;
	public static final Long CLASSE_PROCEDIMENTO_ADMINISTRATIVO = 910005L;
	public static final Long CLASSE_PROCEDIMENTO_PREPARATORIO = 910003L;
	
	/**
	 * Neither this id nor CLASSE_EXPEDIENTE_INTERNO belongs to any of the three lists below, so a
	 * contains test on those lists is false for both.
	 */
	public static final Long CLASSE_PROCEDIMENTO_INVESTIGATORIO_CRIMINAL = 1733L;
	public static final Long CLASSE_EXPEDIENTE_INTERNO = 1000023L;
	
	//CORREICIONAL - ADMINISTRATIVO
	public static final Long CLASSE_PROCESSO_ADMINISTRATIVO = 1298L;
	public static final Long CLASSE_SINDICANCIA = 1308L;
	public static final Long CLASSE_RECLAMACAO_DISCIPLINAR = 1301L;
	public static final Long CLASSE_CORREICAO_EXTRAORDINARIA = 1303L;
	public static final Long CLASSE_INSPECAO = 1304L;
	public static final Long CLASSE_CORREICAO_ORDINARIA = 1307L;
	public static final Long CLASSE_PEDIDO_PROVIDENCIAS = 1199L;
	public static final Long CLASSE_DISCIPLINAR_MAGISTRADO = 1264L;
	public static final Long CLASSE_CONSULTA = 1680L;
	
	/**
	 * Arrays.asList gives a fixed-size list backed by an array, so add or remove throws
	 * UnsupportedOperationException. Example: CLASSES_EXTRAJUDICIAIS.contains(910003L) autoboxes
	 * the literal, matches CLASSE_PROCEDIMENTO_PREPARATORIO by equals and returns true.
	 */
	public static final List<Long> CLASSES_EXTRAJUDICIAIS = Arrays.asList(CLASSE_INQUERITO_CIVIL, CLASSE_NOTICIA_DE_FATO, CLASSE_PROCEDIMENTO_ADMINISTRATIVO, CLASSE_PROCEDIMENTO_PREPARATORIO);
	/**
	 * CLASSE_PEDIDO_PROVIDENCIAS (1199) is in this list and also in CLASSES_CORREGEDORIA, so a
	 * class with that id matches both groups, while CLASSE_PROCESSO_ADMINISTRATIVO (1298) matches
	 * only this one.
	 */
	public static final List<Long> CLASSES_ADMINISTRATIVAS = Arrays.asList(CLASSE_PEDIDO_PROVIDENCIAS, CLASSE_PROCESSO_ADMINISTRATIVO);
	/**
	 * Holds eight ids: every constant of the correctional group above except
	 * CLASSE_PROCESSO_ADMINISTRATIVO. Order has no effect on contains, which scans the list by
	 * equals.
	 */
	public static final List<Long> CLASSES_CORREGEDORIA = Arrays.asList(CLASSE_RECLAMACAO_DISCIPLINAR, CLASSE_CORREICAO_EXTRAORDINARIA, CLASSE_INSPECAO, CLASSE_CONSULTA, CLASSE_CORREICAO_ORDINARIA, CLASSE_SINDICANCIA, CLASSE_DISCIPLINAR_MAGISTRADO, CLASSE_PEDIDO_PROVIDENCIAS);
	
    /**
     * The text columns are stored and returned as they are, with no trimming or validation; a SQL
     * NULL arrives as null.
     */
    @Column(name = "natureza")
    private String natureza;
    
    /**
     * JPA loads a ManyToOne eagerly by default, so reading a Classe also fetches its Movimento. No
     * cascade is set, so the Movimento must already be persistent when the Classe is saved, and
     * the join column allows null, leaving a Classe without an initial movement.
     */
    @ManyToOne
    @JoinColumn(name = "id_movimentoinicial")
    private Movimento movimentoInicial;   
    
    @Column(name = "dispositivo_legal")
    private String dispositivoLegal;
    
    @Column(name = "artigo")
    private String artigo;
    
    @Column(name = "sigla")
    private String sigla;
    
    /**
     * The Java name differs from the column sigilosomppb. As a Boolean it is null when the column
     * is NULL, and unboxing null in a condition throws NullPointerException;
     * Boolean.TRUE.equals(getSigiloso()) treats null as false.
     */
    @Column(name = "sigilosomppb")
    private Boolean sigiloso;
    
    @Column(name = "sigla_antiga")
    private String siglaAntiga;
    
    @Column(name = "polo_ativo")
    private String poloAtivo;
    
    @Column(name = "polo_passivo")
    private String poloPassivo;
    
    @Column(name = "glossario")
    private String glossario;
    
    @Column(name = "numeracao_propria")
    private String numeracaoPropria;
    
    /**
     * From here down to cnmp, each field maps one text column with no conversion, and the matching
     * getters and setters further down only pass the value through.
     */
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
    
    @Column(name = "just_fed_1grau")
    private String justFed1grau;
    
    @Column(name = "just_fed_2grau")
    private String justFed2grau;
    
    @Column(name = "just_fed_juizado_es")
    private String justFedJuizadoEs;
    
    @Column(name = "just_fed_turmas")
    private String justFedTurmas;
    
    @Column(name = "just_fed_nacional")
    private String justFedNacional;
    
    @Column(name = "just_fed_regional")
    private String justFedRegional;
    
    @Column(name = "just_trab_1grau")
    private String justTrab1grau;
    
    @Column(name = "just_trab_2grau")
    private String justTrab2grau;
    
    @Column(name = "just_trab_tst")
    private String justTrabTst;
    
    @Column(name = "stf")
    private String stf;
    
    @Column(name = "stj")
    private String stj;
    
    @Column(name = "cjf")
    private String cjf;
    
    @Column(name = "cnj")
    private String cnj;
    
    @Column(name = "just_mil_uniao_1grau")
    private String justMilUniao1grau;
    
    @Column(name = "just_mil_uniao_stm")
    private String justMilUniaoStm;
    
    @Column(name = "just_mil_est_1grau")
    private String justMilEst1grau;
    
    @Column(name = "just_mil_est_tjm")
    private String justMilEstTjm;
    
    @Column(name = "just_elei_1grau")
    private String justElei1grau;
    
    @Column(name = "just_elei_2grau")
    private String justElei2grau;
    
    @Column(name = "just_elei_tse")
    private String justEleiTse;
    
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
     * Removing a Classe removes only its ClasseAssunto join rows; the linked Assunto entities
     * themselves are kept.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
    @JoinTable(name = "ClasseAssunto", schema = "taxonomia", joinColumns = @JoinColumn(name = "id_classe"), inverseJoinColumns = @JoinColumn(name = "id_assunto"))
    private List<Assunto> assuntos;
    
    /**
     * Self-link through protocolo.FluxoConversao: this Classe is id_classeanterior and each
     * element is an id_classeproxima. Removing a Classe removes only its FluxoConversao rows, the
     * same way it does for assuntos; the target classes are kept.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
    @JoinTable(name = "FluxoConversao", schema = "protocolo", joinColumns = @JoinColumn(name = "id_classeanterior"), inverseJoinColumns = @JoinColumn(name = "id_classeproxima"))
    private List<Classe> classesConversao;
    
    /**
     * Join table lives in the protocolo schema, not taxonomia. Removing a Classe removes only the
     * conf_orgaoclasse rows, not the Orgao entities.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinTable(name = "conf_orgaoclasse", schema = "protocolo", joinColumns = @JoinColumn(name = "id_classe"), inverseJoinColumns = @JoinColumn(name = "id_orgao"))
	private List<Orgao> orgaos;
    
    /**
     * Same cascade set as orgaos, so deleting a Classe removes only its conf_grupoorgaoclasse
     * rows, not the GrupoOrgao entities.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinTable(name = "conf_grupoorgaoclasse", schema = "protocolo", joinColumns = @JoinColumn(name = "id_classe"), inverseJoinColumns = @JoinColumn(name = "id_grupoorgao"))
	private List<GrupoOrgao> gruposOrgao;
    
    /**
     * Owning side with no cascade: saving a Classe writes the protocolo.ClasseTipoDocumento join
     * rows from this list, but each TipoDocumento in it must already be persistent, since
     * Hibernate will not save it and fails the flush on a transient one.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "ClasseTipoDocumento", schema = "protocolo", joinColumns = @JoinColumn(name = "id_classe"), inverseJoinColumns = @JoinColumn(name = "id_tipodocumento"))
    private List<TipoDocumento> tiposDocumento;
        
    /**
     * Inverse side: ClasseAssuntoTipoDocumento.classe holds the foreign key, so an element added
     * here is stored linked only if its classe is set to this Classe. The Hibernate DELETE cascade
     * deletes every child row when the Classe is deleted, and DELETE_ORPHAN deletes a child once
     * it is taken out of this list and the session flushes.
     */
    @OneToMany(mappedBy = "classe", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST})
	private List<ClasseAssuntoTipoDocumento> classesTiposDocumento;

	public String getNatureza() {
		return natureza;
	}

	public void setNatureza(String natureza) {
		this.natureza = natureza;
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

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getSiglaAntiga() {
		return siglaAntiga;
	}

	public void setSiglaAntiga(String siglaAntiga) {
		this.siglaAntiga = siglaAntiga;
	}

	public String getPoloAtivo() {
		return poloAtivo;
	}

	public void setPoloAtivo(String poloAtivo) {
		this.poloAtivo = poloAtivo;
	}

	public String getPoloPassivo() {
		return poloPassivo;
	}

	public void setPoloPassivo(String poloPassivo) {
		this.poloPassivo = poloPassivo;
	}

	public String getGlossario() {
		return glossario;
	}

	public void setGlossario(String glossario) {
		this.glossario = glossario;
	}

	public String getNumeracaoPropria() {
		return numeracaoPropria;
	}

	public void setNumeracaoPropria(String numeracaoPropria) {
		this.numeracaoPropria = numeracaoPropria;
	}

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

	public String getJustTuEsUn() {
		return justTuEsUn;
	}

	public void setJustTuEsUn(String justTuEsUn) {
		this.justTuEsUn = justTuEsUn;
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

	public String getJustFedNacional() {
		return justFedNacional;
	}

	public void setJustFedNacional(String justFedNacional) {
		this.justFedNacional = justFedNacional;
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
	 * Returns the managed list itself, so adding or removing Assunto entries changes the
	 * ClasseAssunto rows at the next flush. Reading it on a detached Classe whose list was never
	 * loaded throws LazyInitializationException.
	 */
	public List<Assunto> getAssuntos() {
		return assuntos;
	}

	/**
	 * On flush the join rows are brought in line with the new list, and any unsaved Assunto in it
	 * is saved through the SAVE_UPDATE and PERSIST cascades.
	 */
	public void setAssuntos(List<Assunto> assuntos) {
		this.assuntos = assuntos;
	}

	/**
	 * Entries added to this list are only linked through join rows, never saved; each must already
	 * exist.
	 */
	public List<TipoDocumento> getTiposDocumento() {
		return tiposDocumento;
	}

	public void setTiposDocumento(List<TipoDocumento> tiposDocumento) {
		this.tiposDocumento = tiposDocumento;
	}

	/**
	 * Can return null as well as true or false.
	 */
	public Boolean getSigiloso() {
		return sigiloso;
	}

	public void setSigiloso(Boolean sigiloso) {
		this.sigiloso = sigiloso;
	}

	/**
	 * Entries are other Classe entities reached through protocolo.FluxoConversao. The mapping lets
	 * one class list a second while the second lists the first, so a recursive walk over
	 * classesConversao needs a visited set to terminate.
	 */
	public List<Classe> getClassesConversao() {
		return classesConversao;
	}

	/**
	 * An unsaved Classe inside the new list is saved together with this one through the cascades.
	 */
	public void setClassesConversao(List<Classe> classesConversao) {
		this.classesConversao = classesConversao;
	}

	/**
	 * Links go through protocolo.conf_orgaoclasse; editing this live list changes those rows at
	 * the next flush.
	 */
	public List<Orgao> getOrgaos() {
		return orgaos;
	}

	public void setOrgaos(List<Orgao> orgaos) {
		this.orgaos = orgaos;
	}

	/**
	 * Links go through protocolo.conf_grupoorgaoclasse and follow the same flush rules as
	 * getOrgaos.
	 */
	public List<GrupoOrgao> getGruposOrgao() {
		return gruposOrgao;
	}

	public void setGruposOrgao(List<GrupoOrgao> gruposOrgao) {
		this.gruposOrgao = gruposOrgao;
	}

	/**
	 * Children in this list are deleted together with the Classe, and one removed from the list is
	 * deleted at flush.
	 */
	public List<ClasseAssuntoTipoDocumento> getClassesTiposDocumento() {
		return classesTiposDocumento;
	}

	/**
	 * Hibernate tracks orphans on the collection instance it loaded; handing a new list to a
	 * loaded Classe makes the flush fail with an error that a delete-orphan collection is no
	 * longer referenced, whereas changing the contents of the existing list keeps the flush
	 * working.
	 */
	public void setClassesTiposDocumento(
			List<ClasseAssuntoTipoDocumento> classseTiposDocumento) {
		this.classesTiposDocumento = classseTiposDocumento;
	}

	/**
	 * Null when id_movimentoinicial is NULL in the row.
	 */
	public Movimento getMovimentoInicial() {
		return movimentoInicial;
	}

	public void setMovimentoInicial(Movimento movimentoInicial) {
		this.movimentoInicial = movimentoInicial;
	}

	/**
	 * Returns the same Long object as CLASSE_RECLAMACAO_DISCIPLINAR (1301L), giving static getter
	 * access to that single id.
	 */
	public static Long getClasseReclamacaoDisciplinar() {
		return CLASSE_RECLAMACAO_DISCIPLINAR;
	}

}
