/*
 * JPA entity for one row of protocolo.tipovolumefisico: a sequence-generated id and a descricao,
 * with no links of its own. Physical volumes refer to it.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Kind of physical volume (VolumeFisico.tipoVolumeFisico).
 */
@Table(name = "tipovolumefisico", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.tipovolumefisico_id_seq")
@Name(singular = "tipo de volume físico", plural = "tipos de volume físico")
public class TipoVolumeFisico extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Label of the kind of volume; it may be null when the column is empty.
	 */
	@Column(name = "descricao")
	private String descricao;

	public TipoVolumeFisico() {
	}

	/**
	 * Sets only the id, so a volume can point to an existing kind without loading its descricao.
	 */
	public TipoVolumeFisico(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
