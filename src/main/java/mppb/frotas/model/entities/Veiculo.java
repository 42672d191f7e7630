/*
 * Maps a fleet vehicle to frotas.veiculo. It holds identifying strings, capacity and odometer, and
 * lazy links to its model, home município, responsible driver and a standard-route Viagem. Two
 * collections hang off it: the órgãos it serves, through the veiculoorgao join table, and its
 * quotas, owned by Cota. Rows are soft-deleted through excluido and hidden by the @Where clause.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Pessoa;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Vehicle of the fleet. Placa and chassi are stored upper-cased; chassi, placa, renavan and cartão
 * are unique (VeiculoService).
 */
@Table(name = "veiculo", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.veiculo_id_seq")
@Where(clause = "excluido='f'")
public class Veiculo extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The setter stores the value as given. No upper-casing or uniqueness check happens in this
	 * class.
	 */
	@Column(name = "placa")
	private String placa;

	@Column(name = "chassi")
	private String chassi;

	@Column(name = "renavan")
	private String renavan;

	@Column(name = "cartao")
	private String cartao;

	@Column(name = "cor")
	private String cor;

	/**
	 * Number of people the vehicle carries, compared with the booking's quantidade.
	 */
	@Column(name = "capacidade")
	private Integer capacidade;

	/**
	 * Nullable like capacidade. Nothing here keeps the reading from going down.
	 */
	@Column(name = "odometro")
	private Integer odometro;

	@Column(name = "tombamento")
	private String tombamento;

	@Column(name = "tipocontrato")
	private String tipoContrato;

	/**
	 * Lazy, as are every other many-to-one link here. Each one loads on first access and needs an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo")
	private Modelo modelo;

	/**
	 * Home município: a trip to any other município is a "D" trip (ViagemService).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_municipio")
	private Municipio municipio;

	/**
	 * Driver in charge; the booking mails go to him.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_responsavel")
	private Motorista responsavel;

	/**
	 * Points to a whole Viagem row. Viagem has its own rotaPadrao, which is a Boolean column: the
	 * names match but the types differ.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_rotapadrao")
	private Viagem rotaPadrao;

	/**
	 * Órgãos the vehicle serves. The target is the root Pessoa (the rows load as Orgao): a collection
	 * applies its element class's @Where to the element's own table, and Orgao's excluido lives in
	 * pessoa, not in orgao.
	 */
	@ManyToMany(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinTable(schema = "frotas", name = "veiculoorgao", joinColumns = @JoinColumn(name = "id_veiculo"), inverseJoinColumns = @JoinColumn(name = "id_orgao"))
	private List<Orgao> orgaos;

	/**
	 * Cota.veiculo owns id_veiculo. Saving the vehicle saves its quotas.
	 */
	@OneToMany(mappedBy = "veiculo", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST})
	private List<Cota> cotas;

	/**
	 * False by default so a new vehicle matches excluido='f' and stays visible.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	public Veiculo() {
	}

	/**
	 * Sets only the id. Collections stay null, not empty lists.
	 */
	public Veiculo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getChassi() {
		return chassi;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

	public String getRenavan() {
		return renavan;
	}

	public void setRenavan(String renavan) {
		this.renavan = renavan;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public Integer getCapacidade() {
		return capacidade;
	}

	public void setCapacidade(Integer capacidade) {
		this.capacidade = capacidade;
	}

	public Integer getOdometro() {
		return odometro;
	}

	public void setOdometro(Integer odometro) {
		this.odometro = odometro;
	}

	public String getTombamento() {
		return tombamento;
	}

	public void setTombamento(String tombamento) {
		this.tombamento = tombamento;
	}

	public String getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(String tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public Motorista getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Motorista responsavel) {
		this.responsavel = responsavel;
	}

	public Viagem getRotaPadrao() {
		return rotaPadrao;
	}

	public void setRotaPadrao(Viagem rotaPadrao) {
		this.rotaPadrao = rotaPadrao;
	}

	public List<Orgao> getOrgaos() {
		return orgaos;
	}

	public void setOrgaos(List<Orgao> orgaos) {
		this.orgaos = orgaos;
	}

	/**
	 * Cota writes id_veiculo through its own veiculo field. A quota added to this list without its
	 * veiculo set is still saved by the cascade, but without a link to this vehicle.
	 */
	public List<Cota> getCotas() {
		return cotas;
	}

	/**
	 * Replacing the list does not delete quotas left out of it, since no orphan removal is
	 * configured. Their rows keep pointing at this vehicle.
	 */
	public void setCotas(List<Cota> cotas) {
		this.cotas = cotas;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
}
