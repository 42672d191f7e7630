/*
 * Base service for Protocolo subtypes, adding protocol helpers on top of the generic entity
 * service. gerarPDF delegates to the two-argument geraPDFProtocoloComCapa, which each subclass
 * implements next to a variant that takes interessados. salvaImagensTemp puts the brasao image
 * from the classpath into the JVM temp directory. criaMovimentoSigilosidadeTransparente builds a
 * transparent ProtocoloMovimento and links it to a Pasta without persisting it.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloMovimento;
import mppb.taxonomia.model.entities.Movimento;
import mppb.taxonomia.model.service.MovimentoTaxonomiaService;

import org.aspectj.util.FileUtil;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractProtocoloService<P extends Protocolo> extends AbstractEntityService<P> {
	/*** MOVIMENTO **/
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	
	@Autowired
	private MovimentoTaxonomiaService movimentoService;
	
	/**
	 * Gives no entity class at this level; concrete services supply their own.
	 */
	@Override
	public Class entityClass() {
		return null;
	}
	
	/**
	 * super.salvar runs the generic save, so any salvar override in a subclass is skipped.
	 */
	public Long salvarSimples(P protocolo) {
		return super.salvar(protocolo);
	}

	protected void salvaImagensTemp() {
		salvaImagemTemp("classpath:/templates/brasao.jpg");
	}
	
	/**
	 * The target name is always brasao.jpg, whatever the path. An existing file is kept as it is,
	 * so the copy happens at most once per temp directory. IOException is wrapped in
	 * SystemException.
	 */
	private void salvaImagemTemp(String path) {
		try {
			File file = ResourceUtil.getFile(path);
			String tempDir = System.getProperty("java.io.tmpdir");
			File imagem = new File(tempDir + "/brasao.jpg");
			if (imagem.exists()) {
				return;
			}
			FileUtil.copyFile(file, imagem);
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Always uses the two-argument variant, without interessados.
	 */
	public Arquivo gerarPDF(P protocolo, boolean isProtocoloPrincipal) {
		return geraPDFProtocoloComCapa(protocolo, isProtocoloPrincipal);
	}
	
	@SuppressWarnings("unchecked")
	public abstract Arquivo geraPDFProtocoloComCapa(P protocolo, boolean isProtocoloPrincipal);
	
	@SuppressWarnings("unchecked")
	public abstract Arquivo geraPDFProtocoloComCapa(P protocolo, boolean isProtocoloPrincipal,List<Interessado> interessados);

	/**
	 * Cria um movimento de transparência ao editar a sigilosidade do protocolo, de acordo com parâmetros enviados
	 * @param pasta
	 * @param idMovimento
	 */
	//Alterar coluna Transparente
	protected void criaMovimentoSigilosidadeTransparente(Pasta pasta, Long idMovimento) {
		// Nothing is saved here, so the caller has to persist the pasta or the movement for this
		// to take effect.
		ProtocoloMovimento protocoloMovimento = new ProtocoloMovimento();
		Movimento movimento = movimentoService.pesquisarPeloCodigoTaxonomia(idMovimento);
		// The flag is set before the shared setter fills the other attributes from the pasta and
		// the taxonomy movement.
		protocoloMovimento.setTransparente(true);
		protocoloMovimentoService.setarAtributosProtocoloMovimento(pasta, protocoloMovimento, movimento);
		pasta.setUltimoMovimentoSigilosidade(protocoloMovimento);
		// The type "M" is set after setarAtributosProtocoloMovimento, so it overrides anything
		// that call assigns.
		protocoloMovimento.setTipoProtocoloMovimento("M");
	}
	
}
