/*
 * Maps one row of the licitacao table in the licitacao schema to a JPA entity with soft deletion.
 * The excluido column marks removed rows, and Hibernate's @Where clause hides any row whose
 * excluido is not 'f', both for this entity and for its two child lists. Scalar columns are plain
 * fields behind getters and setters that do no checks, so nulls and any values pass straight
 * through. Eight many-to-one links load lazily. The item and attachment lists are owned by the
 * child side through its licitacao property, and saves, merges and deletes cascade from this
 * entity to them.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.catalogo.model.entities.Natureza;
import mppb.publico.model.entities.Pessoa;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Entity class for Entity: Licitacao
 *
 */
@Table(name = "licitacao", schema = "licitacao")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.licitacao_id_seq")
@Where(clause = "excluido='f'")
public class Licitacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = -9161891293700867819L;
    public static final Long AGUARDANDO_PUBLICACAO = 1L;
    public static final Long CANCELADA = 12L;
    /**
     * Key drawn from the licitacao.licitacao_id_seq sequence through the generator named sequence
     * declared on the class. It stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;
    @Column(name = "excluido")
    private Boolean excluido;
    @Column(name = "numero")
    private Long numero;
    @Column(name = "motivocancelamento")
    private String motivoCancelamento;
    @Column(name = "tipo")
    private String tipo;
    @Column(name = "exercicio")
    private Integer exercicio;
    @Column(name = "datarealizacao")
    private Date dataRealizacao;
    @Column(name = "inciso")
    private String inciso;
    @Column(name = "datapublicacao")
    private Date dataPublicacao;
    @Column(name = "dataregistro")
    private Date dataRegistro;
    /**
     * Fetched lazily: Hibernate puts a proxy here and loads the Modalidade row on first access.
     * That access needs an open session, and reading it from a detached Licitacao raises
     * LazyInitializationException. The same holds for every ManyToOne link below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modalidade")
    private Modalidade modalidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_julgamento")
    private Julgamento julgamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_situacao")
    private Situacao situacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_natureza")
    private Natureza natureza;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_editalpadrao")
    private EditalPadrao editalPadrao;
    /**
     * Second link to Pessoa, through its own column id_modificadoreditalpadrao and independent of
     * criador below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modificadoreditalpadrao")
    private Pessoa modificadorEditalPadrao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_criador")
    private Pessoa criador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_comissao")
    private Comissao comissao;
    /**
     * Stored as a binary floating-point Double, so a value such as 0.1 is not held exactly. Sums
     * of such values can differ from decimal arithmetic in the last digits.
     */
    @Column(name = "valorestimado")
    private Double valorEstimado;
    @Column(name = "reajuste")
    private String reajuste;
    @Column(name = "entrega")
    private String entrega;
    @Column(name = "pagamento")
    private String pagamento;
    @Column(name = "objeto")
    private String objeto;
    @Column(name = "resumoobjeto")
    private String resumoObjeto;
    @Column(name = "edital")
    private String edital;
    @Column(name = "modificado")
    private Boolean modificado;

    @OneToMany(mappedBy = "licitacao", fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    @Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST})
    @Where(clause = "excluido='f'")
    private List<ItemLicitacao> itensLicitacao;

    /**
     * Mapped the same way as itensLicitacao. Anexo owns the licitacao column and the same cascades
     * apply, including orphan deletion of attachments removed from the list. Only rows with
     * excluido 'f' are loaded.
     */
    @OneToMany(mappedBy = "licitacao", fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    @Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST})
    @Where(clause = "excluido='f'")
    private List<Anexo> anexos;

    /**
     * Sets only the key. Every other field, including both lists, stays null, so getItensLicitacao
     * on such an instance returns null rather than an empty list.
     */
    public Licitacao(Long id) {
        this.id = id;
    }

    /**
     * No-argument constructor, which JPA needs in order to instantiate the entity when loading
     * rows.
     */
    public Licitacao() {
        //default
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getExcluido() {
        return excluido;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getExercicio() {
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public Date getDataRealizacao() {
        return dataRealizacao;
    }

    public void setDataRealizacao(Date dataRealizacao) {
        this.dataRealizacao = dataRealizacao;
    }

    public Date getDataPublicacao() {
        return dataPublicacao;
    }

    public void setDataPublicacao(Date dataPublicacao) {
        this.dataPublicacao = dataPublicacao;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public Modalidade getModalidade() {
        return modalidade;
    }

    public void setModalidade(Modalidade modalidade) {
        this.modalidade = modalidade;
    }

    public Julgamento getJulgamento() {
        return julgamento;
    }

    public void setJulgamento(Julgamento julgamento) {
        this.julgamento = julgamento;
    }

    public Situacao getSituacao() {
        return situacao;
    }

    public void setSituacao(Situacao situacao) {
        this.situacao = situacao;
    }

    public Natureza getNatureza() {
        return natureza;
    }

    public void setNatureza(Natureza natureza) {
        this.natureza = natureza;
    }  
    
    public EditalPadrao getEditalPadrao() {
        return editalPadrao;
    }

    public void setEditalPadrao(EditalPadrao editalPadrao) {
        this.editalPadrao = editalPadrao;
    }
    
    public Pessoa getModificadorEditalPadrao() {
        return modificadorEditalPadrao;
    }

    public void setModificadorEditalPadrao(Pessoa modificadorEditalPadrao) {
        this.modificadorEditalPadrao = modificadorEditalPadrao;
    }

    public Pessoa getCriador() {
        return criador;
    }

    public void setCriador(Pessoa criador) {
        this.criador = criador;
    }

    public Double getValorEstimado() {
        return valorEstimado;
    }

    public void setValorEstimado(Double valorEstimado) {
        this.valorEstimado = valorEstimado;
    }

    public String getReajuste() {
        return reajuste;
    }

    public void setReajuste(String reajuste) {
        this.reajuste = reajuste;
    }

    public String getPagamento() {
        return pagamento;
    }

    public void setPagamento(String pagamento) {
        this.pagamento = pagamento;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }
    
    public String getResumoObjeto() {
        return resumoObjeto;
    }

    public void setResumoObjeto(String resumoObjeto) {
        this.resumoObjeto = resumoObjeto;
    }

    public String getEdital() {
        return edital;
    }

    public void setEdital(String edital) {
        this.edital = edital;
    }

    public Boolean getModificado() {
        return modificado;
    }

    public void setModificado(Boolean modificado) {
        this.modificado = modificado;
    }

    public String getMotivoCancelamento() {
        return motivoCancelamento;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    public String getEntrega() {
        return entrega;
    }

    public void setEntrega(String entrega) {
        this.entrega = entrega;
    }

    /**
     * Returns the lazily loaded collection as held. Iterating it needs an open session, and on an
     * instance built with new it is null until set.
     */
    public List<ItemLicitacao> getItensLicitacao() {
        return itensLicitacao;
    }

    /**
     * Replaces the collection reference. With delete-orphan cascading, Hibernate tracks the
     * collection instance it loaded, so swapping a different list into a managed entity can make
     * the flush fail. Editing the returned list keeps that tracking intact.
     */
    public void setItensLicitacao(List<ItemLicitacao> itensLicitacao) {
        this.itensLicitacao = itensLicitacao;
    }

    public List<Anexo> getAnexos() {
        return anexos;
    }

    /**
     * The same rule as setItensLicitacao applies, since anexos also cascades delete-orphan.
     */
    public void setAnexos(List<Anexo> anexos) {
        this.anexos = anexos;
    }

    public Comissao getComissao() {
        return comissao;
    }

    public void setComissao(Comissao comissao) {
        this.comissao = comissao;
    }

    public String getInciso() {
        return inciso;
    }

    public void setInciso(String inciso) {
        this.inciso = inciso;
    }
}
