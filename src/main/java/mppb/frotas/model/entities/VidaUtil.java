/*
 * Maps a frotas.vidautil row holding a meses count and a quilometros value for a Modelo and a
 * Subgrupo. Rows with excluido true or null are filtered out of Hibernate loads. Saving or merging
 * a VidaUtil also saves or merges its Modelo, while the Subgrupo is only referenced.
 */
package mppb.frotas.model.entities;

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

import mppb.catalogo.model.entities.Subgrupo;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "vidautil", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.vidautil_id_seq")
@Where(clause = "excluido='f'")
public class VidaUtil extends AbstractEntity implements IEntidadeExcluivelLogicamente{
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "meses")
	private Integer meses;

	@Column(name = "quilometros")
	private Double quilometros;
	
	@Column(name = "excluido")
	private Boolean excluido;	

	/**
	 * With these cascades, a new Modelo set here is inserted when the VidaUtil is saved, and
	 * changes to a loaded Modelo are merged along with it. No delete cascade is listed, so
	 * deleting a VidaUtil leaves the Modelo in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY,cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "id_modelo")
	private Modelo modelo;
	
	/**
	 * This is a plain lazy reference with no cascade, so the Subgrupo must already be persistent
	 * when the VidaUtil is flushed, or Hibernate rejects the transient reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_subgrupo")
	private Subgrupo subgrupo;

	/**
	 * Sets only the key; meses, quilometros, excluido and both references start null.
	 */
	public VidaUtil(Long id) {
		this.id = id;
	}

	public VidaUtil() {		
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getMeses() {
		return meses;
	}

	public void setMeses(Integer meses) {
		this.meses = meses;
	}

	public Double getQuilometros() {
		return quilometros;
	}

	public void setQuilometros(Double quilometros) {
		this.quilometros = quilometros;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Subgrupo getSubgrupo() {
		return subgrupo;
	}

	public void setSubgrupo(Subgrupo subgrupo) {
		this.subgrupo = subgrupo;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}	
}
