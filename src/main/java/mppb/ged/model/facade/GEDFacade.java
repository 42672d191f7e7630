/*
 * Request-scoped front that looks up a single folder or file. It delegates to the matching
 * injected GED service and casts the result back to the entity type.
 */
package mppb.ged.model.facade;

import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;

import mppb.ged.model.entities.Arquivo;
import mppb.ged.model.entities.Pasta;
import mppb.ged.model.service.ArquivoGEDService;
import mppb.ged.model.service.PastaGEDService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class GEDFacade extends AbstractFacade {

	private static final long serialVersionUID = 1L;

	@Autowired
	private ArquivoGEDService arquivoService;
	@Autowired
	private PastaGEDService pastaService;
	public GEDFacade() {
		super();
	}

	/**
	 * Passes the given folder to the service's inherited single-result search; the cast assumes
	 * that search returns a Pasta or null.
	 */
	public Pasta pesquisarUmaPasta(Pasta pasta) {
		return (Pasta) pastaService.pesquisarUm(pasta);
	}
	public Arquivo pesquisarUmArquivo(Arquivo arquivo) {
		return (Arquivo) arquivoService.pesquisarUm(arquivo);
	}
}
