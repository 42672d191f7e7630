package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;
import java.util.Map;

import mppb.ged.model.entities.Arquivo;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ArquivoService extends AbstractEntityService<Arquivo>{
	
	@Override
	public Class entityClass() {
		return Arquivo.class;
	}
	
	/**
	 * Método que recupera o número de páginas de um arquivo através do seu Id
	 * 
	 * @param idArquivo
	 * @return
	 */
	public Long recuperaNumeroPaginas(Long idArquivo) {
		// Reads the page count from ged.arquivo through native SQL.
		String query = "select numerodepaginas from ged.arquivo where id = " + idArquivo;
		List<Map<String, Object>> mapa = persistence.executeSQLQuery(query, false);
		// Expects at least one row with a non-null count; otherwise the call throws. Casting to
		// Number accepts whatever numeric type the driver returns.
		return ((Number)mapa.get(0).get("numerodepaginas")).longValue();
	}
}
