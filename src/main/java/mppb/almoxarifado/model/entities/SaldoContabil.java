/*
 * Maps a row of almoxarifado.saldocontabil for one catalog Item. Each row holds a cmm, a current
 * balance, a contábil balance and a classe, stamped with a date and a mes/ano pair. Rows are
 * deleted logically, and the class-level @Where hides any row whose excluido is not 'f'.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Where;

@Table(name = "saldocontabil", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.saldocontabil_id_seq")
@Where(clause = "excluido='f'")
public class SaldoContabil extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts as false so a newly built instance matches the excluido='f' filter once saved.
     * Setting it to true hides the row from later loads of this entity.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    @Column(name = "data")
    private Date data;

    /**
     * Lazy and without cascade, so the Item must already be persistent, and its data can only be
     * read inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item")
    private Item item;

    @Column(name = "cmm")
    private Double cmm;

    /**
     * Held as text, unlike the numeric saldoContabil, so it can't be used in arithmetic without
     * first being parsed.
     */
    @Column(name = "saldoatual")
    private String saldoAtual;

    @Column(name = "saldocontabil")
    private Double saldoContabil;

    @Column(name = "classe")
    private String classe;

    /**
     * mes and ano are columns separate from data, and nothing here derives one from the other.
     */
    @Column(name = "mes")
    private Integer mes;

    @Column(name = "ano")
    private Integer ano;

    public SaldoContabil() {}

    public SaldoContabil(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Double getCmm() {
        return cmm;
    }

    public void setCmm(Double cmm) {
        this.cmm = cmm;
    }

    public String getSaldoAtual() {
        return saldoAtual;
    }

    public void setSaldoAtual(String saldoAtual) {
        this.saldoAtual = saldoAtual;
    }

    public Double getSaldoContabil() {
        return saldoContabil;
    }

    public void setSaldoContabil(Double saldoContabil) {
        this.saldoContabil = saldoContabil;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }
}
