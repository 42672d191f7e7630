/*
 * Maps a stored file to the arquivo table in the GED schema. The content bytes sit in the row with
 * the type, name, page count and lookup text, and a lazy link points to the Pasta that holds the
 * file. Unlike the frotas entities, it has no excluido flag or @Where clause. The three-argument
 * constructor is the only place that derives a field: it counts PDF pages when the file is
 * created.
 */
package mppb.ged.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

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

import mppb.publico.model.util.Constants;

/**
 * A file of the document management (GED): its bytes, type and name, kept in a pasta. internet marks
 * files published on the internet.
 */
@Table(name = "arquivo", schema = Constants.GED_SCHEMA)
@Entity
@SequenceGenerator(name = "sequence", sequenceName = Constants.GED_SCHEMA + ".arquivo_id_seq")
@Name(singular = "arquivo", plural = "arquivos")
public class Arquivo extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Has no fetch setting, so loading an Arquivo reads the whole content along with its other
	 * columns.
	 */
	@Column(name = "bytes")
	private byte[] bytes;

	@Column(name = "mimetype")
	private String mimeType;

	@Column(name = "nomearquivo")
	private String nomeArquivo;

	/**
	 * Filled only by the three-argument constructor. setBytes and setMimeType do not recount, so
	 * replacing the content keeps the old count.
	 */
	@Column(name = "numerodepaginas")
	private Integer numeroDePaginas;

	@Column(name = "hash")
	private String hash;

	@Column(name = "editavel")
	private Boolean editavel;

	/**
	 * columnDefinition affects only schema generation, where it asks for an unbounded text column
	 * instead of a sized varchar.
	 */
	@Column(name = "textoconsulta", columnDefinition = "text")
	private String textoConsulta;

	@Column(name = "internet")
	private Boolean internet;

	@Column(name = "dataexclusao")
	private Date dataExclusao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pasta")
	private Pasta pasta;

	public Arquivo() {
	}

	/**
	 * Sets only the id. bytes and every other field stay null.
	 */
	public Arquivo(Long id) {
		this.id = id;
	}

	/**
	 * A new file; the page count is read from the bytes of a PDF.
	 */
	public Arquivo(byte[] bytes, String mimeType, String nomeArquivo) {
		this.bytes = bytes;
		this.mimeType = mimeType;
		this.nomeArquivo = nomeArquivo;
		// The type must match exactly: "application/pdf" with non-null bytes gets a page count,
		// while "application/PDF", any other type, or null bytes leave numeroDePaginas null.
		// Calling equals on the literal keeps a null mimeType from throwing.
		if ("application/pdf".equals(mimeType) && bytes != null)
			this.numeroDePaginas = PDFUtil.getNumberOfPages(bytes);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes the entity's content.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public Integer getNumeroDePaginas() {
		return numeroDePaginas;
	}

	public void setNumeroDePaginas(Integer numeroDePaginas) {
		this.numeroDePaginas = numeroDePaginas;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public Boolean getEditavel() {
		return editavel;
	}

	public void setEditavel(Boolean editavel) {
		this.editavel = editavel;
	}

	public String getTextoConsulta() {
		return textoConsulta;
	}

	public void setTextoConsulta(String textoConsulta) {
		this.textoConsulta = textoConsulta;
	}

	public Boolean getInternet() {
		return internet;
	}

	public void setInternet(Boolean internet) {
		this.internet = internet;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	public Pasta getPasta() {
		return pasta;
	}

	public void setPasta(Pasta pasta) {
		this.pasta = pasta;
	}

}
