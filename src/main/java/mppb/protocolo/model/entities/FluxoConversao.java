/*
 * Maps protocolo.fluxoconversao as an ordered pair of Classe references, classeAnterior and
 * classeProxima, each a lazy foreign key with no cascade.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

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

import mppb.taxonomia.model.entities.Classe;

/**
 * A class into which processes of another class may be converted. The same table backs
 * Classe.classesConversao.
 */
@Table(name = "fluxoconversao", schema = "protocolo")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "protocolo.fluxoconversao_id_seq")
@Name(singular = "fluxo de conversão", plural = "fluxos de conversão")
public class FluxoConversao extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	/**
	 * The two columns make the pair directional: a row with A as anterior and B as proxima is a
	 * different row from one going B to A, so allowing both directions needs two rows. The class
	 * does not prevent a row whose two ends are the same Classe, nor a repeated pair.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classeanterior")
	private Classe classeAnterior;

	/**
	 * It is fetched on first access, so reading it needs an open Session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classeproxima")
	private Classe classeProxima;

	public FluxoConversao() {
	}

	public FluxoConversao(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Classe getClasseAnterior() {
		return classeAnterior;
	}

	public void setClasseAnterior(Classe classeAnterior) {
		this.classeAnterior = classeAnterior;
	}

	public Classe getClasseProxima() {
		return classeProxima;
	}

	public void setClasseProxima(Classe classeProxima) {
		this.classeProxima = classeProxima;
	}
}
