/*
 * Maps diariooficial.efeitodata: each row ties one date to an Efeito through id_efeito, with ids
 * from efeitodata_id_seq. The class-level @Where excluido='f' filters loads, so a row is seen only
 * while its excluido column is false.
 */
package mppb.diariooficial.model.entities;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * One single day on which an efeito (a designation given by days instead of a period) applies.
 */
@Table(name = "efeitodata", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.efeitodata_id_seq")
@Where(clause = "excluido='f'")
public class EfeitoData extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Unlike the catalogue entities, this flag has no default and starts null. In SQL a row stored
	 * with null does not satisfy excluido='f', so that row would not be loaded back.
	 */
	@Column(name = "excluido")
	private Boolean excluido;

	@Column(name = "data")
	private Date data;

	/**
	 * Lazy many-to-one that owns id_efeito; the Efeito is fetched on first access, within an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_efeito")
	private Efeito efeito;

	public EfeitoData() {
	}

	public EfeitoData(Long id) {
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

	public Efeito getEfeito() {
		return efeito;
	}

	public void setEfeito(Efeito efeito) {
		this.efeito = efeito;
	}

}
