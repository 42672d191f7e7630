/*
 * Request-scoped Spring service that binds the generic entity service to Preferencial. All of its
 * behavior is inherited.
 */
package mppb.protocolo.model.service;

import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import mppb.protocolo.model.entities.Preferencial;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("request")
public class PreferencialService extends AbstractEntityService<Preferencial>{

  @Override
  public Class entityClass() {
    return Preferencial.class;
  }

}
