/*
 * Manages Motorista records tied to a Servidor and its PessoaFisica. Saving checks for an existing
 * driver on the same servidor and tidies the person's location references. Searches match the
 * person's name anywhere, ignoring case. excluir only toggles status, and consultarFoto reads a
 * photo through its own JdbcService. salvar reuses pesquisarUmMotorista for its duplicate check,
 * and getMotoristaCnhVencida takes its day margin from MargemAlertaService.
 */
package mppb.frotas.model.service;

import br.gov.pb.mp.framework.persistence.exception.BusinessRuleException;
import br.gov.pb.mp.framework.persistence.exception.PersistenceException;
import br.gov.pb.mp.framework.persistence.exception.ValidationException;
import br.gov.pb.mp.framework.persistence.util.FilterConfig;
import br.gov.pb.mp.framework.persistence.util.SearchMode;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.string.StringUtils;
import br.gov.pb.mp.framework.util.validacao.Validacao;
import br.gov.pb.mp.sistemabase.model.service.AbstractEntityService;
import br.gov.pb.mp.sistemabase.persistence.service.JdbcService;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.frotas.model.entities.MargemAlerta;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.filter.MotoristaFilter;
import mppb.publico.model.entities.Municipio;
import mppb.publico.model.entities.Pais;
import mppb.publico.model.entities.PessoaFisica;
import mppb.publico.model.entities.Servidor;
import mppb.publico.model.service.LocalizacaoService;
import mppb.publico.model.service.PessoaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("singleton")
public class MotoristaService extends AbstractEntityService
{
    @Autowired
    private MargemAlertaService margemAlertaService;

    @Autowired
    private PersistenceService<Motorista> persistence;

    @Autowired
    private PessoaService pessoaService;

    @Autowired
    private LocalizacaoService localizacaoService;

    /**
     * Built here rather than injected, from the rh_database.properties file on the classpath; only
     * consultarFoto uses it, for a query on the rh schema.
     */
    private JdbcService jdbcService = new JdbcService("classpath:/rh_database.properties");

    /**
     * Earliest accepted year for birth and issue dates in verificaDatas, also quoted in its error
     * messages.
     */
    private static int ANO_MAIS_ANTIGO = 1900;

    public Long salvar(Motorista motorista) throws PersistenceException
    {

        // An id of null or 0 marks a new driver; only then is status forced to "A" and a duplicate
        // looked up.
        if (motorista.getId() == null || motorista.getId() == 0)
        {
            // The filter carries just the servidor id and an empty PessoaFisica, so a driver
            // already linked to that servidor blocks the save; motorista must carry a servidor,
            // whose id is read without a null check.
            Motorista filtro = new Motorista();
            motorista.setStatus("A");
            filtro.setServidor(new Servidor(motorista.getServidor().getId()));
            filtro.getServidor().setPessoaFisica(new PessoaFisica());
            Motorista motoristaBanco = pesquisarUmMotorista(filtro);
            if (motoristaBanco != null)
            {
                throw new BusinessRuleException("Este motorista já está cadastrado");
            }

        }

        /*
         * Ajusta relacionamento de classes: Naturalidade: Municipio
         */

        Servidor servidor = motorista.getServidor();

        // descobrindo a naturalidade
        if (servidor.getPessoaFisica().getNaturalidade() != null
                && servidor.getPessoaFisica().getNaturalidade().getEstado() == null)
        {
            // A naturalidade with no Estado is only a reference: with a valid id it is replaced by
            // the full Municipio from LocalizacaoService, otherwise it is dropped so no
            // half-filled Municipio reaches the save.
            if (servidor.getPessoaFisica().getNaturalidade().hasValidID())
            {
                servidor.getPessoaFisica().setNaturalidade(
                        localizacaoService.pesquisarUmMunicipio(servidor.getPessoaFisica().getNaturalidade()));
            }
            else
            {
                servidor.getPessoaFisica().setNaturalidade(null);
            }
        }

        // Validation goes to PessoaService, not to this class's own verificaPessoaFisica, and runs
        // after the naturalidade is resolved but before the nacionalidade is; any exception it
        // throws aborts the save before anything is persisted.
        pessoaService.verificaPessoaFisica( motorista.getServidor().getPessoaFisica() );

        // ajuste da nacionalidade
        if (servidor.getPessoaFisica().getNacionalidade() != null)
        {
            // Same rule as for the naturalidade, but applied whenever a nacionalidade is present:
            // a valid id is swapped for the full Pais from LocalizacaoService, anything else
            // becomes null.
            if (servidor.getPessoaFisica().getNacionalidade().hasValidID())
            {
                servidor.getPessoaFisica().setNacionalidade(
                        localizacaoService.pesquisarUmPais(servidor.getPessoaFisica().getNacionalidade()));
            }
            else
            {
                servidor.getPessoaFisica().setNacionalidade(null);
            }
        }

        // Pais, Estado, Municipio and Bairro of the address are not looked up; each is only
        // cleared when it lacks a valid id, so an empty selection is saved as no reference.
        if (servidor.getPessoaFisica().getPais() != null)
        {
            if (servidor.getPessoaFisica().getPais().hasValidID() == false)
                servidor.getPessoaFisica().setPais(null);
        }

        // Estado
        if (servidor.getPessoaFisica().getEstado() != null)
        {
            if (servidor.getPessoaFisica().getEstado().hasValidID() == false)
                servidor.getPessoaFisica().setEstado(null);
        }

        // Municipio
        if (servidor.getPessoaFisica().getMunicipio() != null)
        {
            if (servidor.getPessoaFisica().getMunicipio().hasValidID() == false)
                servidor.getPessoaFisica().setMunicipio(null);
        }

        // Bairro
        if (servidor.getPessoaFisica().getBairro() != null)
        {
            if (servidor.getPessoaFisica().getBairro().hasValidID() == false)
                servidor.getPessoaFisica().setBairro(null);
        }

        // Returns the id from the persistence layer; the saved instance is the same motorista, now
        // carrying the status and the references set above.
        return persistence.salvar(motorista);

    }

     /*
     * Verifica os campos da Pessoa Física (CPF, fax, celular, telefone, e-mail, datas e naturalidade);
     * caso algum esteja inválido, será lançada Exceção.
     */
    public void verificaPessoaFisica(PessoaFisica pessoaFisica)
    {

        // Symbols are removed from the CPF first, so the later check sees the CPF without them; a
        // null CPF stays null and skips that check.
        pessoaFisica.setCpf( pessoaFisica.getCpf() == null ? null : StringUtils.retiraSimbolos(pessoaFisica.getCpf()) );


        // verifica se não veio vazio.
        if ( pessoaFisica.getSexo() != null && pessoaFisica.getSexo().equals("") )
            pessoaFisica.setSexo(null);

        // Dates are checked before the contact fields, so a bad date is reported first.
        verificaDatas ( pessoaFisica );

        // CPF, fax, celular, telefone and email are each optional: null or empty skips the check,
        // and only a non-empty value that fails its Validacao test throws, with a message key. The
        // email is tested for emptiness after trim, so blanks pass, but it is validated untrimmed.
        if (pessoaFisica.getCpf() != null && !pessoaFisica.getCpf().equals("") && !Validacao.validarCPF(pessoaFisica.getCpf()))
            throw new ValidationException("error.cpf.invalido");

        if (pessoaFisica.getFax() != null && !pessoaFisica.getFax().equals("") && !Validacao.validarNumero(pessoaFisica.getFax()) )
            throw new ValidationException("error.fax.invalido");

        if (pessoaFisica.getCel() != null && !pessoaFisica.getCel().equals("") && !Validacao.validarNumero(pessoaFisica.getCel()) )
            throw new ValidationException("error.celular.invalido");

        if (pessoaFisica.getTel() != null && !pessoaFisica.getTel().equals("") && !Validacao.validarNumero(pessoaFisica.getTel()) )
            throw new ValidationException("error.telefone.invalido");

        if (pessoaFisica.getEmail() != null && !pessoaFisica.getEmail().trim().equals("") && !Validacao.validarEmail(pessoaFisica.getEmail()) )
            throw new ValidationException("error.email.invalido");

        // confere a compatibilidade entre país de nacionalidade e país de naturalidade
        if (pessoaFisica.getNaturalidade() != null && pessoaFisica.getNaturalidade().getId() != null &&
            pessoaFisica.getNaturalidade().getId() != 0 &&
                pessoaFisica.getNacionalidade() != null && pessoaFisica.getNacionalidade().getId() != null
                 && pessoaFisica.getNacionalidade().getId() != 0)
        {
            // Precondition: the naturalidade must carry its Estado and that Estado its Pais.
            // Example: a Municipio whose Estado belongs to Pais 1, with nacionalidade 2, throws;
            // with nacionalidade 1 it passes.
            Municipio naturalidade = pessoaFisica.getNaturalidade();

            if (!naturalidade.getEstado().getPais().getId().equals ( pessoaFisica.getNacionalidade().getId() )  )
                throw new ValidationException("A naturalidade da pessoa deve ser compatível com a nacionalidade.");

        }


        //traz o país com base no município, e não o país selecionado no combo 'país de natalidade'
        if (pessoaFisica.getNaturalidade() != null &&
                pessoaFisica.getNaturalidade().getId() != null &&
                pessoaFisica.getNaturalidade().getId() != 0)
            {
                // Whenever the naturalidade has an id, the nacionalidade is overwritten by the
                // Pais of its Estado. A nacionalidade with no id is filled this way too, and one
                // that passed the check above keeps the same id.
                Municipio naturalidade = pessoaFisica.getNaturalidade();
                Pais pais = naturalidade.getEstado().getPais();

                // descobre o Pais de nascimento do próprio estado selecionado.
                // joga ele para nacionalidade da pessoa
                pessoaFisica.setNacionalidade( pais );
            
            }

    }

    /**
     * Faz validações de acordo com as regras de negócio para datas de uma pessoa física
     * */

    private void verificaDatas ( PessoaFisica pessoaFisica )
    {
        // Only years are compared, so a date passes when its year lies between 1900 and the
        // current year, inclusive. Example: a birth date in 1899 is rejected, while one later this
        // year, even in the future, is accepted. A null date skips both checks.
        if (pessoaFisica.getDataNascimento() != null && ( DateUtil.getYearFromDate(pessoaFisica.getDataNascimento())
                        < ANO_MAIS_ANTIGO ) )
        {
            throw new BusinessRuleException("Não é permitida data de nascimento anterior a "+ANO_MAIS_ANTIGO+".");
        }

        if (pessoaFisica.getDataNascimento() != null && ( DateUtil.getYearFromDate(pessoaFisica.getDataNascimento())
                        > DateUtil.getYearFromDate( new Date() ) ) )
        {
            throw new BusinessRuleException("Não é permitida data de nascimento com ano superior ao ano atual.");
        }

        //  verifica se a data de expedição é retroativa
        if (pessoaFisica.getDataExp() != null && ( DateUtil.getYearFromDate(pessoaFisica.getDataExp())
                        < ANO_MAIS_ANTIGO ) )
        {
            throw new BusinessRuleException("Não é permitida data de expedição anterior a "+ ANO_MAIS_ANTIGO+".");
        }

        // The issue date follows the same inclusive year range as the birth date; both raise
        // BusinessRuleException rather than ValidationException.
        if (pessoaFisica.getDataExp() != null && ( DateUtil.getYearFromDate(pessoaFisica.getDataExp())
                        > DateUtil.getYearFromDate( new Date() ) ) )
        {
            throw new BusinessRuleException("Não é permitida data de expedição com ano superior ao ano atual.");
        }
    }
    

    public byte[]  consultarFoto(Motorista motorista) throws PersistenceException
    {
        // Finds the photo by the servidor's matricula, joined to tb_fotopessoa; motorista must
        // carry a servidor with a matricula.
        List<Map<String, Object>> result = jdbcService.executeQuery("select ft.imagem as imagem " +
                        "from rh.tb_servidor s " +
                        "join rh.tb_fotopessoa ft on  ft.fk_pessoa = s.id_servidor " +
                        "where matricula = " + motorista.getServidor().getMatricula());

        // With no matching row the result is null, not an empty array; when several rows match,
        // only the first row's image is returned.
        if (result.isEmpty())
            return null;

        return (byte[]) result.get(0).get("IMAGEM");
    }

    public List<Motorista> pesquisar(Motorista motorista) throws PersistenceException
    {
        // Only a MotoristaFilter adds the between restriction on dataValidade, using its initial
        // and final validity dates.
        if (motorista instanceof MotoristaFilter)
        {
            // configurando o filtro de validade
            motorista.config().addRestrictionBetween("dataValidade", ((MotoristaFilter) motorista).getDataValidadeInicial(),
                    ((MotoristaFilter) motorista).getDataValidadeFinal());
        }

        // configurando o filtro para "anywhere"
        // configurando o filtro para 'order by'
        if (motorista.getServidor() == null)
        {
            // A missing servidor is replaced by an empty one holding an empty PessoaFisica, so the
            // name settings below have an object to attach to. A servidor given without a
            // PessoaFisica is not filled in here.
            motorista.setServidor(new Servidor());
            motorista.getServidor().setPessoaFisica(new PessoaFisica());
        }

        // The name is matched anywhere in the text, ignoring case, and results are ordered by name
        // ascending.
        motorista.getServidor().getPessoaFisica().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE );
        motorista.getServidor().getPessoaFisica().config().addOrderBy("nome", FilterConfig.Ordem.asc);
              

        List<Motorista> motoristas = persistence.pesquisar(motorista);

        return motoristas;
    }

    public Motorista pesquisarUmMotorista(Motorista motorista) throws PersistenceException
    {
        // Unlike pesquisar, each level is filled separately, so a servidor without a PessoaFisica
        // also gets one.
        if (motorista.getServidor() == null)
            motorista.setServidor(new Servidor());


        if (motorista.getServidor().getPessoaFisica() == null)
            motorista.getServidor().setPessoaFisica(new PessoaFisica());


        motorista.getServidor().getPessoaFisica().config().addLikeProperty("nome", SearchMode.ANYWHERE_IGNORE_CASE );

        // Returns the single match from the persistence layer; salvar relies on this to find a
        // driver already linked to the same servidor.
        return ((Motorista) persistence.pesquisarUm(motorista));
    }

    public void excluir(Motorista motorista) throws PersistenceException
    {
        // Nothing is deleted: status "I" flips back to "A", any other status becomes "I", and the
        // record is saved. Status must be non-null.
        if (motorista.getStatus().equals("I")) // reativando.
            motorista.setStatus("A");
        else
            motorista.setStatus("I");

        persistence.salvar(motorista);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String,Object>> getMotoristaCnhVencida ( Motorista motorista)
    {

        // The day margin is read from the MargemAlerta with id 3.
        MargemAlerta margemAlerta = margemAlertaService.pesquisarUm(new MargemAlerta( 3L  ));
        
        StringBuffer query =  new StringBuffer();
        query.append( "select p.nome, m.cnh, (datavalidade - current_date) as faltam ");
        query.append( "from frotas.motorista m  ");
        query.append( "join servidor s on s.id = m.id_servidor ");
        query.append( "join pessoa p on p.id = s.id_pessoa ");
        // faltam is the number of days left until datavalidade, so entries that have already
        // expired (negative values) are listed too. Example: with a 30-day margin, a driver 10
        // days from expiry and one 5 days past it are both returned. Only active drivers not
        // marked excluded count.
        query.append( "where (datavalidade - current_date) <= " + margemAlerta.getDias() + " "
                            + "and m.excluido = false and m.status = 'A'");
        // filtrando por um motorista específico
        if (motorista.getId() != null && motorista.getId() != 0)
                query.append(" and m.id = " + motorista.getId() + " ");
        
        // Ascending faltam lists the most overdue first; motorista must be non-null, and an id of
        // null or 0 lists every driver.
        query.append( "order by faltam ");

        return persistence.executeSQLQuery( query.toString(), true );
    }

    public Class entityClass()
    {
        return null;
    }
}
