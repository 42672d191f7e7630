/*
 * Checks how published designations split between the facade's substitutes and titulars lists. It
 * uses the helpers inherited from DiarioOficialTestBase to create the member, functions, órgãos
 * and designations.
 */
package mppb.recursoshumanos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import mppb.diariooficial.DiarioOficialTestBase;
import mppb.diariooficial.model.entities.Designacao;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.facade.RecursosHumanosFacade;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RecursosHumanosMembrosTest extends DiarioOficialTestBase {

	@Autowired
	private RecursosHumanosFacade rhFacade;

	// RH-5: a member's published substitution in force is among the substitutes, not the titulars;
	// an ended one is in neither.
	@Test
	public void substitutosETitulares() {
		Servidor membro = servidor("M");
		// A designation of type "S" with a start date and no end date, so it is still in force.
		Designacao substituicao = designacaoPublicada(membro, funcao(), orgao(), "S", data(1, 1, 2024), null);
		// A different member, with the same type and start but an end date, so this designation
		// has ended.
		Designacao encerrada = designacaoPublicada(servidor("M"), funcao(), orgao(), "S", data(1, 1, 2024), data(2, 1, 2024));

		List<Designacao> substitutos = rhFacade.recuperaSubstitutos();
		assertTrue(substitutos.contains(substituicao));
		assertFalse(substitutos.contains(encerrada));
		// The designation in force must not appear among the titulars either.
		assertFalse(rhFacade.recuperaTitulares().contains(substituicao));
	}
}
