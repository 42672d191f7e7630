/*
 * A Documento subtype in protocolo.decisao that records a one-letter decision code. The three
 * constants are the values that code is meant to be compared with.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;

@Table(name = "decisao", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name="id_documento")
@Name(singular = "decisao", plural = "decisões")
public class Decisao extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * Compare tipoDecisao against these with equals. The setter does not restrict tipoDecisao to
	 * these values and accepts null.
	 */
	public static String INDEFERIDO = "I";
	
	public static String DEFERIDO = "D";

	public static String PREJUDICADO = "P";
	
	@Column(name = "tipodecisao")
	private String tipoDecisao;

	public Decisao() {
		super();
	}
	
	public Decisao(Long id) {
		setId(id);
	}

	public String getTipoDecisao() {
		return tipoDecisao;
	}

	public void setTipoDecisao(String tipoDecisao) {
		this.tipoDecisao = tipoDecisao;
	}

}
