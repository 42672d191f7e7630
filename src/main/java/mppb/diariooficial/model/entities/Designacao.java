/*
 * Persists one designation effect: a subtype of Efeito whose row in diariooficial.designacao
 * shares its key with the parent efeito row through id_efeito. Beyond its plain mapped fields it
 * reaches Orgao, Perfil, Funcao and Vara by lazy many-to-one links, Escopo by a join table, and
 * its EfeitoData rows by a cascaded one-to-many. Two methods compute from that state:
 * geraAtribuicoesDescricao builds a text from the linked escopos, and ativo decides from the
 * EfeitoData dates and dataFinal whether the designation holds today. Both walk lazy collections,
 * so they need an open session or collections that were already loaded.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.autorizacao.model.entities.Perfil;
import mppb.publico.model.entities.Orgao;
import mppb.recursoshumanos.model.entities.Funcao;
import mppb.tj.model.entities.Vara;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

/**
 * Rows whose excluido column is anything other than 'f' are left out of loads and queries on this
 * entity, so logically deleted designations don't come back through it.
 */
@Table(schema="diariooficial", name = "designacao")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name="id_efeito")
@Name(singular="designação",plural="designações")
public class Designacao extends Efeito {
	private static final long serialVersionUID = 1L;

	public static final String TIPO_FUNCAO = "F";
	public static final String TIPO_LOTACAO = "L";
	public static final String TIPO_SUBSTITUICAO_DE_FUNCAO = "G";
	public static final String TIPO_TITULAR = "T";
	public static final String TIPO_SUBSTITUICAO = "S";
	public static final String TIPO_PLANTAO = "P";
	
	/**
	 * Scope codes compared against Escopo.getSigla(); in this class only ESCOPO_TODOS is tested,
	 * to keep the all-scope entry out of the description.
	 */
	public static final String ESCOPO_SO_PROCESSOS = "P";
	public static final String ESCOPO_SO_AUDIENCIAS= "A";
	public static final String ESCOPO_TODOS= "T";
	public static final String ESCOPO_SO_TRIBUNAL_JURI= "J";
	public static final String ESCOPO_APENAS_INQUERITOS = "I";
	public static final String ESCOPO_SO_PROCESSOS_CIVEIS= "C";
	public static final String ESCOPO_EXTRAJUDICIAIS= "E";
	public static final String ESCOPO_EXECUCOES_PENAIS= "Ex";
	
	public static final String EXERCERCUMULAR_RESPONDER_CUMULATIVAMENTE = "R";
	public static final String EXERCERCUMULAR_EXERCER_SUAS_FUNCOES = "E";
	
	public static final String TIPO_EXERCICIO_FUNCAO_TITULAR = "T";
	public static final String TIPO_EXERCICIO_FUNCAO_SUBSTITUICAO = "S";

	@Column(name="dataInicial")
	private Date dataInicial;

	@Column(name="dataFinal")
	private Date dataFinal;

	@Column(name="tipoDesignacao")
	private String tipoDesignacao;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_orgao")
	private Orgao orgao;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_perfildefault")
	private Perfil perfilDefault;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_funcao")
	private Funcao funcao;

	@Column(name="criterio")
	private String criterio;

	@Column(name="exercicio")
	private Boolean exercicio;

	@Column(name="auxiliar")
	private Boolean auxiliar;

	@Column(name="adreferendum")
	private Boolean adReferendum;

	/**
	 * Lazy many-to-many stored in diariooficial.designacaoescopo, keyed by id_designacao and
	 * id_escopo; touching it outside a Hibernate session raises a lazy initialization error unless
	 * it was fetched beforehand.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(schema="diariooficial", name="designacaoescopo", joinColumns={@JoinColumn(name="id_designacao")}, inverseJoinColumns={@JoinColumn(name="id_escopo")})
	private List<Escopo> escopos;
	
	@Column(name="exercerCumular")
	private String exercerCumular;
	@Column(name="tipoExercicioFuncao")
	private String tipoExercicioFuncao;
	@Column(name="emvirtude")
	private String emVirtude;
	
	@Column(name="observacaoTitular")
	private String observacaoTitular;

	@Column(name="complemento")
	private String complemento;

	/**
	 * The EfeitoData side owns the link through its efeito field, so each EfeitoData must point
	 * back at this designation for its row to be written; the JPA and Hibernate cascades carry
	 * save, merge, refresh and delete of the designation on to these rows.
	 */
	@OneToMany(mappedBy="efeito",cascade={javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.MERGE,javax.persistence.CascadeType.REFRESH},fetch=FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.DELETE,org.hibernate.annotations.CascadeType.PERSIST})
	private List<EfeitoData> efeitoDatas;
	
	@Column(name="intervaloDeDatas")
	private Boolean intervaloDeDatas;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_vara")
	private Vara vara;
	
	/**
	 * Not persisted; a flag filled in from outside and separate from ativo(), which works out its
	 * answer afresh on each call and never writes this field.
	 */
	@Transient
	private Boolean ativo;
	
	/**
	 * Delegates with a null id, so a new designation has no id until the parent's sequence assigns
	 * one on insert; either constructor stamps the designation effect type.
	 */
	public Designacao() {
		this(null);
	}
	
	public Designacao(Long id) {
		setTipoEfeito(TIPO_EFEITO_DESIGNACAO);
		setId(id);
	}

	public Boolean getIntervaloDeDatas() {
		return intervaloDeDatas;
	}

	public void setIntervaloDeDatas(Boolean intervaloDeDatas) {
		this.intervaloDeDatas = intervaloDeDatas;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Orgao getOrgao() {
		return orgao;
	}

	public void setOrgao(Orgao orgao) {
		this.orgao = orgao;
	}

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	public Boolean getExercicio() {
		return exercicio;
	}

	public void setExercicio(Boolean exercicio) {
		this.exercicio = exercicio;
	}

	public String getTipoDesignacao() {
		return tipoDesignacao;
	}

	public void setTipoDesignacao(String tipoDesignacao) {
		this.tipoDesignacao = tipoDesignacao;
	}

	public String getCriterio() {
		return criterio;
	}

	public void setCriterio(String criterio) {
		this.criterio = criterio;
	}

	public Boolean getAuxiliar() {
		return auxiliar;
	}

	public void setAuxiliar(Boolean auxiliar) {
		this.auxiliar = auxiliar;
	}

	public List<Escopo> getEscopos() {
		return escopos;
	}

	public void setEscopos(List<Escopo> escopos) {
		this.escopos = escopos;
	}

	public String getEmVirtude() {
		return emVirtude;
	}

	public void setEmVirtude(String emVirtude) {
		this.emVirtude = emVirtude;
	}

	public void setExercerCumular(String exercerCumular) {
		this.exercerCumular = exercerCumular;
	}

	public String getExercerCumular() {
		return exercerCumular;
	}
	
	public Boolean getAdReferendum() {
		return adReferendum;
	}

	public void setAdReferendum(Boolean adReferendum) {
		this.adReferendum = adReferendum;
	}

	public void setTipoExercicioFuncao(String tipoExercicioFuncao) {
		this.tipoExercicioFuncao = tipoExercicioFuncao;
	}

	public String getTipoExercicioFuncao() {
		return tipoExercicioFuncao;
	}

	public String getObservacaoTitular() {
		return observacaoTitular;
	}

	public void setObservacaoTitular(String observacaoTitular) {
		this.observacaoTitular = observacaoTitular;
	}

	public List<EfeitoData> getEfeitoDatas() {
		return efeitoDatas;
	}

	public void setEfeitoDatas(List<EfeitoData> efeitoDatas) {
		this.efeitoDatas = efeitoDatas;
	}

	public Vara getVara() {
		return vara;
	}

	public void setVara(Vara vara) {
		this.vara = vara;
	}

	/**
	 * Collects the name of every escopo except the one whose sigla equals ESCOPO_TODOS and joins
	 * the names with StringUtils.criarListaComVirgulaE; a null or empty list, or one holding only
	 * the all-scope entry, still goes through that join with an empty list.
	 */
	public String geraAtribuicoesDescricao() {
		StringBuilder sb = new StringBuilder();
		
		List<String> escoposStr = new ArrayList<String>();
		
		if(escopos!=null && !escopos.isEmpty()){
			for (Escopo escopo : escopos) {
				// getSigla() must be non-null for each escopo, since equals is called on it.
				if(escopo.getSigla().equals(ESCOPO_TODOS))
					continue;
				
				escoposStr.add(escopo.getNome());
				sb.append(" ");
			}
		}
		sb.append(StringUtils.criarListaComVirgulaE(escoposStr));
		
		return sb.toString();
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}
	
	/**
	 * Returns true when any EfeitoData date falls on today, when there is no dataFinal, or when
	 * dataFinal's last second lies after today's first second; dataInicial plays no part. Days are
	 * compared after truncating both sides with DateUtil.primeiroSegundo, so the time of day is
	 * ignored. Example: a dataFinal of yesterday ends before today's first second and gives false
	 * unless some EfeitoData date is today, while a dataFinal of today gives true.
	 */
	public boolean ativo(){
		if(getEfeitoDatas()!=null){
			for (EfeitoData efeitoData : getEfeitoDatas()) {
				Date d1 = DateUtil.primeiroSegundo(efeitoData.getData());
				Date d2 = DateUtil.primeiroSegundo(new Date());
				if(d1.equals(d2)){
					return true;
				}
			}
		}
		
		
		// A missing end date means the designation is open-ended and counts as active.
		if(getDataFinal()==null)
			return true;
		else{
			if(DateUtil.ultimoSegundo(getDataFinal()).after(DateUtil.primeiroSegundo(new Date()))){
				return true;
			}
		}
		
		return false;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Perfil getPerfilDefault() {
		return perfilDefault;
	}

	public void setPerfilDefault(Perfil perfilDefault) {
		this.perfilDefault = perfilDefault;
	}

	
	
}
