/*
 * Maps a folder, a Protocolo subtype stored in protocolo.pasta and keyed by id_protocolo. It has
 * three lazy collections: its documents, and the Juntada rows that name it as principal or as
 * secondary folder. Each collection is the inverse side of a field on the child, so the child's
 * reference, not the list, writes the foreign key. Cascades carry saves, merges and deletes from
 * the folder to every child in these lists.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.OrderBy;

@Table(name = "pasta", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_protocolo")
@Name(singular = "pasta", plural ="pastas")
public class Pasta extends Protocolo {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Documents come back ordered by the dataRegistro column. With DELETE_ORPHAN, removing a
	 * document from this list deletes its row on flush. Hibernate tracks this list instance, so
	 * edit it in place rather than replacing it.
	 */
	@OrderBy(clause = "dataRegistro")
	@OneToMany(mappedBy = "pasta", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH },
			fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE,
		org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
		org.hibernate.annotations.CascadeType.PERSIST })
	private List<PastaDocumento> pastaDocumentos;
	
	@OneToMany(mappedBy = "pastaPrincipal", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH },
			fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.PERSIST })
	private List<Juntada> juntadas;
	
	/**
	 * This list is mapped by pastaSecundaria, so it holds the Juntada rows in which this folder is
	 * the secondary one, while juntadas holds those in which it is principal.
	 */
	@OneToMany(mappedBy = "pastaSecundaria", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH },
			fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.PERSIST })
	private List<Juntada> principais;

	public Pasta() {
		
	}
	
	public Pasta(Long id) {
		this.setId(id);
	}
	
	public List<PastaDocumento> getPastaDocumentos() {
		return pastaDocumentos;
	}
	
	public void setPastaDocumentos(List<PastaDocumento> pastaDocumentos) {
		this.pastaDocumentos = pastaDocumentos;
	}
	
	public List<Juntada> getJuntadas() {
		return juntadas;
	}
	
	public void setJuntadas(List<Juntada> juntadas) {
		this.juntadas = juntadas;
	}
	
	public List<Juntada> getPrincipais() {
		return principais;
	}
	
	public void setPrincipais(List<Juntada> principais) {
		this.principais = principais;
	}
	

}
