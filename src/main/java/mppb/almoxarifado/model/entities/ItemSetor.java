/*
 * Maps one row of almoxarifado.itemsetor, pairing a catalogue Item with a Setor through the
 * foreign keys id_item and id_setor. A pairing is removed logically: setting excluido to true
 * hides the row, because the class-level @Where keeps only rows whose excluido equals 'f'.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.catalogo.model.entities.Item;
import mppb.publico.model.entities.Setor;

import org.hibernate.annotations.Where;

/**
 * Links a catalogue item to a sector.
 */
@Table(name = "itemsetor", schema = "almoxarifado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "almoxarifado.itemsetor_id_seq")
@Where(clause = "excluido='f'")
public class ItemSetor extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * Defaults to false so a new pairing is visible to the filter once saved.
     */
    @Column(name = "excluido")
    private Boolean excluido = false;

    /**
     * Both ends are lazy and have no cascade, so the Item and the Setor must already be persisted.
     * They are loaded on first access while the session is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item")
    private Item item;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_setor")
    private Setor setor;

    public ItemSetor() {}

    public ItemSetor(Long id) {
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

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Setor getSetor() {
        return setor;
    }

    public void setSetor(Setor setor) {
        this.setor = setor;
    }
}
