/*
 * Orgao subtype that adds a status value for search filters; entityClass returns Orgao.class, and
 * getStatus carries the framework's @Ignore annotation.
 */
package mppb.publico.model.entities.filter;

import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;

import mppb.publico.model.entities.Orgao;

public class OrgaoFilter extends Orgao {

	private static final long serialVersionUID = 1L;

	private String status;

	@Override
	public Class entityClass() {
		return Orgao.class;
	}

	@Ignore
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
