/*
 * Saves Cargo records after normalising and checking them: the name is stripped, must not belong
 * to another Cargo, and a TipoCargo is required.
 */
package mppb.recursoshumanos.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;

import java.util.List;

import mppb.recursoshumanos.model.entities.Cargo;

import org.hibernate.criterion.Restrictions;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class CargoService extends AbstractEntityService<Cargo> {

    public Long salvar(Cargo cargo) {
	cargo.setNome(StringUtils.strip(cargo.getNome()));
	// The name check runs before the type check, so a duplicate name is reported even when the
	// type is also missing.
	verificaNome(cargo);
	if (cargo.getTipoCargo() == null) {
	    throw new BusinessRuleException("Tipo do cargo não foi especificado");
	}
	return persistence.salvar(cargo);
    }

    private void verificaNome(Cargo cargo) {
	Cargo filtro = new Cargo();
	filtro.setNome(cargo.getNome());
	filtro._getPersistence().setMaxResults(1);
	if (cargo.hasValidID()) {
	    // On update the record's own id is excluded, so re-saving an unchanged name does not
	    // collide with itself.
	    filtro._getPersistence().addRestriction(Restrictions.not(Restrictions.eq("id", cargo.getId())));
	}
	List<Cargo> list = pesquisar(filtro);
	if (!list.isEmpty()) {
	    throw new BusinessRuleException("Já existe um cargo com o nome especificado.");
	}

    }

    public Class entityClass() {
	return Cargo.class;
    }

}
