/*
 * Saves a council meeting extract as an act, classified as a council extract and numbered after
 * the meeting date. The save itself is handed to AtoService.
 */
package mppb.diariooficial.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.GrupoAto;
import mppb.diariooficial.model.entities.NaturezaAto;
import mppb.diariooficial.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.Pauta;
import mppb.protocolo.model.service.PautaService;

import org.apache.commons.httpclient.util.DateUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ExtratoAtaService extends AbstractEntityService<Ato> {

	@Autowired
	private PautaService pautaService;

	@Autowired
	private AtoService atoService;

	@Override
	public Long salvar(Ato ato) {
		ato.setTipoDocumento(new TipoDocumento(TipoDocumento.TIPO_EXTRATO_DO_CONSELHO));
		ato.setNaturezaAto(new NaturezaAto(NaturezaAto.NATUREZA_TORNAR_PUBLICO));
		ato.setGrupoAto(new GrupoAto(GrupoAto.GRUPO_ATO_CONSELHO_SUPERIOR));
		// The pauta on the act serves only as a filter, and the stored one is loaded so its date
		// is available. If nothing matches, pauta is null and the next line throws
		// NullPointerException.
		Pauta pauta = (Pauta) pautaService.pesquisarUm((Pauta) ato.getPauta().newFilter());
		ato.setPauta(pauta);
		// Day, month and four-digit year, so a meeting on the fifth of March gets 05/03 followed
		// by the year.
		ato.setNumero(DateUtil.formatDate(pauta.getData(), "dd/MM/yyyy"));
		return atoService.salvar(ato);
	}

	public Class entityClass() {
		return Ato.class;
	}
}
