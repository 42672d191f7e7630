/*
 * A Documento subtype in protocolo.generico that tags the document with a one-letter tipoGenerico
 * code. The two constants name the binary and text values.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;

@Table(name = "generico", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "genérico", plural = "genéricos")
public class Generico extends Documento {

	private static final long serialVersionUID = 1L;
	
	/**
	 * tipoGenerico is a plain String and these values are not enforced. Compare with equals and
	 * allow for null.
	 */
	public static final String TIPOGENERICO_BINARIO = "B";
	public static final String TIPOGENERICO_TEXTO = "T";
	
	@Column(name = "tipogenerico")
	private String tipoGenerico;

	public Generico() {
		super();
	}
	
	public Generico(Long id) {
		setId(id);
	}

	public String getTipoGenerico() {
		return tipoGenerico;
	}

	public void setTipoGenerico(String tipoGenerico) {
		this.tipoGenerico = tipoGenerico;
	}

	
}
