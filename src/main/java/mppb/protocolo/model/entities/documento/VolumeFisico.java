/*
 * JPA entity for a physical volume: a Documento subtype in table volumefisico of schema protocolo,
 * joined to the parent row on id_documento. It adds two lazy many-to-one links, its
 * TipoVolumeFisico and the Orgao where it currently sits, and exposes both through plain getters
 * and setters.
 */
package mppb.protocolo.model.entities.documento;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.TipoVolumeFisico;
import mppb.publico.model.entities.Orgao;

@Table(name = "volumefisico", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_documento")
@Name(singular = "volume físico", plural = "volumes físicos")
public class VolumeFisico extends Documento {
	private static final long serialVersionUID = 1L;
	
	@ManyToOne(fetch =  FetchType.LAZY)
	@JoinColumn(name = "id_tipovolumefisico")
	private TipoVolumeFisico tipoVolumeFisico;
	
	/**
	 * Current physical location, as an Orgao in column id_localizacaofisicaatual; being lazy, it
	 * is fetched on first access.
	 */
	@ManyToOne(fetch =  FetchType.LAZY)
	@JoinColumn(name = "id_localizacaofisicaatual")
	private Orgao localizacaoFisicaAtual;		

	public VolumeFisico(){
		super();
	}
	
	/**
	 * Only the id is set, so the instance can refer to an existing volume by key.
	 */
	public VolumeFisico(Long id) {
		super();
		setId(id);
	}

	public TipoVolumeFisico getTipoVolumeFisico() {
		return tipoVolumeFisico;
	}

	public void setTipoVolumeFisico(TipoVolumeFisico tipoVolumeFisico) {
		this.tipoVolumeFisico = tipoVolumeFisico;
	}

	public Orgao getLocalizacaoFisicaAtual() {
		return localizacaoFisicaAtual;
	}

	public void setLocalizacaoFisicaAtual(Orgao localizacaoFisicaAtual) {
		this.localizacaoFisicaAtual = localizacaoFisicaAtual;
	}
	
}
