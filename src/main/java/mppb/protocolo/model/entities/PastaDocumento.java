package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.Hibernate;

/**
 * Movement that puts a document into a pasta (process).
 */
@Table(name = "pastadocumento", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
@Name(singular = "documento da pasta", plural = "documentos da pasta")
public class PastaDocumento extends ProtocoloMovimento {

	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pasta")
	private Pasta pasta;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_documento")
	private Documento documento;

	/**
	 * Set on the entry of a document removed (desentranhado) from the pasta: it points to the
	 * desentranhamento record.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pastadocumento")
	private PastaDocumento pastaDocumento;

	/**
	 * The inherited dataExclusao, repeated in this table because native SQL reads
	 * pastadocumento.dataexclusao. setDataExclusao fills both.
	 */
	@Column(name = "dataExclusao")
	private Date dataExclusaoPastaDocumento;

	public PastaDocumento() {
	}

	public PastaDocumento(Long id) {
		setId(id);
	}

	public Pasta getPasta() {
		return pasta;
	}

	public void setPasta(Pasta pasta) {
		this.pasta = pasta;
	}

	/**
	 * The document as its own subclass (Generico, Ferias...), which the document services cast it
	 * to: the lazy reference alone is a proxy typed Documento.
	 */
	public Documento getDocumento() {
		return (Documento) Hibernate.unproxy(documento);
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public PastaDocumento getPastaDocumento() {
		return pastaDocumento;
	}

	public void setPastaDocumento(PastaDocumento pastaDocumento) {
		this.pastaDocumento = pastaDocumento;
	}

	@Override
	public void setDataExclusao(Date dataExclusao) {
		super.setDataExclusao(dataExclusao);
		this.dataExclusaoPastaDocumento = dataExclusao;
	}
}
