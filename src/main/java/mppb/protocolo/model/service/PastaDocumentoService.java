/*
 * Turns acts published in a diário oficial into extrato-de-ata documents and moves them into the
 * folders of the protocolos scheduled on each pauta. For each pauta it attributes the work to the
 * user matching the last act's creator and builds one Generico with a JasperReports PDF. It saves
 * and signs that document, then passes it, and copies for later agendamentos, to
 * MovimentacaoService. A native SQL query checks a diário for folder documents tied to moved
 * pautas.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;
import br.gov.pb.mp.sistemabase.view.report.RelatorioMBean;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mppb.autorizacao.model.entities.Usuario;
import mppb.autorizacao.model.service.UsuarioService;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.diariooficial.model.service.AtoService;
import mppb.ged.model.entities.Arquivo;
import mppb.protocolo.model.entities.AgendamentoPauta;
import mppb.protocolo.model.entities.PastaDocumento;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.PessoaService;

import net.sf.jasperreports.engine.JREmptyDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PastaDocumentoService extends AbstractEntityService<PastaDocumento>{
	
	@Autowired	
	private PautaService pautaService;
	
	@Autowired
	private DocumentoService documentoService;
	
	@Autowired
	private PessoaService pessoaService;
	
	@Autowired
	private UsuarioService usuarioService;
	
	@Autowired
	private ProtocoloMovimentoService protocoloMovimentoService;
	
	@Autowired
	private MovimentacaoService movimentacaoService;
	
	@Autowired
	private PersistenceService<TipoDocumento> tipoDocumentoService;

	@Autowired
	private AtoService atoService;
	
	@Override
	public Class entityClass() {
		return PastaDocumento.class;
	}
	
	
	public void movimentarExtratosDeAtaPendentes(DiarioOficial diarioOficial) {
		
		// The method stops only when the flag is explicitly false; null and true both proceed.
		if(diarioOficial.getFaltaMovimentarExtratoAta() != null && diarioOficial.getFaltaMovimentarExtratoAta() == false) {
			return;
		}
		
		
		List<Pauta> pautas = pautaService.pesquisarPautasAtosValidos(diarioOficial);
		
		for (Pauta pauta : pautas) {		
			
			// The pauta must have at least one act, and the last one in the list is used.
			Ato ultimoAtoPauta = pauta.getAtos().get(pauta.getAtos().size()-1);			
			Servidor servidor = ultimoAtoPauta.getCriador();			
			
			// Finds the Usuario with the creator's matricula. Ordering by id descending with one
			// result picks the highest id when several users share that matricula.
			Usuario usuario = new Usuario();
			usuario.setMatricula(servidor.getMatricula());			 
			usuario.config().addOrderBy("id", FilterConfig.Ordem.desc);
			usuario.config().setMaxResults(1);
			usuario = usuarioService.pesquisarUm(usuario);
			
			//seta o usuario que movimentou o extrato de ata para mante-lo em todo o fluxo
			documentoService.setUsuario(usuario);
			movimentacaoService.setUsuario(documentoService.getUsuario());
			protocoloMovimentoService.setUsuario(documentoService.getUsuario());
			
			Generico generico = null;
			
			for(AgendamentoPauta agendamentoPauta: pauta.getAgendamentos()) {
				
				// Only the first agendamento builds, renders, saves and signs the Generico. Each
				// later one gets a copy of the previous document, so the PDF is generated once per
				// pauta.
				if(generico == null) {	
					generico = new Generico();
					generico.setTexto(null); 
					generico.setTipoProtocolo("D");
					generico.setArquivoAutomatico(true);
					generico.setAto(ultimoAtoPauta);

					// The DIAFU órgão is reloaded through PessoaService and used as both the
					// current and the creating órgão.
					Orgao orgao = new Orgao(Orgao.DIAFU);
					orgao = pessoaService.pesquisarUmOrgao(orgao);
					
					generico.setOrgaoAtual(orgao);
					generico.setOrgaoCriador(orgao);
					generico.setTipoGenerico("B");				
					generico.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_EXTRATO_DE_ATA));				
					generico.setResumo(ultimoAtoPauta.getTipoDocumento().getNome() + " " + ultimoAtoPauta.getNumero());
															
					byte[] bytes;
					try {
						bytes = gerarPDFExtratoAta(ultimoAtoPauta.getNumero(), ultimoAtoPauta.getTexto());
						Arquivo arquivo = new Arquivo(bytes, "application/pdf", "Extrato de Ata -" + ultimoAtoPauta.getNumero());
						generico.setArquivo(arquivo);		
						
					} catch (Exception e) {
						throw new SystemException(e);
					} 
					
					// Saved and signed with type E, passing the act's creator, before any movement
					// uses it.
					documentoService.salvarEAssinarDocumento(null ,generico, null, "E", ultimoAtoPauta.getCriador());	
				} else {
					generico = (Generico) documentoService.criaCopia(generico);
				}					
					
				// The final true makes the movement transparent. Each agendamento supplies its own
				// protocolo and decision movement.
				movimentacaoService.movimentarUm(agendamentoPauta.getProtocolo(), generico, agendamentoPauta.getMovimentoDecisao(), ultimoAtoPauta.getCriador(), true);				
			}					
			// the pauta, loaded in the sweep's transaction, is written with it
			pauta.setMovimentada(true);
		}
		
		
	}
	
	
	/**
	 * Renders the extrato-de-ata report to PDF bytes from parameters alone: the classpath reports
	 * directory as REPORT_PATH, a logo file name, and the act's text and number. JREmptyDataSource
	 * supplies a single empty record, so the report is filled once.
	 */
	public byte[] gerarPDFExtratoAta(String numero, String texto) throws Exception {
		Map<String, Object> parametros = new HashMap<String, Object>();
		URL reportURL = ResourceUtil.getResource("classpath:/reports");
		String reportDir = reportURL.getFile();
				
		parametros.put("REPORT_PATH", reportDir);
		parametros.put("NOME_LOGO", "brasao.jpg");
		parametros.put("TEXTO", texto);
		parametros.put("NUMERO", numero);		
		
		String path = "classpath:/reports/modelo_extrato_ata_conselho.jasper";
			
		byte[] bytes = RelatorioMBean.imprimirDataSourceBytes(path, parametros, new JREmptyDataSource());	
		
		return bytes;
	}

	
	/**
	 * Native SQL returning the protocolomovimento id of a live folder document whose act belongs
	 * to the given diário and whose pauta is already marked as moved. Because of limit 1, callers
	 * get an empty list or a single row.
	 */
	public List<Map<String, Object>> recuperaPastasDocumentoComMovimentoDeAta(DiarioOficial diario) {
		String query = " select pd.id_protocolomovimento from protocolo.pastadocumento pd "  
		+ " join protocolo.documento d on pd.id_documento = d.id_protocolo  "          
		+ " join protocolo.protocolo pasta on pd.id_pasta = pasta.id  "
		+ " join diariooficial.ato ato on d.id_ato = ato.id "
		+ " join protocolo.pauta pauta on pauta.id = ato.id_pauta " 
		+ " where pd.dataexclusao is null and  pasta.dataexclusao is null and pauta.movimentada = true and  ato.id_diariooficial = " + diario.getId()  
		+ " limit 1";		
		return persistence.executeSQLQuery(query, false);
		
	}
	

}
