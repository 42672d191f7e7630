/*
 * Maps one diario oficial edition to diariooficial.diariooficial, with a sequence-generated id and
 * logical deletion through excluido. It holds the edition number, the publication and registration
 * dates, who generated or cancelled the edition, pending-work flags, the unsigned and signed PDF
 * files as Arquivo links, and the Ato records it publishes through a join table. isCancelavel
 * decides from the dates and the cancelled flag whether cancellation is still allowed. The two
 * name builders derive the unsigned and signed PDF file names from the publication date.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.ged.model.entities.Arquivo;
import mppb.publico.model.entities.Servidor;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(schema="diariooficial", name = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.diariooficial_id_seq")
@Where(clause = "excluido='f'")
@Name(singular="diário oficial",plural="diários oficiais")
public class DiarioOficial extends AbstractEntity implements IEntidadeExcluivelLogicamente{

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@Column(name = "id")
	private Long id;

	@Column(name="excluido")
	private Boolean excluido;
	
	@Column(name="dataPublicacao")
	private Date dataPublicacao;

	@Column(name="dataRegistro")
	private Date dataRegistro;
	
	/**
	 * Unlike the other links, the two Arquivo references cascade: persisting or merging the
	 * edition persists or merges its files, and the Hibernate DELETE cascade removes the
	 * referenced Arquivo rows when the edition itself is deleted.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE,CascadeType.REFRESH},fetch=FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.DELETE,org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name="id_documento")
	private Arquivo documento;

	@ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE,CascadeType.REFRESH},fetch=FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.DELETE,org.hibernate.annotations.CascadeType.PERSIST})
	@JoinColumn(name="id_documentoassinado")
	private Arquivo documentoAssinado;
	
	@Column(name="numeroEdicao")
	private Long numeroEdicao;
	
	@Column(name="cancelado")
	private Boolean cancelado;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_cancelador")
	private Servidor cancelador;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_gerador")
	private Servidor gerador;
	
	@JoinColumn(name="faltanotificar")
	private Boolean faltaNotificar;
	
	@JoinColumn(name="faltamovimentar")
	private Boolean faltaMovimentar;
	
	@JoinColumn(name="faltamovimentarextratoata")
	private Boolean faltaMovimentarExtratoAta;

	/**
	 * Lazy many-to-many over diariooficialato with no cascade declared, so each Ato must already
	 * be persisted before the edition that lists it is saved.
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	@JoinTable(name="diariooficialato", schema="diariooficial", joinColumns={@JoinColumn(name="id_diariooficial")}, inverseJoinColumns={@JoinColumn(name="id_ato")})
	private List<Ato> atos;

	public DiarioOficial() {}

	public DiarioOficial(Long id){
		this.id=id;
	}
	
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

	public Date getDataPublicacao() {
		return dataPublicacao;
	}

	public void setDataPublicacao(Date dataPublicacao) {
		this.dataPublicacao = dataPublicacao;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	public Long getNumeroEdicao() {
		return numeroEdicao;
	}

	public void setNumeroEdicao(Long numeroEdicao) {
		this.numeroEdicao = numeroEdicao;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}
	
	public List<Ato> getAtos() {
		return atos;
	}

	public void setAtos(List<Ato> atos) {
		this.atos = atos;
	}

	@Transient
	public boolean isCancelavel(){
		
		if(getDataPublicacao()==null)
			return false;
		
		if(getCancelado()!=null && getCancelado())
			return false;
		
		// getDataRegistro() must be set whenever dataPublicacao is, or this subtraction fails with
		// a NullPointerException.
		long diferenca = new Date().getTime() - getDataRegistro().getTime();
		// 1000*60*30 = 1,800,000 ms. Example: an edition registered 29 minutes ago gives 1,740,000
		// ms, which is within the limit, so the result is true; at 31 minutes it is 1,860,000 ms
		// and the result is false. The limit is inclusive.
		long espera = 1000*60*30;
		
		return diferenca<=espera;
	}

	public Servidor getCancelador() {
		return cancelador;
	}

	public void setCancelador(Servidor cancelador) {
		this.cancelador = cancelador;
	}

	public Servidor getGerador() {
		return gerador;
	}

	public void setGerador(Servidor gerador) {
		this.gerador = gerador;
	}

	public Boolean getFaltaNotificar() {
		return faltaNotificar;
	}

	public void setFaltaNotificar(Boolean faltaNotificar) {
		this.faltaNotificar = faltaNotificar;
	}

	public Arquivo getDocumentoAssinado() {
		return documentoAssinado;
	}

	public void setDocumentoAssinado(Arquivo documentoAssinado) {
		this.documentoAssinado = documentoAssinado;
	}

	public Arquivo getDocumento() {
		return documento;
	}

	public void setDocumento(Arquivo documento) {
		this.documento = documento;
	}

	/**
	 * Builds the unsigned PDF name from the publication date in yyyy-MM-dd form, followed by a
	 * fixed name and a [NaoAssinado] marker before .pdf; criarNomeArquivoAssinado gives the same
	 * name without the marker, so the two files of one edition differ only there.
	 */
	public String criarNomeArquivoNaoAssinado(){
		return  DateUtil.formatDate("yyyy-MM-dd", getDataPublicacao())
				+ "-DiarioOficialMPPB" + "-" + "[NaoAssinado].pdf";
	}
	public String criarNomeArquivoAssinado(){
		return DateUtil.formatDate("yyyy-MM-dd", getDataPublicacao())
				+ "-DiarioOficialMPPB" + ".pdf";
	}

	public Boolean getFaltaMovimentar() {
		return faltaMovimentar;
	}

	public Boolean getFaltaMovimentarExtratoAta() {
		return faltaMovimentarExtratoAta;
	}

	public void setFaltaMovimentarExtratoAta(Boolean faltaMovimentarExtratoAta) {
		this.faltaMovimentarExtratoAta = faltaMovimentarExtratoAta;
	}

	public void setFaltaMovimentar(Boolean faltaMovimentar) {
		this.faltaMovimentar = faltaMovimentar;
	}

	
}
