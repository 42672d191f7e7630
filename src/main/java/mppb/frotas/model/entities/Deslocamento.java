/*
 * Maps one leg of a trip in frotas.deslocamento: a sequence number, a distance, a type, and an
 * origin and destination each given as a Municipio plus a Bairro. Each leg is tied to its Viagem
 * through id_viagem. All five references load lazily. The class-level filter drops rows flagged as
 * excluded, in the same way as the other soft-deleted entities of this package.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.publico.model.entities.Bairro;
import mppb.publico.model.entities.Municipio;

import org.hibernate.annotations.Where;

@Table(name = "deslocamento", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.deslocamento_id_seq")
@Where(clause = "excluido='f'")
public class Deslocamento extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	@Column(name = "sequencia")
	private Integer sequencia;
	@Column(name = "excluido")
	private Boolean excluido;
	@Column(name = "distancia")
	private Integer distancia;
	@Column(name = "tipo")
	private String tipo;

	/**
	 * Lazy loading means this field may hold an uninitialized proxy that loads on first use, so it
	 * needs an open session at that moment. The same holds for the other four references below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipioorigem")
	private Municipio municipioOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bairroorigem")
	private Bairro bairroOrigem;

	/**
	 * Origin and destination each use two independent foreign keys. Setting a Municipio does not
	 * change the Bairro beside it, and nothing in this class checks that the two agree.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipiodestino")
	private Municipio municipioDestino;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bairrodestino")
	private Bairro bairroDestino;

	/**
	 * This side holds the id_viagem foreign key, so setViagem is what links the leg to its trip in
	 * the database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_viagem")
	private Viagem viagem;
	
	public Deslocamento(Long id) {
		this.id = id;
	}

	public Deslocamento() {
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

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public Viagem getViagem() {
		return viagem;
	}

	public void setViagem(Viagem viagem) {
		this.viagem = viagem;
	}

	public Integer getDistancia() {
		return distancia;
	}

	public void setDistancia(Integer distancia) {
		this.distancia = distancia;
	}

	public Municipio getMunicipioOrigem() {
		return municipioOrigem;
	}

	public void setMunicipioOrigem(Municipio municipioOrigem) {
		this.municipioOrigem = municipioOrigem;
	}

	public Bairro getBairroOrigem() {
		return bairroOrigem;
	}

	public void setBairroOrigem(Bairro bairroOrigem) {
		this.bairroOrigem = bairroOrigem;
	}

	public Municipio getMunicipioDestino() {
		return municipioDestino;
	}

	public void setMunicipioDestino(Municipio municipioDestino) {
		this.municipioDestino = municipioDestino;
	}

	public Bairro getBairroDestino() {
		return bairroDestino;
	}

	public void setBairroDestino(Bairro bairroDestino) {
		this.bairroDestino = bairroDestino;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
