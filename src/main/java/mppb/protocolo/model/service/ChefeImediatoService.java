/*
 * Finds the designations of the logged-in server's immediate superiors. First it reads the
 * server's active function designations through DesignacaoService. Each function is then matched
 * to a ChefeImediato record, and when no record matches, records keyed by the server's organs are
 * used instead. Finally, it collects designations held by each superior function found. Superior
 * functions are gathered in visiting order and duplicates are kept, so one superior function can
 * be searched more than once.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.ArrayList;
import java.util.List;

import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.Efeito;
import mppb.diariooficial.model.service.DesignacaoService;
import mppb.protocolo.model.entities.ChefeImediato;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.entities.Funcao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class ChefeImediatoService extends AbstractEntityService<ChefeImediato> {
	
	
	@Autowired
	private DesignacaoService designacaoService;

	@Override
	public Class entityClass() {
		return ChefeImediato.class;
	}
	
	public List<Designacao> pesquisarChefesImediatos(Servidor servidorLogado){
		/* Procura as funções na designação do servidor logado*/
		Designacao designacaoFiltro = new Designacao();
		designacaoFiltro.setServidor((Servidor) servidorLogado.newFilter());
		// Type "F" with the designation effect type limits the search to active function
		// designations of the given server.
		designacaoFiltro.setTipoDesignacao("F");
		designacaoFiltro.setTipoEfeito(Efeito.TIPO_EFEITO_DESIGNACAO);
		List<Designacao> designacoes = designacaoService.pesquisarDesignacoesAtivas(designacaoFiltro);
		
		List<Funcao> funcoesDoServidorLogado = new ArrayList<>();
		for (Designacao designacaoDeFuncao : designacoes) {
			funcoesDoServidorLogado.add(designacaoDeFuncao.getFuncao());
		}
		
		/* Procura os orgaos na designação do servidor logado*/
		List<Orgao> orgaosDoServidorLogado = new ArrayList<>();
		for (Designacao designacaoDeOrgao : designacoes) {
			// Only organs with a valid id are kept, so designations without an organ don't add
			// empty filters to the fallback search below.
			if(designacaoDeOrgao.getOrgao() != null && designacaoDeOrgao.getOrgao().hasValidID())
				orgaosDoServidorLogado.add((Orgao) designacaoDeOrgao.getOrgao().newFilter());
		}
		
		/* Procura as funções dos chefes imediatos do servidor logado */
		List<Funcao> funcoesDosChefesImediatos = new ArrayList<>();
		
		for(Funcao funcao : funcoesDoServidorLogado){
			ChefeImediato chefeImediatoFiltro = new ChefeImediato();
			chefeImediatoFiltro.setFuncao((Funcao) funcao.newFilter());
			// A single match gives the superior function directly; null sends control to the organ
			// fallback.
			ChefeImediato chefeImediato = super.pesquisarUm(chefeImediatoFiltro);
			if(chefeImediato != null){
				funcoesDosChefesImediatos.add(chefeImediato.getFuncaoChefeImediato());
			}else {
				/*Verifica se existe chefe imediato para o orgao selecionado */
				for(Orgao orgao : orgaosDoServidorLogado){
					// The fallback runs once for each unmatched function, so with two unmatched
					// functions and one organ that has a record, its superior function is added
					// twice.
					ChefeImediato chefeDoOrgaoImediatoFiltro = new ChefeImediato();
					chefeDoOrgaoImediatoFiltro.setOrgao(orgao);
					ChefeImediato funcaoChefeOrgaoImediato = super.pesquisarUm(chefeDoOrgaoImediatoFiltro);
					if(funcaoChefeOrgaoImediato!=null)
						funcoesDosChefesImediatos.add(funcaoChefeOrgaoImediato.getFuncaoChefeImediato());
				}
			}
		}
		
		List<Designacao> chefeImediatoDoServidorLogado = new ArrayList<>();
		for(Funcao funcao : funcoesDosChefesImediatos){
			Designacao designacaoDeChefeImediato = new Designacao();
			designacaoDeChefeImediato.setFuncao(funcao);
			designacaoDeChefeImediato.setExcluido(false);
			// Each search asks for one result and skips excluded designations; results from all
			// superior functions are appended into one list.
			designacaoDeChefeImediato.config().setMaxResults(1);
			chefeImediatoDoServidorLogado.addAll(designacaoService.pesquisarServidoresDaLotacaoDesignacao(designacaoDeChefeImediato));
		}
		
		
		
		// Empty when the server has no active function designation or no ChefeImediato record
		// matches.
		return chefeImediatoDoServidorLogado;
		
	}

}
