/*
 * Maps one row of almoxarifado.itempedido, tying a Pedido to the Estoque it draws from and to the
 * exit Movimento that served it. This side holds all three foreign keys, so Pedido.itensPedido and
 * Movimento.itemPedido are only read through these fields. A line is attached to an order or an
 * exit by setting pedido or movimentoSaida here. Rows whose excluido is not 'f' are filtered out
 * of every load.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import org.hibernate.annotations.Where;

/**
 * One line of a Pedido: the stock asked for, the quantities asked and served, and the exit that
 * served it.
 */
@Table(name = "itempedido", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.itempedido_id_seq")
@Where(clause = "excluido='f'")
public class ItemPedido extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts false so a new line passes the excluido='f' filter here and in the Pedido's item
     * list.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    /**
     * Both quantities are nullable Doubles, and nothing in this class relates qtdAtendida to
     * qtdSolicitada or to the stock balance.
     */
    @Column(name = "qtdsolicitada")
    private Double qtdSolicitada;

    @Column(name = "qtdatendida")
    private Double qtdAtendida;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_estoque")
    private Estoque estoque;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pedido")
    private Pedido pedido;

    /**
     * Owning side of the one-to-one with Movimento: column id_movimentosaida is written from here
     * and is null until an exit is set. There is no cascade, so the movement has to be saved on
     * its own.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_movimentosaida")
    private Movimento movimentoSaida;

    public ItemPedido() {}

    public ItemPedido(Long id) {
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

    public Double getQtdSolicitada() {
        return qtdSolicitada;
    }

    public void setQtdSolicitada(Double qtdSolicitada) {
        this.qtdSolicitada = qtdSolicitada;
    }

    public Double getQtdAtendida() {
        return qtdAtendida;
    }

    public void setQtdAtendida(Double qtdAtendida) {
        this.qtdAtendida = qtdAtendida;
    }

    public Estoque getEstoque() {
        return estoque;
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public Movimento getMovimentoSaida() {
        return movimentoSaida;
    }

    public void setMovimentoSaida(Movimento movimentoSaida) {
        this.movimentoSaida = movimentoSaida;
    }
}
