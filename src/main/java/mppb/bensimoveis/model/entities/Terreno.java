/*
 * Maps a plot of land as a JPA entity in bensimoveis.terreno, joined to its Bem row through
 * id_bem; it adds no columns and hides rows unless excluido is 'f'.
 */
package mppb.bensimoveis.model.entities;

import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(name="terreno", schema="bensimoveis")
@Entity
@Where(clause="excluido='f'")
@PrimaryKeyJoinColumn(name = "id_bem")
public class Terreno extends Bem {
	
	private static final long serialVersionUID = 8641461012836401277L;
	
	public Terreno() {
		super();
	}
	
	public Terreno(Long id) {
		super.setId(id);
	}
		
}
