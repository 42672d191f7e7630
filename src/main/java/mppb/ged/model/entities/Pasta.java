/*
 * Maps one row of the ged.pasta table to a folder that can sit under another folder through
 * pastaSuperior, so folders form a tree held together only by parent links. Ids come from the
 * ged.pasta_id_seq sequence. Queries must use the entity name PastaGED, not the class name. Three
 * user and date pairs record who registered, updated and removed the row; the user accessors
 * fulfil IEntidadeRastreavel<Usuario>. The constants hold fixed ids of particular folder rows.
 */
package mppb.ged.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.CascadeType;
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

import mppb.autorizacao.model.entities.Usuario;

import org.hibernate.annotations.Cascade;

@Entity(name = "PastaGED")
@Table(name = "pasta", schema = "ged")
@SequenceGenerator(name = "sequence", sequenceName = "ged.pasta_id_seq")
@Name(singular="pasta", plural="pastas")
public class Pasta extends AbstractEntity implements IEntidadeRastreavel<Usuario>{
	private static final long serialVersionUID = 1L;

	/**
	 * These are fixed row ids. They only match when the ged.pasta table holds rows with exactly
	 * these ids, so they must change together with the data.
	 */
	public static final Long PASTA_DOE_NAO_ASSINADO = 28L;
	public static final Long PASTA_DOE_ASSINADO = 29L;
	public static final Long PASTA_ATOS = 32L;
	public static final Long PASTA_MPVIRTUAL_RAIZ = 20164L;

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The date and user fields are stored exactly as given, and nothing in this class fills them
	 * in.
	 */
	@Column(name = "dataRegistro")
	private Date dataRegistro;

	@Column(name = "dataAtualizacao")
	private Date dataAtualizacao;

	@Column(name = "dataExclusao")
	private Date dataExclusao;

	@Column(name = "nomepasta")
	private String nomePasta;

	/**
	 * Saving or merging a folder cascades to its parent through both the JPA and the Hibernate
	 * cascade lists, so a new parent chain is inserted together with the child. The parent is
	 * loaded lazily, on first access, which needs an open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE,CascadeType.REFRESH})
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name = "id_pastasuperior")
	private Pasta pastaSuperior;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;
	
	@Column(name = "internet")
	private Boolean internet;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_usuarioatualizacao")
	private Usuario usuarioAtualizacao;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_usuarioexclusao")
	private Usuario usuarioExclusao;

	public Pasta(){}

	/**
	 * Builds a folder that carries only its id, with every other field null; that is enough to
	 * refer to an existing row by id.
	 */
	public Pasta (Long id) {
		setId(id);
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataRegistro() {
		return this.dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Date getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public Date getDataExclusao() {
		return this.dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	@Override
	public Usuario getUsuarioRegistro() {
		return this.usuarioRegistro;
	}

	@Override
	public void setUsuarioRegistro(Usuario usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	@Override
	public Usuario getUsuarioAtualizacao() {
		return usuarioAtualizacao;
	}

	@Override
	public void setUsuarioAtualizacao(Usuario usuarioAtualizacao) {
		this.usuarioAtualizacao = usuarioAtualizacao;
	}

	@Override
	public Usuario getUsuarioExclusao() {
		return this.usuarioExclusao;
	}

	@Override
	public void setUsuarioExclusao(Usuario usuarioExclusao) {
		this.usuarioExclusao = usuarioExclusao;
	}


	public String getNomePasta() {
		return nomePasta;
	}

	public void setNomePasta(String nomePasta) {
		this.nomePasta = nomePasta;
	}
	public Pasta getPastaSuperior() {
		return pastaSuperior;
	}

	public void setPastaSuperior(Pasta pastaSuperior) {
		this.pastaSuperior = pastaSuperior;
	}

}
