/*
 * Maps protocolo.classeassuntotipodocumento, a triple of Classe, Assunto and TipoDocumento held as
 * three lazy foreign keys. This row owns the keys, so a link is created or changed by saving an
 * instance of this class. Nothing is cascaded to the three referenced entities.
 */
package mppb.protocolo.model.entities;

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

import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;

/**
 * Document type allowed for a class and subject (Classe.classesTiposDocumento holds the inverse side).
 */
@Table(name = "classeassuntotipodocumento", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.classeassuntotipodocumento_id_seq")
@Name(singular = "tipo de documento da classe e assunto", plural = "tipos de documento das classes e assuntos")
public class ClasseAssuntoTipoDocumento extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Each combination is one row. The class itself does not stop two rows with the same classe,
	 * assunto and tipoDocumento, so any uniqueness has to come from the table or the calling code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classe")
	private Classe classe;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_assunto")
	private Assunto assunto;

	/**
	 * This reference is lazy like the others, so reading it after its Session closes throws
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipodocumento")
	private TipoDocumento tipoDocumento;

	public ClasseAssuntoTipoDocumento() {
	}

	public ClasseAssuntoTipoDocumento(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Classe getClasse() {
		return classe;
	}

	public void setClasse(Classe classe) {
		this.classe = classe;
	}

	public Assunto getAssunto() {
		return assunto;
	}

	public void setAssunto(Assunto assunto) {
		this.assunto = assunto;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
