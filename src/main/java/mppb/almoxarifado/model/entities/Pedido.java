/*
 * Maps one row of almoxarifado.pedido: an order from one sector to an almoxarifado, with its
 * lines, dates and the responsible servidor. ItemPedido.pedido owns the lines, and the cascades
 * here save and merge them with the order. To build an order, set each ItemPedido's pedido, add it
 * to itensPedido, then save once. Rows whose excluido is not 'f' are filtered out, both here and
 * in the loaded item list.
 */
package mppb.almoxarifado.model.entities;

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

import mppb.publico.model.entities.Servidor;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Order of a sector (origem) to an almoxarifado (destino). Status "P" pendente, "D"
 * disponibilizado, "A" atendido, "N" negado. Items are saved with the order.
 */
@Table(name = "pedido", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.pedido_id_seq")
@Where(clause = "excluido='f'")
public class Pedido extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts false so a new order passes the excluido='f' filter once saved.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    /**
     * Takes the single-letter codes listed above, and nothing here restricts the value or the
     * order in which it changes.
     */
    @Column(name = "status")
    private String status;

    /**
     * Nullable with no default, so a new order holds null rather than false until it is set.
     */
    @Column(name = "impressao")
    private Boolean impressao;

    @Column(name = "datapedido")
    private Date dataPedido;

    @Column(name = "dataatendimento")
    private Date dataAtendimento;

    /**
     * origem and destino are two separate lazy foreign keys to Setor, id_origem and id_destino,
     * loaded on first access while the session is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_origem")
    private Setor origem;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_destino")
    private Setor destino;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_responsavel")
    private Servidor responsavel;

    /**
     * The list writes no keys itself (mappedBy). A line added here without its pedido set is still
     * saved by the cascade, but with a null id_pedido, and is not linked to the order. The JPA
     * cascade covers persist and merge, and the Hibernate one adds Session save and update.
     */
    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    @Where(clause = "excluido='f'")
    private List<ItemPedido> itensPedido;

    public Pedido() {}

    public Pedido(Long id) {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getImpressao() {
        return impressao;
    }

    public void setImpressao(Boolean impressao) {
        this.impressao = impressao;
    }

    public Date getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(Date dataPedido) {
        this.dataPedido = dataPedido;
    }

    public Date getDataAtendimento() {
        return dataAtendimento;
    }

    public void setDataAtendimento(Date dataAtendimento) {
        this.dataAtendimento = dataAtendimento;
    }

    public Setor getOrigem() {
        return origem;
    }

    public void setOrigem(Setor origem) {
        this.origem = origem;
    }

    public Setor getDestino() {
        return destino;
    }

    public void setDestino(Setor destino) {
        this.destino = destino;
    }

    public Servidor getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(Servidor responsavel) {
        this.responsavel = responsavel;
    }

    public List<ItemPedido> getItensPedido() {
        return itensPedido;
    }

    public void setItensPedido(List<ItemPedido> itensPedido) {
        this.itensPedido = itensPedido;
    }
}
