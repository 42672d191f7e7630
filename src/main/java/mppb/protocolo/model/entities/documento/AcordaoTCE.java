/*
 * A Documento subtype for TCE acórdãos, stored in protocolo.acordaotce and joined to the Documento
 * row through id_documento. It adds process and ruling numbers, a TipoAcordaoTCE, a debt amount, a
 * deadline date and lazy links to a Municipio and a Promotoria. All are set through plain setters
 * with no validation.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.TipoAcordaoTCE;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Promotoria;

@Table(name = "acordaotce", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "acórdão do TCE", plural = "acórdãos do TCE")
public class AcordaoTCE extends Documento {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as Strings, so leading zeros and punctuation in these numbers survive exactly as typed.
	 */
	@Column(name = "numeroprocessotce")
	private String numeroProcessoTCE;

	@Column(name = "numeroacordao")
	private String numeroAcordao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipoacordaotce")
	private TipoAcordaoTCE tipoAcordaoTCE;

	/**
	 * A boxed Double, so null means no amount recorded. As binary floating point, some decimal
	 * values such as 0.1 are not stored exactly.
	 */
	@Column(name = "valordebito")
	private Double valorDebito;

	@Column(name = "datadecursoprazo")
	private Date dataDecursoPrazo;

	/**
	 * Like tipoAcordaoTCE, this link is fetched lazily and may only load when first read inside an
	 * open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_promotoria")
	private Promotoria promotoria;

	public AcordaoTCE() {
		super();
	}

	/**
	 * Passes the id to the inherited setId, leaving the fields declared here null.
	 */
	public AcordaoTCE(Long id) {
		setId(id);
	}

	public String getNumeroProcessoTCE() {
		return numeroProcessoTCE;
	}

	public void setNumeroProcessoTCE(String numeroProcessoTCE) {
		this.numeroProcessoTCE = numeroProcessoTCE;
	}

	public String getNumeroAcordao() {
		return numeroAcordao;
	}

	public void setNumeroAcordao(String numeroAcordao) {
		this.numeroAcordao = numeroAcordao;
	}

	public TipoAcordaoTCE getTipoAcordaoTCE() {
		return tipoAcordaoTCE;
	}

	public void setTipoAcordaoTCE(TipoAcordaoTCE tipoAcordaoTCE) {
		this.tipoAcordaoTCE = tipoAcordaoTCE;
	}

	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	public Date getDataDecursoPrazo() {
		return dataDecursoPrazo;
	}

	public void setDataDecursoPrazo(Date dataDecursoPrazo) {
		this.dataDecursoPrazo = dataDecursoPrazo;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public Promotoria getPromotoria() {
		return promotoria;
	}

	public void setPromotoria(Promotoria promotoria) {
		this.promotoria = promotoria;
	}

}
