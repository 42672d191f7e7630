/*
 * Persists a document as a joined subclass of Protocolo keyed by id_protocolo, holding its text,
 * title, document and form types, an Ato, a folder, a linked protocol and the list of its
 * Assinatura records. Two transient fields carry a processed text and a chosen Movimento for the
 * current instance only. entityClassName joins the inherited class name with a suffix picked by
 * the form type's sigla, so documents of one entity class can resolve to different services.
 */
package mppb.protocolo.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.diariooficial.model.entities.Ato;
import mppb.taxonomia.model.entities.Movimento;

import org.hibernate.annotations.Cascade;

@Table(name = "documento", schema = "protocolo")
@Entity
@PrimaryKeyJoinColumn(name = "id_protocolo")
@Name(singular = "documento", plural = "documentos")
public class Documento extends Protocolo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lazy associations; reading them after the session has closed can raise
	 * LazyInitializationException. entityClassName dereferences tipoFormulario, so calling it on a
	 * detached Documento whose form type was never loaded can fail the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipodocumento")
	private TipoDocumento tipoDocumento;
		
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipoformulario")
	private TipoFormulario tipoFormulario;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ato")
	private Ato ato;

	@Column(name = "texto")
	private String texto;

	/**
	 * The foreign key lives in Assinatura.documento, so both sides must be set. Saving the
	 * document saves new signatures, deleting it deletes them, and removing one from the list
	 * deletes that row on flush (DELETE_ORPHAN); on a managed Documento change this list's
	 * contents rather than passing a new list to setAssinaturas, since Hibernate rejects an
	 * orphan-removal collection whose instance was replaced.
	 */
	@OneToMany(mappedBy="documento", cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, fetch=FetchType.LAZY)
	@Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.PERSIST})
	private List<Assinatura> assinaturas;
	
	@Column(name = "arquivoautomatico")
	private Boolean arquivoAutomatico;

	@Column(name = "titulo")
	private String titulo;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pastareferente")
	private Pasta pastaReferente;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_protocolovinculado")
	private Protocolo protocoloVinculado;
	
	/**
	 * Transient: neither value is written to the table, and both are null on any freshly loaded
	 * instance.
	 */
	@Transient
	private String textoProcessado;
	
	@Transient
	private Movimento movimentoEscolhido;
	
	public Documento()
	{		
	}
	
	public Documento(Long id) {
		super(id);
	}	

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public TipoFormulario getTipoFormulario() {
		return tipoFormulario;
	}

	public void setTipoFormulario(TipoFormulario tipoFormulario) {
		this.tipoFormulario = tipoFormulario;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Boolean getArquivoAutomatico() {
		return arquivoAutomatico;
	}

	public void setArquivoAutomatico(Boolean arquivoAutomatico) {
		this.arquivoAutomatico = arquivoAutomatico;
	}

	public String getTextoProcessado() {
		return textoProcessado;
	}

	public void setTextoProcessado(String textoProcessado) {
		this.textoProcessado = textoProcessado;
	}

	public Movimento getMovimentoEscolhido() {
		return movimentoEscolhido;
	}

	public void setMovimentoEscolhido(Movimento movimentoEscolhido) {
		this.movimentoEscolhido = movimentoEscolhido;
	}

	public List<Assinatura> getAssinaturas() {
		return assinaturas;
	}

	public void setAssinaturas(List<Assinatura> assinaturas) {
		this.assinaturas = assinaturas;
	}

	public Protocolo getProtocoloVinculado() {
		return protocoloVinculado;
	}

	public void setProtocoloVinculado(Protocolo protocoloVinculado) {
		this.protocoloVinculado = protocoloVinculado;
	}

	public Pasta getPastaReferente() {
		return pastaReferente;
	}

	public void setPastaReferente(Pasta pastaReferente) {
		this.pastaReferente = pastaReferente;
	}

	public Ato getAto() {
		return ato;
	}

	public void setAto(Ato ato) {
		this.ato = ato;
	}

	/**
	 * Several document services share one entity class and register under the class name plus a
	 * suffix (GozoFeriasService as "...Ferias:GozoFerias"). The form's sigla tells which of them
	 * renders this document, so the service map finds it under this name.
	 */
	private static final Map<String, String> SERVICOS_POR_SIGLA = new HashMap<String, String>();
	static {
		// The map is filled once during class initialisation and is not changed afterwards in this
		// class; should two sigla constants share a value, the later put replaces the earlier one.
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_ADIAMENTO_FERIAS, "AdiamentoFerias");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_ADIAMENTO_FERIAS_SINE_DIE, "AdiamentoFeriasSineDie");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_GOZO_FERIAS, "GozoFerias");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_INTERRUPCAO_FERIAS, "InterrupcaoFerias");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_SUSPENSAO_FERIAS, "SuspensaoFerias");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_CONCESSAO, "LicencaEspecialConcessao");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_GOZO, "LicencaEspecialGozo");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_CONCESSAO_GOZO, "LicencaEspecialConcessaoGozo");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_ADIAMENTO_SINE_DIE, "LicencaEspecialAdiamentoSineDie");
		// The suffix must equal the registered service's name, not the constant's name: this sigla
		// maps to "LicencaEspecialAdiamento".
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_ADIAMENTO_TEMPO_DETERMINADO, "LicencaEspecialAdiamento");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_SUSPENSAO, "LicencaEspecialSuspensao");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_LICENCA_ESPECIAL_INTERRUPCAO, "LicencaEspecialInterrupcao");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_PROCESSO_ADMINISTRATIVO_GENERICO, "GenericoAdministrativo");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_SOLICITACAO_PAUTA, "DocumentoPauta");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_SOLICITACAO_DIARIA, "SolicitacaoDiariaPorDeslocamento");
		SERVICOS_POR_SIGLA.put(TipoFormulario.SIGLA_SOLICITACAO_DIARIA_SUBSTITUICAO, "SolicitacaoDiariaSubstituicaoCumulativa");
	}

	/**
	 * Looks the form's sigla up in SERVICOS_POR_SIGLA and appends ":" plus the suffix when one is
	 * found. With a sigla equal to SIGLA_GOZO_FERIAS, a base name B becomes "B:GozoFerias"; with
	 * tipoFormulario null, or a sigla absent from the map, B is returned unchanged.
	 */
	@Override
	public String entityClassName() {
		String sufixo = tipoFormulario == null ? null : SERVICOS_POR_SIGLA.get(tipoFormulario.getSigla());
		return sufixo == null ? super.entityClassName() : super.entityClassName() + ":" + sufixo;
	}

}
