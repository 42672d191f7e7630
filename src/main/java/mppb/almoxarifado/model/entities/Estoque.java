/*
 * Maps one row of almoxarifado.estoque to a Hibernate entity that totals one item's balance in one
 * sector and owns that stock's list of movements. The class-level @Where drops rows whose excluido
 * is not 'f' from every load and query, so a stock is deleted logically by setting excluido to
 * true. The balance is not stored: getSaldo derives it from three stored totals. Code that records
 * a movement must also update entradas or saidas, or the balance will not change.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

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

import mppb.catalogo.model.entities.Item;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Stock of one item in one almoxarifado: saldo = saldoAnterior + entradas - saidas. Movements are
 * saved through the stock (the list cascades).
 */
@Table(name = "estoque", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.estoque_id_seq")
@Where(clause = "excluido='f'")
public class Estoque extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts false so a new stock row matches the excluido='f' filter once saved, since a null
     * column never equals 'f' in SQL.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    /**
     * saldoAnterior, entradas and saidas are nullable stored totals, and getSaldo reads a null one
     * as zero.
     */
    @Column(name = "saldoanterior")
    private Double saldoAnterior;

    @Column(name = "entradas")
    private Double entradas;

    @Column(name = "saidas")
    private Double saidas;

    @Column(name = "classe")
    private String classe;

    /**
     * Lazy: loaded on first access, which needs the Hibernate session that loaded this stock to
     * still be open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item")
    private Item item;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_almoxarifado")
    private Setor almoxarifado;

    @OneToMany(mappedBy = "estoque", fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    @Where(clause = "excluido='f'")
    private List<Movimento> movimentos;

    public Estoque() {}

    public Estoque(Long id) {
        this.id = id;
    }

    @Ignore
    public Double getSaldo() {
        Double anterior = saldoAnterior == null ? 0.0 : saldoAnterior;
        Double entrou = entradas == null ? 0.0 : entradas;
        Double saiu = saidas == null ? 0.0 : saidas;
        return anterior + entrou - saiu;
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

    public Double getSaldoAnterior() {
        return saldoAnterior;
    }

    public void setSaldoAnterior(Double saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public Double getEntradas() {
        return entradas;
    }

    public void setEntradas(Double entradas) {
        this.entradas = entradas;
    }

    public Double getSaidas() {
        return saidas;
    }

    public void setSaidas(Double saidas) {
        this.saidas = saidas;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Setor getAlmoxarifado() {
        return almoxarifado;
    }

    public void setAlmoxarifado(Setor almoxarifado) {
        this.almoxarifado = almoxarifado;
    }

    public List<Movimento> getMovimentos() {
        return movimentos;
    }

    public void setMovimentos(List<Movimento> movimentos) {
        this.movimentos = movimentos;
    }
}
