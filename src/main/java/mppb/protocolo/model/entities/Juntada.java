/*
 * Records a joining movement between folders as a subtype of ProtocoloMovimento, stored in
 * protocolo.juntada with id_protocolomovimento as both its primary key and its link to the parent
 * row. It ties a principal and a secondary Pasta, holds a one-letter type code and may point to
 * another Juntada through id_juntada.
 */
package mppb.protocolo.model.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

@Table(name = "juntada", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_protocolomovimento")
public class Juntada extends ProtocoloMovimento {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the codes stored in tipojuntada. The setter accepts any string, so callers must
	 * pass one of these constants to get a recognised type.
	 */
	public static final String TIPO_ANEXAR="N";
	public static final String TIPO_APENSAR = "P";
	public static final String TIPO_DESANEXAR = "X";
	public static final String TIPO_DESAPENSAR ="S";
	public static final String TIPO_CONVERSAO = "C";
	public static final String TIPO_DESFAZER_CONVERSAO = "D";
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_principal")
	private Pasta pastaPrincipal;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_secundario")
	private Pasta pastaSecundaria;
	@Column(name = "tipojuntada")
	private String tipoJuntada;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_juntada")
	private Juntada juntada;

	public Juntada(Long id) {
		super(id);
	}
	
	/**
	 * JPA needs this no-argument constructor to build instances when loading rows.
	 */
	public Juntada() {
	}
	
	public Pasta getPastaPrincipal() {
		return pastaPrincipal;
	}
	
	public void setPastaPrincipal(Pasta pastaPrincipal) {
		this.pastaPrincipal = pastaPrincipal;
	}
	
	public Pasta getPastaSecundaria() {
		return pastaSecundaria;
	}
	
	public void setPastaSecundaria(Pasta pastaSecundaria) {
		this.pastaSecundaria = pastaSecundaria;
	}
	
	public String getTipoJuntada() {
		return tipoJuntada;
	}
	
	public void setTipoJuntada(String tipoJuntada) {
		this.tipoJuntada = tipoJuntada;
	}
	public Juntada getJuntada() {
		return juntada;
	}
	
	public void setJuntada(Juntada juntada) {
		this.juntada = juntada;
	}
}
