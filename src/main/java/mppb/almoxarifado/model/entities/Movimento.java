/*
 * Maps one row of almoxarifado.movimento: one entry or exit of a quantity against an Estoque, with
 * the supplier, servidor and sector involved. Two self-references link an exit to the entry it
 * generated: movimentoGerador holds the foreign key and movimentoGerado is its read-only inverse.
 * Saving a movement cascades to its stock and to its generating movement, so one save of a
 * generated entry also writes the exit behind it and the stocks both point to. Estoque's balance
 * comes from its own stored totals, not from these rows.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Stock movement: tipo "E" entrada / "S" saída, status "E" efetuado / "C" cancelado. An exit to
 * a sub-almoxarifado generates an entry there, which points back at it (movimentoGerador).
 */
@Table(name = "movimento", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.movimento_id_seq")
@Where(clause = "excluido='f'")
public class Movimento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts false so a new movement passes the excluido='f' filter of this class and of
     * Estoque.movimentos.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    /**
     * tipo and status take single-letter codes, and nothing here checks them, so any other value
     * is stored as given.
     */
    @Column(name = "tipo")
    private String tipo;

    @Column(name = "status")
    private String status;

    /**
     * quantidade and precoUnitario are nullable Doubles, and nothing here multiplies them or
     * checks their sign.
     */
    @Column(name = "quantidade")
    private Double quantidade;

    @Column(name = "precounitario")
    private Double precoUnitario;

    @Column(name = "notafiscal")
    private String notaFiscal;

    @Column(name = "datamovimento")
    private Date dataMovimento;

    @Column(name = "datacancelamento")
    private Date dataCancelamento;

    /**
     * Owning side of Estoque.movimentos: this id_estoque is what puts the movement in that list.
     * The JPA and Hibernate cascades together make persist, merge and Session save or update of a
     * movement also write its stock.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "id_estoque")
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    private Estoque estoque;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_fornecedor")
    private Pessoa fornecedor;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_servidor")
    private Servidor servidor;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_setor")
    private Setor setor;

    /**
     * Owning side of the link: id_movimentogerador is set on the generated entry and points at the
     * exit that produced it. With these cascades, saving the entry also saves or updates that
     * exit.
     */
    @OneToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "id_movimentogerador")
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    private Movimento movimentoGerador;

    /**
     * Inverse of movimentoGerador: setting it writes nothing, and the link is saved only when the
     * other movement's movimentoGerador points here.
     */
    @OneToOne(mappedBy = "movimentoGerador", fetch = FetchType.LAZY)
    private Movimento movimentoGerado;

    /**
     * Inverse of ItemPedido.movimentoSaida: the key lives in the itempedido table, so changes made
     * through this field are not written.
     */
    @OneToOne(mappedBy = "movimentoSaida", fetch = FetchType.LAZY)
    private ItemPedido itemPedido;

    public Movimento() {}

    public Movimento(Long id) {
        this.id = id;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(Double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public String getNotaFiscal() {
        return notaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        this.notaFiscal = notaFiscal;
    }

    public Date getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public Date getDataCancelamento() {
        return dataCancelamento;
    }

    public void setDataCancelamento(Date dataCancelamento) {
        this.dataCancelamento = dataCancelamento;
    }

    public Estoque getEstoque() {
        return estoque;
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
    }

    public Pessoa getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Pessoa fornecedor) {
        this.fornecedor = fornecedor;
    }

    public Servidor getServidor() {
        return servidor;
    }

    public void setServidor(Servidor servidor) {
        this.servidor = servidor;
    }

    public Setor getSetor() {
        return setor;
    }

    public void setSetor(Setor setor) {
        this.setor = setor;
    }

    public Movimento getMovimentoGerador() {
        return movimentoGerador;
    }

    public void setMovimentoGerador(Movimento movimentoGerador) {
        this.movimentoGerador = movimentoGerador;
    }

    public Movimento getMovimentoGerado() {
        return movimentoGerado;
    }

    public void setMovimentoGerado(Movimento movimentoGerado) {
        this.movimentoGerado = movimentoGerado;
    }

    public ItemPedido getItemPedido() {
        return itemPedido;
    }

    public void setItemPedido(ItemPedido itemPedido) {
        this.itemPedido = itemPedido;
    }
}
