/*
 * Builds, before each test, a set of stored entities that the protocol tests share, and offers
 * helpers to make more. preparaBase runs its steps in order. It first makes sure every taxonomy
 * movement code exists. It then creates the órgão, a servant and that servant's user, and hands
 * the user to the protocol service. After that it creates the form type, a document type, a class
 * that lists that document type, a subject and an interested-party type. Subclasses build unsaved
 * documents and processes with documento and novaPasta, save them through processo or the facade,
 * and reread state by id. Names and numbers come from unico so that repeated runs do not collide.
 */
package mppb.protocolo;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.util.pdf.PDFUtil;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mppb.autorizacao.model.entities.Usuario;
import mppb.diariooficial.model.entities.Ato;
import mppb.diariooficial.model.entities.Designacao;
import mppb.diariooficial.model.entities.DiarioOficial;
import mppb.protocolo.model.entities.Documento;
import mppb.protocolo.model.entities.Interessado;
import mppb.protocolo.model.entities.Pasta;
import mppb.protocolo.model.entities.Protocolo;
import mppb.protocolo.model.entities.ProtocoloAssunto;
import mppb.protocolo.model.entities.TipoDocumento;
import mppb.protocolo.model.entities.TipoFormulario;
import mppb.protocolo.model.entities.TipoInteressado;
import mppb.protocolo.model.entities.documento.Generico;
import mppb.protocolo.model.facade.ProtocoloFacade;
import mppb.protocolo.model.service.ProtocoloService;
import mppb.publico.model.entities.Orgao;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.entities.Cargo;
import mppb.recursoshumanos.model.entities.TipoCargo;
import mppb.taxonomia.model.entities.Assunto;
import mppb.taxonomia.model.entities.Classe;
import mppb.taxonomia.model.entities.Movimento;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The data the protocol jobs rest on, made fresh (unique names) for each test: the taxonomy
 * movements the services look up by code, a class and subject, an órgão with a numbering code, a
 * servant signed in as the current user, form and document types.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ProtocoloTestBase {

	@Autowired
	protected ProtocoloFacade facade;
	@Autowired
	protected ProtocoloService protocoloService;
	@Autowired
	protected PersistenceService<AbstractEntity> persistence;

	/**
	 * These fixture entities are set by preparaBase, and the helpers below read them, so each
	 * holds a new instance per test and is only valid after preparaBase has run.
	 */
	protected Orgao orgao;
	protected Servidor servidor;
	protected Usuario usuario;
	protected Classe classe;
	protected Assunto assunto;
	protected TipoFormulario tipoFormulario;
	protected TipoDocumento tipoDocumento;
	protected TipoInteressado tipoInteressado;

	/** A text unique to this call, for names and numbers. */
	protected static String unico() {
		// Keeps the last eleven digits of the nanosecond clock. With nanoTime 1234567890123456 the
		// result is 67890123456, which callers cut with substring(3) to 90123456, substring(4) to
		// 0123456 (read as 123456) or substring(6) to 23456.
		return Long.toString(System.nanoTime() % 100000000000L);
	}

	@Before
	public void preparaBase() {
		// getFields lists the public fields of Movimento. Each field whose name starts with
		// MOVIMENTO_ is read as a static Long code through get(null), and its movement is made
		// sure to exist in the database.
		for (Field campo : Movimento.class.getFields()) {
			if (campo.getName().startsWith("MOVIMENTO_")) {
				try {
					movimento((Long) campo.get(null));
				} catch (IllegalAccessException e) {
					// A reflection access failure is rethrown unchecked, so the setup stops at
					// once.
					throw new IllegalStateException(e);
				}
			}
		}
		orgao = orgao("Promotoria " + unico(), 123L);
		servidor = servidor("S");
		usuario = usuario(servidor);
		// Sets the fixture user on the service ahead of every save that follows.
		protocoloService.setUsuario(usuario);
		tipoFormulario = tipoFormulario("GEN");
		// The document type is saved before classe is called, because classe adds tipoDocumento to
		// the document types of any class it creates.
		tipoDocumento = new TipoDocumento();
		tipoDocumento.setNome("Ofício " + unico());
		tipoDocumento.setTipoFormulario(tipoFormulario);
		facade.salvarTipoDocumento(tipoDocumento);
		// The code comes from unique digits, so the lookup in classe normally finds nothing and a
		// new class that is not secret is made.
		classe = classe(Long.valueOf(unico().substring(3)), false);
		assunto = new Assunto();
		assunto.setNome("Assunto " + unico());
		// substring(4) can start with a zero, which Long.valueOf drops, e.g. 0123456 becomes
		// 123456.
		assunto.setItemCodigo(Long.valueOf(unico().substring(4)));
		persistence.salvar(assunto);
		tipoInteressado = new TipoInteressado();
		tipoInteressado.setNome("Requerente " + unico());
		tipoInteressado.setTipoAtivo("A");
		facade.salvarTipoInteressado(tipoInteressado);
	}

	/** The taxonomy movement of the code, made when missing; its flags are never null. */
	protected Movimento movimento(Long codigo) {
		Movimento filtro = new Movimento();
		filtro.setCodMovimento(codigo);
		Movimento m = (Movimento) persistence.pesquisarUm(filtro);
		// A missing movement is built with the code also used as its item code, and with a name
		// and description made from the code.
		if (m == null) {
			m = new Movimento();
			m.setCodMovimento(codigo);
			m.setItemCodigo(codigo);
			m.setNome("Movimento " + codigo);
			m.setMovimento("Movimento " + codigo);
		}
		// The flags are filled only when at least one of them is null. A new movement always takes
		// this branch and is saved here, while a stored one with all three flags set is returned
		// untouched.
		if (m.getFase() == null || m.getAtualizaSigilo() == null || m.getAtivoArquivamento() == null) {
			// fase keeps a stored true and becomes false otherwise. atualizaSigilo is true only
			// for the secrecy decree and secrecy lift codes, and ativoArquivamento only for the
			// archiving code; both overwrite any stored value.
			m.setFase(m.getFase() != null && m.getFase());
			m.setAtualizaSigilo(Movimento.MOVIMENTO_DECRETACAO_SIGILO.equals(codigo) || Movimento.MOVIMENTO_QUEBRA_SIGILO.equals(codigo));
			m.setAtivoArquivamento(Movimento.MOVIMENTO_ARQUIVAMENTO.equals(codigo));
			persistence.salvar(m);
		}
		return m;
	}

	/**
	 * Looks a class up by item code and creates it when missing. An existing class comes back as
	 * stored, so sigiloso only takes effect on creation. A new class lists the fixture document
	 * type, which must already be saved.
	 */
	protected Classe classe(Long codigo, boolean sigiloso) {
		Classe filtro = new Classe();
		filtro.setItemCodigo(codigo);
		Classe c = (Classe) persistence.pesquisarUm(filtro);
		if (c == null) {
			c = new Classe();
			c.setItemCodigo(codigo);
			c.setNome("Classe " + codigo);
			c.setSigiloso(sigiloso);
			c.setTiposDocumento(new ArrayList<TipoDocumento>());
			c.getTiposDocumento().add(tipoDocumento);
			persistence.salvar(c);
		}
		return c;
	}

	/**
	 * Saves a new órgão that is not deleted, with a sigla taken from the tail of unico, and
	 * returns it reread by id so the caller gets the stored state.
	 */
	protected Orgao orgao(String nome, Long codigoNumeracao) {
		Orgao o = new Orgao();
		o.setNome(nome);
		o.setSigla("P" + unico().substring(6));
		o.setCodigoNumeracao(codigoNumeracao);
		o.setExcluido(false);
		persistence.salvar(o);
		return (Orgao) persistence.pesquisarUm(new Orgao(o.getId()));
	}

	/** A servant ("M" member or "S") with a person, e-mail and CPF of its own. */
	protected Servidor servidor(String tipo) {
		String n = unico();
		PessoaFisica pf = new PessoaFisica();
		pf.setNome("Servidor " + tipo + " " + n);
		// Pads the unique number to eleven digits, e.g. 123456789 becomes 00123456789.
		pf.setCpf(String.format("%011d", Long.valueOf(n)));
		pf.setEmail("s" + n + "@orgao.example");
		pf.setTipo("F");
		pf.setExcluido(false);
		persistence.salvar(pf);
		// Each call makes its own cargo type, which carries tipo, and its own cargo.
		TipoCargo tipoCargo = new TipoCargo();
		tipoCargo.setNome("Tipo " + n);
		tipoCargo.setTipo(tipo);
		persistence.salvar(tipoCargo);
		Cargo cargo = new Cargo();
		cargo.setNome("Cargo " + n);
		cargo.setTipoCargo(tipoCargo);
		cargo.setExcluido(false);
		persistence.salvar(cargo);
		Servidor s = new Servidor();
		s.setMatricula(n);
		s.setPessoaFisica(pf);
		s.setCargo(cargo);
		s.setAtivo("A");
		s.setExcluido(false);
		persistence.salvar(s);
		// Rereading by id returns the servant as it was stored.
		return (Servidor) persistence.pesquisarUm(new Servidor(s.getId()));
	}

	/**
	 * Links the user to the servant through their shared matrícula, with a login of u followed by
	 * that matrícula. The user is returned as saved, without a reread.
	 */
	protected Usuario usuario(Servidor s) {
		Usuario u = new Usuario();
		u.setNome(s.getPessoaFisica().getNome());
		u.setLogin("u" + s.getMatricula());
		u.setMatricula(s.getMatricula());
		u.setExcluido(false);
		persistence.salvar(u);
		return u;
	}

	/**
	 * sigla is stored as given (the tests use GEN and DIS), while the name gets a unique suffix;
	 * the text is not optional.
	 */
	protected TipoFormulario tipoFormulario(String sigla) {
		TipoFormulario t = new TipoFormulario();
		t.setNome("Formulário " + sigla + " " + unico());
		t.setSigla(sigla);
		t.setTextoOpcional(false);
		facade.salvarTipoFormulario(t);
		return t;
	}

	/** An active designation of the servant in the órgão (its act is in a live diário). */
	protected Designacao designacao(Servidor s, Orgao o) {
		DiarioOficial diario = new DiarioOficial();
		// The diário is dated now and not cancelled, and the act below is neither republished nor
		// void, so the act counts as live.
		diario.setCancelado(false);
		diario.setExcluido(false);
		diario.setDataPublicacao(new Date());
		persistence.salvar(diario);
		Ato ato = new Ato();
		ato.setDiarioOficial(diario);
		ato.setExcluido(false);
		ato.setRepublicado(false);
		ato.setSemEfeito(false);
		ato.setNumero(unico());
		persistence.salvar(ato);
		Designacao d = new Designacao();
		d.setServidor(s);
		d.setOrgao(o);
		d.setAto(ato);
		d.setTipoDesignacao("L");
		// The start date is one day (86400000 ms) back, so the designation is already in force; no
		// end date is set.
		d.setDataInicial(new Date(System.currentTimeMillis() - 86400000L));
		d.setExcluido(false);
		persistence.salvar(d);
		return d;
	}

	/** A new text document of the form GEN, with the current servant as interested party. */
	protected Generico documento(String texto) {
		Generico d = new Generico();
		d.setTipoGenerico("T");
		d.setTexto(texto);
		// Refers to the document type by id only.
		d.setTipoDocumento(new TipoDocumento(tipoDocumento.getId()));
		d.setOrgaoAtual(orgao);
		d.setOrgaoCriador(orgao);
		d.setInteressados(new ArrayList<Interessado>());
		Interessado i = new Interessado();
		i.setPessoa(servidor.getPessoaFisica());
		i.setServidor(servidor);
		i.setTipoInteressado(tipoInteressado);
		i.setDataRegistro(new Date());
		// Sets both sides of the link between the party and the document; the document itself is
		// not saved here.
		i.setProtocolo(d);
		d.getInteressados().add(i);
		return d;
	}

	/** A new process of the fixture's class and subject in the fixture's órgão. */
	protected Pasta novaPasta() {
		Pasta p = new Pasta();
		p.setClasse(classe);
		p.setOrgaoAtual(orgao);
		p.setOrgaoCriador(orgao);
		p.setProtocolosAssuntos(new ArrayList<ProtocoloAssunto>());
		// Adds one subject link, set on both sides; the pasta is returned unsaved.
		ProtocoloAssunto pa = new ProtocoloAssunto();
		pa.setAssunto(assunto);
		pa.setProtocolo(p);
		p.getProtocolosAssuntos().add(pa);
		return p;
	}

	/** Opens a process with one document and returns it as stored. */
	protected Pasta processo(String texto) {
		Pasta p = novaPasta();
		// The save is expected to fill in p's id, which the reread below relies on.
		facade.salvarDocumentoOuProcesso(p, documento(texto), servidor);
		return facade.pesquisarUmaPasta(new Pasta(p.getId()));
	}

	/**
	 * Loads afresh by id, so assertions see what the facade stored rather than the caller's copy.
	 */
	protected Protocolo recarrega(Protocolo p) {
		return facade.pesquisarUmProtocolo(new Protocolo(p.getId()));
	}

	/** The text of the PDF without blanks (stamped vertical text comes out letter by letter). */
	protected static String texto(byte[] pdf) {
		return PDFUtil.pdftoText(pdf).replaceAll("\\s+", "");
	}

	protected static void contem(String texto, String esperado) {
		// Blanks are stripped from the expected text as well, so Ofício nº 1 matches the Ofícionº1
		// that texto produces; the failure message shows both texts.
		org.junit.Assert.assertTrue(esperado + " em " + texto, texto.contains(esperado.replaceAll("\\s+", "")));
	}

	protected Documento documentoSalvo(Long id) {
		return facade.pesquisarUmDocumento(new Documento(id));
	}

	/**
	 * Builds a mutable one-element list for facade calls that take lists.
	 */
	protected static <T> List<T> lista(T elemento) {
		List<T> l = new ArrayList<T>();
		l.add(elemento);
		return l;
	}
}
