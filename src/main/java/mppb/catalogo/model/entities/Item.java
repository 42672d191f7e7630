/*
 * JPA entity for a catalog item stored in catalogo.item, keyed by a sequence-generated id and
 * holding a name, a type string, audit dates and the servers who created and last changed it.
 * Every association is lazy, linking two Unidade rows, a Subgrupo, a Natureza and another Item. A
 * Hibernate row filter hides logically deleted rows from loads and queries, so the excluido flag
 * decides visibility rather than physical deletion.
 */
package mppb.catalogo.model.entities;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Where;

/**
 * Hibernate appends excluido='f' to the SQL that loads this entity, so rows where the column is
 * true or null never come back from queries or association loads; setting excluido to true
 * therefore hides the item on the next read.
 */
@Table(name = "item" , schema = "catalogo")
@Entity
@SequenceGenerator(name="sequence" , sequenceName = "catalogo.item_id_seq")
@Where(clause = "excluido='f'")
public class Item extends AbstractEntity implements IEntidadeExcluivelLogicamente {
		
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null on new instances; the value comes from catalogo.item_id_seq through the generator
	 * named sequence when the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
	private Long id;
	
	@Column(name = "nome")
	private String nome;

    @Column(name = "excluido" )
	private Boolean excluido;
    
    @Column(name = "tipo")
	private String tipo;
	
	@Column(name = "datacriacao")
	private Date dataCriacao;
	
	@Column(name = "dataultimamodificacao")
	private Date dataUltimaModificacao;
	
	/**
	 * Lazy, so the Servidor is loaded only when first accessed, which needs an open session; the
	 * same holds for every association in this class.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_criador")
	private Servidor criador;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ultimomodificador")
	private Servidor ultimoModificador;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidinventario")
	private Unidade unidadeInventario;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidlicitacao")
	private Unidade unidadeLicitacao;
	
    /**
     * Unlike the other associations, saving, updating or merging an Item also cascades to its
     * Subgrupo, so a new or detached Subgrupo is written along with the item.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @Cascade({CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST})
    @JoinColumn(name = "id_subgrupo")
    private Subgrupo subgrupo;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_natureza")
    private Natureza natureza;

    /**
     * Self-reference: the foreign key id_iteminventario lives in this item's own row and names
     * another Item.
     */
    @OneToOne (fetch = FetchType.LAZY)
    @JoinColumn(name = "id_iteminventario")
    private Item itemInventario;
	
	public Natureza getNatureza() {
		return natureza;
	}

	public void setNatureza(Natureza natureza) {
		this.natureza = natureza;
	}

	public Subgrupo getSubgrupo() {
		return subgrupo;
	}

	public void setSubgrupo(Subgrupo subgrupo) {
		this.subgrupo = subgrupo;
	}

	public Item() {}

	/**
	 * Builds an instance carrying only its id, with every other field null.
	 */
	public Item(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public Boolean getExcluido() {
		return excluido;
	}
	
	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public Unidade getUnidadeInventario() {
		return unidadeInventario;
	}

	public void setUnidadeInventario(Unidade unidadeInventario) {
		this.unidadeInventario = unidadeInventario;
	}

	public Unidade getUnidadeLicitacao() {
		return unidadeLicitacao;
	}

	public void setUnidadeLicitacao(Unidade unidadeLicitacao) {
		this.unidadeLicitacao = unidadeLicitacao;
	}
	
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Servidor getCriador() {
		return criador;
	}

	public void setCriador(Servidor criador) {
		this.criador = criador;
	}
	

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public Date getDataUltimaModificacao() {
		return dataUltimaModificacao;
	}

	
	public void setDataUltimaModificacao(Date dataUltimaModificacao) {
		this.dataUltimaModificacao = dataUltimaModificacao;
	}

	public Servidor getUltimoModificador() {
		return ultimoModificador;
	}

	public void setUltimoModificador(Servidor ultimoModificador) {
		this.ultimoModificador = ultimoModificador;
	}

	public Item getItemInventario() {
		return itemInventario;
	}

	public void setItemInventario(Item itemInventario) {
		this.itemInventario = itemInventario;
	}
	
}
