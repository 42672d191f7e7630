/*
 * A Documento subtype in protocolo.licencaafastamento that stores a start and an end date, plus a
 * TipoDocumento held only in memory.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.TipoDocumento;

@Table(name = "licencaafastamento", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "licenças e afastamentos", plural = "licenças e afastamentos")
public class LicencaAfastamento extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * The dates are stored as given; nothing checks that dataInicial comes before dataFinal.
	 */
	@Column(name = "dataInicial")
	private Date dataInicial;

	@Column(name = "dataFinal")
	private Date dataFinal;
	
	@Transient
	private TipoDocumento tipoDocumentoCertidao;

	public LicencaAfastamento() {
		super();
	}

	public LicencaAfastamento(Long id) {
		setId(id);
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public TipoDocumento getTipoDocumentoCertidao() {
		return tipoDocumentoCertidao;
	}

	public void setTipoDocumentoCertidao(TipoDocumento tipoDocumentoCertidao) {
		this.tipoDocumentoCertidao = tipoDocumentoCertidao;
	}

}
