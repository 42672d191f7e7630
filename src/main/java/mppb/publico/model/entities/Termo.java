/*
 * Maps public.termo as an entity in its own right. Each row pairs one Promotoria with one
 * Municipio, both fetched lazily through id_promotoria and id_municipio, and new ids come from
 * public.termo_id_seq. There is no excluido flag or @Where filter, so rows of this table are
 * removed physically.
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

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

/**
 * A município within the area of a promotoria. Rows of public.termo, the table that Promotoria.termos
 * also uses as its join table.
 */
@Table(name = "termo", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.termo_id_seq")
@Name(singular = "termo", plural = "termos")
public class Termo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * This is the owning side of the id_promotoria column. Setting it here writes the foreign key
	 * when the row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_promotoria")
	private Promotoria promotoria;

	/**
	 * This class does not reject a pair of promotoria and municipio that is already stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	public Termo() {
	}

	/**
	 * Sets only the id, and both links stay null.
	 */
	public Termo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Promotoria getPromotoria() {
		return promotoria;
	}

	public void setPromotoria(Promotoria promotoria) {
		this.promotoria = promotoria;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

}
