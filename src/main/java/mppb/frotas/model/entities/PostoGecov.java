/*
 * Maps a row of frotas.postogecov that pairs an integer code with a PessoaJuridica through the
 * id_pessoajuridica foreign key. Unlike the other entities here, it has no excluido column or row
 * filter, so every row is loaded.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.PessoaJuridica;

@Table(name = "postogecov", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.postogecov_id_seq")
public class PostoGecov extends AbstractEntity {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * This is the owning side of the one-to-one: the key lives in this table. The reference loads
	 * lazily, so getPosto may return a proxy that needs an open session on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoajuridica")
	private PessoaJuridica posto;

	@Column(name = "codigo")
	private Integer codigo;

	public PostoGecov(Long id) {
		this.id = id;
	}

	public PostoGecov() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public PessoaJuridica getPosto() {
		return posto;
	}

	public void setPosto(PessoaJuridica posto) {
		this.posto = posto;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
}
