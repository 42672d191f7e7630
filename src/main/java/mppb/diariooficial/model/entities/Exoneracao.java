/*
 * Exoneration effect subtype kept in diariooficial.exoneracao, joined to efeito by id_efeito and
 * adding only its dataExoneracao.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(schema="diariooficial", name = "exoneracao")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name="id_efeito")
@Name(singular="exoneração",plural="exonerações")
public class Exoneracao extends Efeito {
	private static final long serialVersionUID = 1L;

	@Column(name="dataExoneracao")
	private Date dataExoneracao;

	public Exoneracao() {
		this(null);
	}
	
	/**
	 * Stamps the same tipoEfeito code as Designacao, so that column alone doesn't tell an
	 * exoneration from a designation; the subclass table does.
	 */
	public Exoneracao(Long id) {
		setTipoEfeito(TIPO_EFEITO_DESIGNACAO);
		setId(id);
	}

	public Date getDataExoneracao() {
		return dataExoneracao;
	}

	public void setDataExoneracao(Date dataExoneracao) {
		this.dataExoneracao = dataExoneracao;
	}
	
	

}
