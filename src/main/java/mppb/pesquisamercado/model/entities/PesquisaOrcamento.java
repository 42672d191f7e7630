/*
 * JPA entity for table pesquisaorcamento that links a Pesquisa to an ItemOrcamento and holds a
 * venceu flag for that pair. Ids come from the sequence pesquisamercado.pesquisaorcamento_id_seq.
 * Hibernate adds excluido='f' to every query for this entity, and new instances start with
 * excluido false, so they match that filter once saved.
 */
package mppb.pesquisamercado.model.entities;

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

import org.hibernate.annotations.Where;

@Table(name = "pesquisaorcamento", schema = "pesquisamercado")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "pesquisamercado.pesquisaorcamento_id_seq")
@Where(clause="excluido='f'")
public class PesquisaOrcamento extends AbstractEntity implements IEntidadeExcluivelLogicamente{

	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "excluido")
	private Boolean excluido = false;
	
	/**
	 * Has no default, so it stays null until set.
	 */
	@Column(name = "venceu")
	private Boolean venceu;

	/**
	 * Both associations are lazy, so pesquisa and itemOrcamento load on first access and need an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pesquisa")
	private Pesquisa pesquisa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_itemorcamento")
	private ItemOrcamento itemOrcamento;

	
	/**
	 * Sets only the id and leaves every other field null.
	 */
	public PesquisaOrcamento(Long id){
		this.id = id;
	}
	
	public PesquisaOrcamento(){}
	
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

	public Pesquisa getPesquisa() {
		return pesquisa;
	}

	public void setPesquisa(Pesquisa pesquisa) {
		this.pesquisa = pesquisa;
	}

	public ItemOrcamento getItemOrcamento() {
		return itemOrcamento;
	}

	public void setItemOrcamento(ItemOrcamento itemOrcamento) {
		this.itemOrcamento = itemOrcamento;
	}

	public Boolean getVenceu() {
		return venceu;
	}

	public void setVenceu(Boolean venceu) {
		this.venceu = venceu;
	}
	
}
