/*
 * Maps a row of almoxarifado.inventario, which holds per-exercicio totals for one Estoque:
 * entradas, saidas, preco, saldo anterior and contábil, classe and cmm. Plain getters and setters
 * expose each column. getSaldo derives a running balance from three of those columns without
 * storing it. Ids come from the inventario_id_seq sequence.
 */
package mppb.almoxarifado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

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

@Table(name = "inventario", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.inventario_id_seq")
public class Inventario extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    @Column(name = "exercicio")
    private Integer exercicio;

    /**
     * Loaded lazily, so reading its fields needs an open session. Persisting or merging an
     * Inventario cascades the same operation to its Estoque, but removing one does not.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @JoinColumn(name = "id_estoque")
    private Estoque estoque;

    @Column(name = "entradas")
    private Double entradas;

    @Column(name = "saidas")
    private Double saidas;

    @Column(name = "preco")
    private Double preco;

    /**
     * Stored as given and independent of getSaldo; nothing here keeps the two values in step.
     */
    @Column(name = "saldoContabil")
    private Double saldoContabil;

    @Column(name = "saldoanterior")
    private Double saldoAnterior;

    @Column(name = "classe")
    private String classe;

    @Column(name = "cmm")
    private Double cmm;

    public Inventario() {}

    /**
     * Sets only the id and leaves every other field null, so getSaldo on such an instance returns
     * 0.0.
     */
    public Inventario(Long id) {
        this.id = id;
    }

    @Ignore
    public Double getSaldo() {
        Double entradas = getEntradas();
        Double saidas = getSaidas();
        Double anterior = getSaldoAnterior();

        if (entradas == null) {
            entradas = 0.0;
        }
        if (saidas == null) {
            saidas = 0.0;
        }
        if (anterior == null) {
            anterior = 0.0;
        }
        return anterior + entradas - saidas;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getExercicio() {
        return exercicio;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public Estoque getEstoque() {
        return estoque;
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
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

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public Double getSaldoContabil() {
        return saldoContabil;
    }

    public void setSaldoContabil(Double saldoContabil) {
        this.saldoContabil = saldoContabil;
    }

    public Double getSaldoAnterior() {
        return saldoAnterior;
    }

    public void setSaldoAnterior(Double saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public Double getCmm() {
        return cmm;
    }

    public void setCmm(Double cmm) {
        this.cmm = cmm;
    }
}
