/*
 * Maps one row of frotas.abastecimento to a flat record of a fuelling: transaction number, card,
 * plate, driver, station code and name, date, odometer, amount, litres and fuel type. It has no
 * associations to other entities. Hibernate reads and writes the fields through the mapped
 * columns, and the class-level filter hides rows flagged as excluded. Deleting one logically
 * therefore means setting excluido to true and saving it, rather than removing the row.
 */
package mppb.frotas.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(name = "abastecimento", schema = "frotas")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "frotas.abastecimento_id_seq")
@Where(clause = "excluido='f'")
public class Abastecimento extends AbstractEntity implements
		IEntidadeExcluivelLogicamente {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	@Column(name = "transacao")
	private Long transacao;
	@Column(name = "status")
	private Boolean status;
	@Column(name = "tipo")
	private String tipo;
	@Column(name = "cartao")
	private String cartao;
	@Column(name = "placa")
	private String placa;
	@Column(name = "condutor")
	private String condutor;
	/**
	 * Stored as a plain integer column, not as a mapped association, so Hibernate makes no join
	 * from it. The posto name below is kept separately rather than derived from this code.
	 */
	@Column(name = "codPosto")
	private Integer codPosto;
	@Column(name = "posto")
	private String posto;
	@Column(name = "data")
	private Date data;
	@Column(name = "odometro")
	private Integer odometro;
	@Column(name = "valor")
	private Double valor;
	@Column(name = "qtdelitros")
	private Double qtdeLitros;
	@Column(name = "tipocombustivel")
	private String tipoCombustivel;
	@Column(name = "excluido")
	private Boolean excluido;
	
	/**
	 * Builds an instance carrying only the key, with every other field null. It suits places where
	 * only the identity matters, since this constructor reads nothing from the database.
	 */
	public Abastecimento(Long id) {
		this.id = id;
	}

	public Abastecimento() {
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

	public Long getTransacao() {
		return transacao;
	}

	public void setTransacao(Long transacao) {
		this.transacao = transacao;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getCondutor() {
		return condutor;
	}

	public void setCondutor(String condutor) {
		this.condutor = condutor;
	}

	public Integer getCodPosto() {
		return codPosto;
	}

	public void setCodPosto(Integer codPosto) {
		this.codPosto = codPosto;
	}

	public String getPosto() {
		return posto;
	}

	public void setPosto(String posto) {
		this.posto = posto;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getOdometro() {
		return odometro;
	}

	public void setOdometro(Integer odometro) {
		this.odometro = odometro;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getQtdeLitros() {
		return qtdeLitros;
	}

	public void setQtdeLitros(Double qtdeLitros) {
		this.qtdeLitros = qtdeLitros;
	}

	public String getTipoCombustivel() {
		return tipoCombustivel;
	}

	public void setTipoCombustivel(String tipoCombustivel) {
		this.tipoCombustivel = tipoCombustivel;
	}
}
