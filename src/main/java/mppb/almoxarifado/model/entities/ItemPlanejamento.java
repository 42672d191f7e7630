/*
 * Maps a row of almoxarifado.itemPlanejamento, which ties one catalog Item to one Planejamento.
 * Each row holds the figures planned for that item: unit price, cmm, quantity, quantity in stock,
 * maximum and minimum stock, pontoPedido and classe. Rows are deleted logically through the
 * excluido flag. The class-level @Where hides flagged rows from loads of this entity, so callers
 * set excluido instead of removing rows.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import javax.persistence.CascadeType;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Only rows whose excluido equals 'f' are loaded. Because excluido has no default here, an
 * instance saved with excluido left null is written as null and then never matches the clause.
 */
@Table(name = "itemPlanejamento", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.itemplanejamento_id_seq")
@Where(clause = "excluido='f'")
public class ItemPlanejamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    @Column(name = "excluido")
    private Boolean excluido;

    /**
     * A primitive, so a new instance starts as false, and a null column value cannot be loaded
     * into it.
     */
    @Column(name = "itemnovo")
    private boolean itemNovo;

    @Column(name = "preco_unitario")
    private Double precoUnitario;

    @Column(name = "cmm")
    private Double cmm;

    @Column(name = "quantidade")
    private Double quantidade;

    @Column(name = "quantidadeestoque")
    private Double quantidadeEstoque;

    @Column(name = "estoquemaximo")
    private Double estoqueMaximo;

    @Column(name = "estoqueminimo")
    private Double estoqueMinimo;

    @Column(name = "pontopedido")
    private Double pontoPedido;

    @Column(name = "classe")
    private String classe;

    /**
     * Loaded lazily. Both the JPA and the Hibernate cascade lists apply, so persist, merge,
     * save-or-update through the Hibernate session and refresh all reach the Planejamento as well;
     * delete does not.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH })
    @JoinColumn(name = "id_planejamento")
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    private Planejamento planejamento;

    /**
     * Has no cascade, so the Item must already be persistent when this entity is flushed. Saving
     * an ItemPlanejamento never creates or updates its Item.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item")
    private Item item;

    public ItemPlanejamento() {}

    /**
     * Sets only the id, so every other field is null and itemNovo is false.
     */
    public ItemPlanejamento(Long id) {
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

    public Double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(Double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public Planejamento getPlanejamento() {
        return planejamento;
    }

    public void setPlanejamento(Planejamento planejamento) {
        this.planejamento = planejamento;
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

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public void setQuantidadeEstoque(Double quantidadeEstoque) {
        this.quantidadeEstoque = quantidadeEstoque;
    }

    public boolean getItemNovo() {
        return itemNovo;
    }

    public void setItemNovo(boolean itemNovo) {
        this.itemNovo = itemNovo;
    }

    public Double getEstoqueMaximo() {
        return estoqueMaximo;
    }

    public void setEstoqueMaximo(Double estoqueMaximo) {
        this.estoqueMaximo = estoqueMaximo;
    }

    public Double getEstoqueMinimo() {
        return estoqueMinimo;
    }

    public void setEstoqueMinimo(Double estoqueMinimo) {
        this.estoqueMinimo = estoqueMinimo;
    }

    public Double getPontoPedido() {
        return pontoPedido;
    }

    public void setPontoPedido(Double pontoPedido) {
        this.pontoPedido = pontoPedido;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    /**
     * Static accessor for the serialization constant; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
