/*
 * Maps a survey request in pesquisamercado.solicitacaopesquisa with its type code, token, request
 * date and the catalogue Items it covers. The items are linked through the join table
 * solicitacaopesquisaitem, which this side owns. Logically deleted requests are filtered out by
 * the excluido restriction.
 */
package mppb.pesquisamercado.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.catalogo.model.entities.Item;

import org.hibernate.annotations.Where;

/**
 * Request for price surveys of a list of items. Tipo "E" requests carry a token.
 */
@Table(name = "solicitacaopesquisa", schema = "pesquisamercado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "pesquisamercado.solicitacaopesquisa_id_seq")
@Where(clause = "excluido='f'")
public class SolicitacaoPesquisa extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * Defaults to false so a new request passes the excluido='f' restriction.
	 */
	@Column(name = "excluido")
	private Boolean excluido = false;

	@Column(name = "tipo")
	private String tipo;

	@Column(name = "token")
	private String token;

	@Column(name = "datasolicitacao")
	private Date dataSolicitacao;

	/**
	 * This side writes the join rows, and Hibernate writes solicitacaopesquisaitem for this
	 * request from the list on flush. With no cascade, each Item in the list must already be
	 * persisted, or the flush fails on a transient reference. Items themselves are never deleted
	 * through this list.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(schema = "pesquisamercado", name = "solicitacaopesquisaitem", joinColumns = @JoinColumn(name = "id_solicitacaopesquisa"), inverseJoinColumns = @JoinColumn(name = "id_item"))
	private List<Item> itens;

	public SolicitacaoPesquisa() {}

	public SolicitacaoPesquisa(Long id) {
		this.id = id;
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

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public List<Item> getItens() {
		return itens;
	}

	public void setItens(List<Item> itens) {
		this.itens = itens;
	}
}
