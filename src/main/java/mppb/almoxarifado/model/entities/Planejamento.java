/*
 * Maps one row of almoxarifado.planejamento: a dated purchase plan with a tipo code, a count in
 * quantidadeMeses and its ItemPlanejamento lines. The cascades on itensPlanejamento save and merge
 * the lines with the plan. The key linking them lives on the ItemPlanejamento side. Rows whose
 * excluido is not 'f' are filtered from every load.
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
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Purchase planning. Tipo "T" temporário, "P" planejado, "E" emergencial, "C" por classe.
 */
@Table(name = "planejamento", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.planejamento_id_seq")
@Where(clause = "excluido='f'")
public class Planejamento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Starts false so a new plan matches the excluido='f' filter once saved.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    @Column(name = "data")
    private Date data;

    @Column(name = "tipo")
    private String tipo;

    /**
     * Nullable Integer, and nothing here bounds it or ties it to tipo.
     */
    @Column(name = "quantidademeses")
    private Integer quantidadeMeses;

    @OneToMany(mappedBy = "planejamento", fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
    @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST })
    @Where(clause = "excluido='f'")
    private List<ItemPlanejamento> itensPlanejamento;

    public Planejamento() {}

    public Planejamento(Long id) {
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getQuantidadeMeses() {
        return quantidadeMeses;
    }

    public void setQuantidadeMeses(Integer quantidadeMeses) {
        this.quantidadeMeses = quantidadeMeses;
    }

    public List<ItemPlanejamento> getItensPlanejamento() {
        return itensPlanejamento;
    }

    public void setItensPlanejamento(List<ItemPlanejamento> itensPlanejamento) {
        this.itensPlanejamento = itensPlanejamento;
    }
}
