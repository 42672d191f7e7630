/*
 * Maps public.servidor to a JPA entity that ties a PessoaFisica (through id_pessoa) to a
 * matrícula, a Cargo, an Especialidade, a lotação Setor and an Arquivo. All of these links are
 * fetched lazily. The servant type comes from walking servidor → cargo → tipoCargo → tipo, and
 * isMembro is built on that value. Rows are deleted logically through excluido and filtered out by
 * @Where.
 */
package mppb.publico.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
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

import mppb.ged.model.entities.Arquivo;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.Especialidade;

import org.hibernate.annotations.Where;

/**
 * A servant or member: a pessoa física holding a matrícula and a cargo. ativo: A active, I inactive.
 */
@Table(name = "servidor", schema = "public")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "public.servidor_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "servidor", plural = "servidores")
public class Servidor extends AbstractEntity implements IEntidadeExcluivelLogicamente {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "id")
	private Long id;

	@Column(name = "matricula")
	private String matricula;

	/**
	 * This is a string code rather than a boolean. The setter accepts any value, and nothing here
	 * maps it to true or false.
	 */
	@Column(name = "ativo")
	private String ativo;

	/**
	 * This is a many-to-one link, not inheritance, so one PessoaFisica row can be referenced by
	 * more than one servidor row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	private PessoaFisica pessoaFisica;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cargo")
	private Cargo cargo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_especialidade")
	private Especialidade especialidade;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lotacaosetor")
	private Setor lotacaoSetor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fichafuncionalantiga")
	private Arquivo fichaFuncionalAntiga;

	/**
	 * This is a nullable Boolean, so callers must handle three states: true, false and null.
	 */
	@Column(name = "notificar")
	private Boolean notificar;

	@Column(name = "excluido")
	private Boolean excluido;

	public Servidor() {
	}

	/**
	 * Sets only the id, and every link stays null.
	 */
	public Servidor(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public PessoaFisica getPessoaFisica() {
		return pessoaFisica;
	}

	public void setPessoaFisica(PessoaFisica pessoaFisica) {
		this.pessoaFisica = pessoaFisica;
	}

	public Cargo getCargo() {
		return cargo;
	}

	public void setCargo(Cargo cargo) {
		this.cargo = cargo;
	}

	public Especialidade getEspecialidade() {
		return especialidade;
	}

	public void setEspecialidade(Especialidade especialidade) {
		this.especialidade = especialidade;
	}

	public Setor getLotacaoSetor() {
		return lotacaoSetor;
	}

	public void setLotacaoSetor(Setor lotacaoSetor) {
		this.lotacaoSetor = lotacaoSetor;
	}

	public Arquivo getFichaFuncionalAntiga() {
		return fichaFuncionalAntiga;
	}

	public void setFichaFuncionalAntiga(Arquivo fichaFuncionalAntiga) {
		this.fichaFuncionalAntiga = fichaFuncionalAntiga;
	}

	public Boolean getNotificar() {
		return notificar;
	}

	public void setNotificar(Boolean notificar) {
		this.notificar = notificar;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	/**
	 * The type of the cargo: M for a member, S for any other servant (also without a cargo).
	 */
	public String _getTipoServidor() {
		// The tipo stored in TipoCargo is returned as is. For example, a tipo of "X" comes back as
		// "X", not "S". The walk may trigger lazy loads of cargo and tipoCargo.
		if (cargo != null && cargo.getTipoCargo() != null && cargo.getTipoCargo().getTipo() != null)
			return cargo.getTipoCargo().getTipo();
		// This fallback is reached when cargo, its tipoCargo or the tipo is null. A servidor with
		// no cargo therefore yields "S".
		return "S";
	}

	/**
	 * The comparison is case-sensitive and null-proof. A tipo of "M" gives true, while "m", "S" or
	 * a missing cargo give false.
	 */
	public boolean isMembro() {
		return "M".equals(_getTipoServidor());
	}

}
