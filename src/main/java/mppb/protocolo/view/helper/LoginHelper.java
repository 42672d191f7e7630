/*
 * Builds the logon for one request, choosing between a password path and a token path, and then
 * attaches the matching user record from the authorization module. Without a token, the login and
 * password are checked first and then authorized for the system acronym; if that authorization
 * throws, a fallback logon is built from the user's profile functionalities. With a token, an
 * existing authorization is looked up and must be non-null. The bean is request scoped, and its
 * two injected services are its only state.
 */
package mppb.protocolo.view.helper;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.ws.WebserviceException;
import br.gov.pb.mp.sistemabase.model.entities.ILogon;
import br.gov.pb.mp.sistemabase.model.entities.Usuario;
import br.gov.pb.mp.sistemabase.model.entities.WeakLogonImpl;
import br.gov.pb.mp.sistemabase.model.service.IControleAcesso;

import java.io.IOException;
import java.util.List;

import mppb.autorizacao.model.entities.Funcionalidade;
import mppb.autorizacao.model.entities.Sistema;
import mppb.autorizacao.model.facade.AutorizacaoFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class LoginHelper {

    @Autowired
    private IControleAcesso controleAcessoService;
    
    @Autowired
    private AutorizacaoFacade autorizacaoFacade;

    /**
     * The result always carries a usuarioPersistente taken from the logged user's login. On the
     * password path, a wrong password stops here with SystemException before any fallback can run;
     * an invalid or rejected token raises SystemException or BusinessRuleException.
     */
    public ILogon login(Usuario usuario, String token, String sigla) throws IOException {
        // Holds a copy of only the login and password, so the caller's Usuario is never handed to
        // the services; on the token path it is passed still empty.
        Usuario usu = new Usuario();

        ILogon logon = null;
        String login = null;

        /*
         * Sem token, o acesso é feito por login e senha; com token, a autorização é consultada pelo token.
         */
        if ((token == null) || (token.equals(""))) {
            // Runs outside the try below, so its SystemException is not caught and does not lead
            // to the fallback logon.
            verificaSenha(usuario);
            	try{
	                usu.setLogin(usuario.getLogin());
	                usu.setPassword(usuario.getPassword());                
	                
	            	// Sem autorização de acesso, é criado um ILogon padrão com as funcionalidades do perfil
	                logon = controleAcessoService.autorizar(usu, sigla);
            	} catch (Exception e) {
            		// Any exception from autorizar, not only web service errors, ends up here.
            		logon = criarLogonDefaultParaServidoresSemAcesso(sigla, usu);
            	}            
		} else {
            try {
                logon = controleAcessoService.consultaAutorizacao(token, sigla, usu);
            } catch (WebserviceException e) {
            	throw new SystemException("Usuário não tem autorização de acesso");
            }
			// A null result without an exception is how an unknown token is reported.
			if (logon == null) {
                throw new BusinessRuleException("O token passado está inválido");
            } 
        }

        /*
         * O usuário de autorização é pesquisado pelo login do usuário logado.
         */
        mppb.autorizacao.model.entities.Usuario usuarioPersistente = new mppb.autorizacao.model.entities.Usuario();

        // Reads the login from whichever logon the branch produced; on the fallback path it is the
        // copied usu itself.
        login = logon.getUsuarioLogado().getLogin();
        usuarioPersistente.setLogin(login);

        // The filter object is replaced by the search result, which is then stored on the logon.
        usuarioPersistente = this.autorizacaoFacade.pesquisarUmUsuario(usuarioPersistente);

        logon.setUsuarioPersistente(usuarioPersistente);

        return logon;
    }
    
    
    /**
     * Only WebserviceException from autenticar is turned into SystemException; any other exception
     * propagates unchanged.
     */
    private void verificaSenha(Usuario usuario) {
        Usuario usu = new Usuario();
		
    	try {
			usu.setLogin(usuario.getLogin());
		    usu.setPassword(usuario.getPassword());
		    controleAcessoService.autenticar(usu);    	    
	    } catch (WebserviceException e1) {
    		throw new SystemException("Login/senha inválidos");
    	}
    }

    
	/**
	 * Public, so it can also be called without login; an empty functionality list yields a logon
	 * with the user set and no services added.
	 */
	public ILogon criarLogonDefaultParaServidoresSemAcesso(String siglaSistema, Usuario usu){
		WeakLogonImpl logon = new WeakLogonImpl();
		logon.setUsuarioLogado(usu);
 
		Sistema sistemaFiltro = new Sistema();
		sistemaFiltro.setSigla(siglaSistema);
        List<Funcionalidade> funcionalidades = autorizacaoFacade.pesquisarFuncionalidadesDePerfil(sistemaFiltro, usu.getLogin());
        for (Funcionalidade funcionalidade : funcionalidades) {
            // One service is added per functionality, in the order the facade returns them.
            logon.getServicos().add(funcionalidade.getServico());
        }
		
		return logon;
    }
    
}
