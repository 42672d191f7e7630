/*
 * Records signatures on a protocol document: an electronic signature for the logged-in servidor,
 * and one digital signature for each signer found in the document's PDF.
 * prepararParaAssinarDocumento builds the new Assinatura objects, attaches them to the document's
 * list and stamps the owning pasta, but does not save anything. assinarDocumento runs it and then
 * saves the document through ProtocoloService. Digital signers are matched by CPF first to a
 * servidor, then to a stored person, and otherwise a new PessoaFisica is saved from the PDF's name
 * and email. A signature is skipped when the document already holds one of the same type for the
 * same CPF.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.pdf.AssinaturaPDF;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.protocolo.model.entities.Assinatura;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.publico.model.entities.Pessoa;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;
import mppb.publico.model.service.ServidorService;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class AssinaturaService extends AbstractEntityService<Assinatura>{

	@Autowired
	private InteressadoService interessadoService;
	@Autowired
	private ProtocoloService protocoloService;
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	@Autowired
	private DesignacaoService designacaoService;
	@Autowired
	private CorregedoriaService corregedoriaService;
	@Autowired
	private GenericoService genericoService;
	@Autowired
	private ExtrajudicialService extrajudicialService;
	@Autowired
	private DecisaoService decisaoService;

	@Autowired
	private AcordaoTCEService acordaoTCEService;

	@Autowired
	private ServidorService servidorService;

	@Autowired
	private MovimentoTaxonomiaService movimentoService;
	@Autowired
	private PessoaService pessoaService;

	@Override
	public Class entityClass() {
		return Assinatura.class;
	}

	public void prepararParaAssinarDocumento(Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado){
		try{
			// The designation is reloaded by id so the signatures reference the stored entity
			// rather than the caller's instance.
			if(designacao != null){
				designacao = this.designacaoService.pesquisarUm(new Designacao(designacao.getId()));
			}
			List<Assinatura> assinaturas = new ArrayList<Assinatura>();
	
			// Only type "E" adds a signature for the logged-in servidor, dated now; with "D" only
			// the PDF's signatures are gathered. A second electronic signature for the same CPF is
			// not added.
			if (tipoAssinatura.equals("E") && !assinaturaJaExisteNoDocumento(servidorLogado.getPessoaFisica().getCpf(), "E", documento.getAssinaturas())) {
	
				assinaturas.add(criaAssinatura(documento, "E", servidorLogado.getPessoaFisica(), servidorLogado, designacao, new Date()));		
			
			}
	
			// This is null when the document has no file or the PDF holds no signatures, so the
			// null check below is needed.
			List<Assinatura> assinaturasExistentes = criarPessoasParaAssinaturaExistente(documento, designacao);
	
			if (assinaturasExistentes != null) {
				assinaturas.addAll(assinaturasExistentes);
			}
	
			// Each signature is linked to the document twice, once as its document and once as its
			// protocol.
			for (Assinatura assinatura : assinaturas) {
				assinatura.setDocumento(documento);
				assinatura.setProtocolo(documento);
			}
	
			if (documento.getAssinaturas() == null) {
				documento.setAssinaturas(new ArrayList<Assinatura>());
			}
	
			// Appending to the existing list keeps earlier signatures; the document is only
			// changed in memory here.
			documento.getAssinaturas().addAll(assinaturas);
			if(documento.getPasta() != null){
				documento.getPasta().setUsuarioAtualizacao((Usuario) getUsuario());
				documento.getPasta().setDataAtualizacao(new Date());
			}
		}catch(Exception e){
			throw new SystemException(e);
		}
	}

	public void assinarDocumento(Documento documento, Designacao designacao, String tipoAssinatura, Servidor servidorLogado) {
		try{
			// The document is saved only after every signature is attached, so a failure while
			// reading the PDF leaves the document unsaved.
			this.prepararParaAssinarDocumento(documento, designacao, tipoAssinatura, servidorLogado);
			this.protocoloService.salvar(documento);
		}catch(Exception e){
			throw new SystemException(e);
		}
	}

	private Assinatura criaAssinatura(Documento documento, String tipoAssinatura, Pessoa pessoa, Servidor servidor, Designacao designacao, Date dataAssinatura) {
		Assinatura assinatura = new Assinatura();
		assinatura.setServidor(servidor);
		assinatura.setPessoa(pessoa);
		assinatura.setDesignacao(designacao);
		assinatura.setTipoAssinatura(tipoAssinatura);

		Long codigoTaxonomia = null;

		// Type "E" maps to the electronic-signature movement and "D" to the digital one; any other
		// type leaves the code null.
		if (tipoAssinatura.equals("E")) {
			codigoTaxonomia = Movimento.MOVIMENTO_ASSINATURA_ELETRONICA;
		} else if (tipoAssinatura.equals("D")) {
			codigoTaxonomia = Movimento.MOVIMENTO_ASSINATURA_DIGITAL;
		}

		Movimento movimento = this.movimentoService.pesquisarPeloCodigoTaxonomia(codigoTaxonomia);

		// Fills the shared movement fields of the signature from the document and the movement.
		// The document's latest movement then becomes this signing movement.
		this.protocoloMovimentoService.setarAtributosProtocoloMovimento(documento, assinatura, movimento);
		assinatura.setDataAssinatura(assinatura.getDataRegistro());

		documento.setUltimoMovimento(movimento);

		assinatura.setTipoProtocoloMovimento(ProtocoloMovimento.TIPO_ASSINATURA);
		// The date passed in is the one kept: the current time for electronic signatures, or the
		// signing date read from the PDF for digital ones.
		assinatura.setDataAssinatura(dataAssinatura);

		return assinatura;
	}

	public List<Assinatura> criarPessoasParaAssinaturaExistente(Documento documento, Designacao designacao) {
		// Null means there was nothing to read. An empty list means every PDF signer was already
		// on the document.
		if (documento.getArquivo() == null) {
			return null;
		}

		byte[] pdf = documento.getArquivo().getBytes();
		ByteArrayInputStream input = new ByteArrayInputStream(pdf);		

		List<AssinaturaPDF> assinaturasPDF = PDFUtil.recuperarAssinaturas(input);

		if (assinaturasPDF != null && !assinaturasPDF.isEmpty()) {
			List<Assinatura> assinaturas = new ArrayList<Assinatura>();

			for (AssinaturaPDF assinaturaPDF : assinaturasPDF) {
				// Duplicates are checked only against the signatures already on the document that
				// are of type "D".
				if (!assinaturaJaExisteNoDocumento(assinaturaPDF.getCpf(), "D", documento.getAssinaturas())) {
					Assinatura assinatura = criaAssinaturaDigital(documento, assinaturaPDF, designacao);
					// A signer with a blank CPF gives null and is left out.
					if (assinatura != null) {
						assinaturas.add(assinatura);
					}
				}
			}

			return assinaturas;
		}

		return null;
	}

	/**
	 * A match needs the same type and the CPF of the signature's servidor, or of its person when
	 * it has no servidor.
	 */
	private boolean assinaturaJaExisteNoDocumento(String cpf, String tipoAssinatura, List assinaturas) {
		if (assinaturas == null) {
			return false;
		}

		for (Assinatura assinatura : (List<Assinatura>)assinaturas) {
			// Hibernate.unproxy turns a lazy proxy into the real entity so the instanceof test can
			// recognise a PessoaFisica. A person of any other kind never matches.
			Object pessoa = assinatura.getServidor() != null ? assinatura.getServidor().getPessoaFisica() : Hibernate.unproxy(assinatura.getPessoa());
			PessoaFisica pessoaFisica = pessoa instanceof PessoaFisica ? (PessoaFisica) pessoa : null;
			if (assinatura.getTipoAssinatura().equals(tipoAssinatura) && pessoaFisica != null && cpf.equals(pessoaFisica.getCpf())) {
				return true;
			}
		}

		return false;
	}

	private Assinatura criaAssinaturaDigital(Documento documento, AssinaturaPDF assinaturaPDF, Designacao designacao) {
		String cpf = assinaturaPDF.getCpf();

		// Without a CPF the signer can't be matched to anyone, so no signature is created.
		if (cpf == null || cpf.trim().equals("")) {
			return null;
		}

		// The lookup order is: a servidor with this CPF first, then any stored person with it, and
		// only then a new person built from the PDF.
		Servidor filtro = new Servidor();
		filtro.setPessoaFisica(new PessoaFisica());
		filtro.getPessoaFisica().setCpf(cpf);
		filtro.config().setMaxResults(1);

		List<Servidor> servidores = this.servidorService.pesquisar(filtro);

		Servidor servidor = null;
		Pessoa pessoa = null;

		if (!servidores.isEmpty()) {
			servidor = servidores.get(0);
			pessoa = servidor.getPessoaFisica();
		} else {
			PessoaFisica filtroPessoaFisica = new PessoaFisica();
			filtroPessoaFisica.setCpf(cpf);
			filtroPessoaFisica.config().setMaxResults(1);

			List<Pessoa> pessoas = this.pessoaService.pesquisar(filtroPessoaFisica);

			if (!pessoas.isEmpty()) {
				pessoa = pessoas.get(0);
			} else {
				PessoaFisica pessoaFisica = new PessoaFisica();
				pessoaFisica.setCpf(cpf);

				// The email is copied only when it is non-empty, while the name is copied as
				// given.
				if (assinaturaPDF.getEmail() != null && !assinaturaPDF.getEmail().equals("")) {
					pessoaFisica.setEmail(assinaturaPDF.getEmail());
				}

				pessoaFisica.setNome(assinaturaPDF.getNome());

				// The new person is saved at once, so it is stored even if the document is never
				// saved.
				this.pessoaService.salvar(pessoaFisica);
				pessoa = pessoaFisica;
			}
		}

		if (servidor == null && pessoa == null) {
			return null;
		}

		Designacao designacaoServidor = null;
		// The designation is attached only when it belongs to the signer, matched by CPF, so it
		// must have a servidor with a person. Example: for a PDF signed by two people with a
		// designation of one of them, only that person's signature gets the designation.
		if (designacao != null && cpf.equals(designacao.getServidor().getPessoaFisica().getCpf())) {
			designacaoServidor = designacao;
		}

		return criaAssinatura(documento, "D", pessoa, servidor, designacaoServidor, assinaturaPDF.getData());
	}
}
