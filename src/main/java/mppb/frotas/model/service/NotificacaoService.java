/*
 * Saves Notificacao records by passing them straight to the injected PersistenceService, with no
 * validation or lookup here.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import mppb.frotas.model.entities.Notificacao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope("singleton")
@Service
public class NotificacaoService extends AbstractEntityService<Notificacao>  {

    @Autowired
    private PersistenceService<Notificacao> persistence;

    @Override
    public Long salvar(Notificacao notificacao) throws PersistenceException {
        // Returns the id produced by the persistence layer; a PersistenceException reaches the
        // caller unchanged.
        return persistence.salvar(notificacao);
    }

    @Override
    public Class<Notificacao> entityClass() {
        return null;
    }

}
