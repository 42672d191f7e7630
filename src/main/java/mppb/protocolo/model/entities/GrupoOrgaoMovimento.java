/*
 * Persists one pairing of a Movimento with a GrupoOrgao in protocolo.conf_grupoorgaomovimento,
 * together with the dates and users of its registration, update and exclusion. The entity holds
 * only state. JPA fills the fields from the mapped columns, and the three user getters and setters
 * satisfy IEntidadeRastreavel<Usuario>. The date accessors sit alongside them without an override
 * annotation. Related rows are loaded lazily, so they must be read while the persistence context
 * that loaded the entity is still open.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeRastreavel;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import mppb.autorizacao.model.entities.Usuario;
import mppb.publico.model.entities.GrupoOrgao;
import mppb.taxonomia.model.entities.Movimento;

/**
 * JOINED inheritance means any subclass keeps its own table, whose primary key joins to this id.
 * The sequence generator declared here is the one the id field refers to by name.
 */
@Table(name = "conf_grupoorgaomovimento", schema = "protocolo")
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.conf_grupoorgaomovimento_id_seq")
@Name(singular = "configuração de grupo de órgão e movimento", plural = "configurações de grupos de órgão e movimentos")
public class GrupoOrgaoMovimento extends AbstractEntity  implements IEntidadeRastreavel<Usuario>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The id comes from protocolo.conf_grupoorgaomovimento_id_seq through the generator named
	 * sequence, so it stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_movimento")
	private Movimento movimento;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupoorgao")
	private GrupoOrgao grupoOrgao;
	
	@Column(name="dataRegistro")
	private Date dataRegistro;
	
	@Column(name="dataAtualizacao")
	private Date dataAtualizacao;
	
	/**
	 * Exclusion is recorded only as a date and a user in columns. Nothing in this class filters
	 * rows on them or clears them.
	 */
	@Column(name="dataExclusao")
	private Date dataExclusao;
	/**
	 * Each of the three users is a separate lazy foreign key, so registration, update and
	 * exclusion can point at different Usuario rows or be null independently.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioregistro")
	private Usuario usuarioRegistro;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioatualizacao")
	private Usuario usuarioAtualizacao;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuarioexclusao")
	private Usuario usuarioExclusao;


	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}
	
	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public Date getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(Date dataExclusao) {
		this.dataExclusao = dataExclusao;
	}
	
	@Override
	public Usuario getUsuarioRegistro() {
		return usuarioRegistro;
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
		return usuarioExclusao;
	}
	
	@Override
	public void setUsuarioExclusao(Usuario usuarioExclusao) {
		this.usuarioExclusao = usuarioExclusao;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public GrupoOrgao getGrupoOrgao() {
		return grupoOrgao;
	}
	
	public void setGrupoOrgao(GrupoOrgao grupoOrgao) {
		this.grupoOrgao = grupoOrgao;
	}
	
	public Movimento getMovimento() {
		return movimento;
	}
	
	public void setMovimento(Movimento movimento) {
		this.movimento = movimento;
	}
}
