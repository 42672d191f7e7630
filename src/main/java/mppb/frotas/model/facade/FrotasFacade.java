/*
 * Exposes the fleet module's operations through one Spring-managed singleton that forwards each
 * request to an injected service: vehicles, drivers, bookings, trips, fines, insurance, licensing,
 * maintenance, fuelling and damage, plus catalogue items and price quotes from other packages.
 * Read methods take an example entity, pass it and any extra arguments to the matching service
 * search, and hand back the result. Every write method is annotated with @Transaction. Most of
 * them first call the inherited verificaPermissao with one permission key of the form
 * frotas.area.escrita, then delegate the save, delete, cancel or attend. The facade keeps no
 * per-request state; its fields hold only injected collaborators.
 */
package mppb.frotas.model.facade;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.sistemabase.model.service.AbstractFacade;
import br.gov.pb.mp.sistemabase.model.service.annotation.Transaction;
import br.gov.pb.mp.sistemabase.persistence.service.PersistenceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mppb.catalogo.model.entities.Item;
import mppb.catalogo.model.service.ItemService;
import mppb.frotas.model.entities.Abastecimento;
import mppb.frotas.model.entities.Agendamento;
import mppb.frotas.model.entities.AvisoPecaServico;
import mppb.frotas.model.entities.Categoria;
import mppb.frotas.model.entities.Dano;
import mppb.frotas.model.entities.Deslocamento;
import mppb.frotas.model.entities.Despesa;
import mppb.frotas.model.entities.ItemCobertura;
import mppb.frotas.model.entities.Licenciamento;
import mppb.frotas.model.entities.Manutencao;
import mppb.frotas.model.entities.Marca;
import mppb.frotas.model.entities.MargemAlerta;
import mppb.frotas.model.entities.Modelo;
import mppb.frotas.model.entities.Motorista;
import mppb.frotas.model.entities.Multa;
import mppb.frotas.model.entities.Notificacao;
import mppb.frotas.model.entities.OrgaoAplicador;
import mppb.frotas.model.entities.PostoGecov;
import mppb.frotas.model.entities.Seguro;
import mppb.frotas.model.entities.TipoMulta;
import mppb.frotas.model.entities.Trajeto;
import mppb.frotas.model.entities.Veiculo;
import mppb.frotas.model.entities.Viagem;
import mppb.frotas.model.entities.VidaUtil;
import mppb.frotas.model.entities.util.HorarioVeiculo;
import mppb.frotas.model.service.AbastecimentoService;
import mppb.frotas.model.service.AgendamentoFrotasService;
import mppb.frotas.model.service.AvisoService;
import mppb.frotas.model.service.CategoriaService;
import mppb.frotas.model.service.DanoService;
import mppb.frotas.model.service.DespesaService;
import mppb.frotas.model.service.ItemCoberturaService;
import mppb.frotas.model.service.LicenciamentoService;
import mppb.frotas.model.service.ManutencaoService;
import mppb.frotas.model.service.MarcaService;
import mppb.frotas.model.service.MargemAlertaService;
import mppb.frotas.model.service.ModeloService;
import mppb.frotas.model.service.MotoristaService;
import mppb.frotas.model.service.MultaService;
import mppb.frotas.model.service.NotificacaoService;
import mppb.frotas.model.service.OrgaoAplicadorService;
import mppb.frotas.model.service.PostoGecovService;
import mppb.frotas.model.service.SeguroService;
import mppb.frotas.model.service.TipoMultaService;
import mppb.frotas.model.service.TrajetoService;
import mppb.frotas.model.service.VeiculoService;
import mppb.frotas.model.service.ViagemService;
import mppb.frotas.model.service.VidaUtilService;
import mppb.pesquisamercado.model.entities.Orcamento;
import mppb.pesquisamercado.model.service.OrcamentoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service with singleton scope, so the container holds one instance, and
 * every caller shares it and its injected services. verificaPermissao comes from AbstractFacade.
 */
@Service
@Scope("singleton")
public class FrotasFacade extends AbstractFacade {

    private static final long serialVersionUID = 1L;
    /**
     * Each collaborator is field-injected by Spring, and the facade only forwards to it.
     * ItemService and OrcamentoService come from the catalogue and market-research packages rather
     * than the fleet package.
     */
    @Autowired
    private VeiculoService veiculoService;
    @Autowired
    private CategoriaService categoriaService;
    @Autowired
    private VidaUtilService vidaUtilService;
    @Autowired
    private TrajetoService trajetoService;
    @Autowired
    private DespesaService despesaService;
    @Autowired
    private NotificacaoService notificacaoService;
    @Autowired
    private LicenciamentoService licenciamentoService;
    @Autowired
    private PostoGecovService postoGecovService;
    @Autowired
    private AvisoService avisoService;
    @Autowired
    private OrcamentoService orcamentoService;
    @Autowired
    private AbastecimentoService abastecimentoService;
    @Autowired
    private MotoristaService motoristaService;
    @Autowired
    private TipoMultaService tipoMultaService;
    @Autowired
    private ViagemService viagemService;
    @Autowired
    private ModeloService modeloService;
    @Autowired
    private OrgaoAplicadorService orgaoAplicadorService;
    @Autowired
    private MarcaService marcaService;
    /**
     * The field is named agendamentoService although its type is AgendamentoFrotasService. Every
     * booking method below goes through this field.
     */
    @Autowired
    private AgendamentoFrotasService agendamentoService;
    @Autowired
    private MargemAlertaService margemAlertaService;
    @Autowired
    private MultaService multaService;
    @Autowired
    private ItemService itemService;
    @Autowired
    private ItemCoberturaService itemCoberturaService;
    @Autowired
    private SeguroService seguroService;
    @Autowired
    private ManutencaoService manutencaoService;
    @Autowired
    private DanoService danoService;
    @Autowired
    private PersistenceService<AbstractEntity> persistence;

    @Transaction
    public void excluirModelo(Modelo modelo) {
        // Write methods pass a one-element array naming the right for their entity area.
        // salvarModelo checks the same frotas.modelo.escrita key, so deleting and saving a model
        // require the same right.
        super.verificaPermissao(new String[]{"frotas.modelo.escrita"});
        this.modeloService.excluir(modelo);
    }

    @Transaction
    public void excluirMarca(Marca marca) {
        // The same key guards salvarMarca, and in both methods the check runs before the service
        // call.
        super.verificaPermissao(new String[]{"frotas.marca.escrita"});
        this.marcaService.excluir(marca);
    }

    @Transaction
    public void excluirOrgaoAplicador(OrgaoAplicador orgaoAplicador) {
        // frotas.orgaoAplicador.escrita guards both this delete and salvarOrgaoAplicador.
        super.verificaPermissao(new String[]{"frotas.orgaoAplicador.escrita"});
        this.orgaoAplicadorService.excluir(orgaoAplicador);
    }

    public List<Item> pesquisarPeca(Item item) {
        return this.itemService.pesquisarPeca(item);
    }

    public List<Item> pesquisarServico(Item item) {
        return this.itemService.pesquisarServico(item);
    }

    public List<Item> pesquisarPecaServico(Item item) {
        return this.itemService.pesquisarPecaServico(item);
    }

    @Transaction
    public void excluirAgendamento(Agendamento agendamento) {
        // Deleting a booking requires the same key as creating, attending or cancelling one.
        super.verificaPermissao(new String[]{"frotas.agendamento.escrita"});
        this.agendamentoService.excluir(agendamento);
    }

    /**
     * Saving, attending, deleting and cancelling a booking all check "frotas.agendamento.escrita".
     * This method checks it before cancelling.
     */
    @Transaction
    public void cancelarAgendamento(Agendamento agendamento) {
        // The check comes first, so cancelarAgendamento is reached only after verificaPermissao
        // has returned.
        super.verificaPermissao(new String[]{"frotas.agendamento.escrita"});
        this.agendamentoService.cancelarAgendamento(agendamento);
    }

    public List<Modelo> pesquisarModelo(Modelo modelo) {
        return this.modeloService.pesquisar(modelo);
    }

    @Transaction
    public void salvarModelo(Modelo modelo) {
        super.verificaPermissao(new String[]{"frotas.modelo.escrita"});
        this.modeloService.salvar(modelo);
    }

    @Transaction
    public void salvarNotificacao(Notificacao notificacao) {
        // The notification goes straight to NotificacaoService within this transactional method,
        // and no permission key is passed here.
        this.notificacaoService.salvar(notificacao);
    }

    public List<Agendamento> pesquisarAgendamento(Agendamento agendamento) {
        return this.agendamentoService.pesquisar(agendamento);
    }

    @Transaction
    public void salvarAgendamento(Agendamento agendamento) {
        super.verificaPermissao(new String[]{"frotas.agendamento.escrita"});
        // Saving a booking calls criarAgendamento rather than a generic salvar, so every booking
        // save made through the facade takes the service's creation path.
        this.agendamentoService.criarAgendamento(agendamento);
    }

    @Transaction
    public void atenderAgendamento(Agendamento agendamento) {
        super.verificaPermissao(new String[]{"frotas.agendamento.escrita"});
        // Attending a booking requires the same write key as creating it.
        this.agendamentoService.atenderAgendamento(agendamento);
    }

    @Transaction
    public void salvarMarca(Marca marca) {
        super.verificaPermissao(new String[]{"frotas.marca.escrita"});
        this.marcaService.salvar(marca);
    }

    public Modelo pesquisarUmModelo(Modelo modelo) {
        // The initial null is always overwritten, so the method returns whatever pesquisarUmModelo
        // returns, null included.
        Modelo novoModelo = null;
        novoModelo = this.modeloService.pesquisarUmModelo(modelo);
        return novoModelo;
    }

    public List<Marca> pesquisarMarca(Marca marca) {
        return this.marcaService.pesquisar(marca);
    }

    public Veiculo pesquisarUmVeiculo(Veiculo veiculo) {
        return this.veiculoService.pesquisarUmVeiculo(veiculo);
    }

    public byte[] consultarFoto(Motorista motorista) {
        // The one-byte array is overwritten on the next line, so callers receive exactly the
        // array, or null, that consultarFoto returns and never the one-byte value.
        byte[] foto = new byte[1];
        foto = this.motoristaService.consultarFoto(motorista);
        return foto;
    }

    public List<Veiculo> pesquisarVeiculo(Veiculo veiculo) {
        return this.veiculoService.pesquisar(veiculo);
    }

    public List<Veiculo> pesquisarVeiculoPorOrgao(Veiculo veiculo) {
        // This takes the same Veiculo example as pesquisarVeiculo, but it is routed to
        // pesquisarPorOrgao instead.
        return this.veiculoService.pesquisarPorOrgao(veiculo);
    }

    public Agendamento pesquisarUmAgendamento(Agendamento agendamento) {
        return this.agendamentoService.pesquisarUm(agendamento);
    }

    @Transaction
    public void excluirVeiculo(Veiculo veiculo) {
        // frotas.veiculo.escrita guards both the delete and salvarVeiculo.
        super.verificaPermissao(new String[]{"frotas.veiculo.escrita"});
        this.veiculoService.excluir(veiculo);
    }

    @Transaction
    public void salvarVeiculo(Veiculo veiculo) {
        super.verificaPermissao(new String[]{"frotas.veiculo.escrita"});
        this.veiculoService.salvar(veiculo);
    }

    public Motorista pesquisarUmMotorista(Motorista motorista) {
        // A single-driver lookup returns one Motorista, whereas pesquisarMotorista returns a list
        // for the same kind of example.
        return this.motoristaService.pesquisarUmMotorista(motorista);
    }

    public OrgaoAplicador pesquisarUmOrgaoAplicador(OrgaoAplicador orgaoAplicador) {
        return this.orgaoAplicadorService.pesquisarUm(orgaoAplicador);
    }

    public List<Motorista> pesquisarMotorista(Motorista motorista) {
        return this.motoristaService.pesquisar(motorista);
    }

    @Transaction
    public void excluirMotorista(Motorista motorista) {
        super.verificaPermissao(new String[]{"frotas.motorista.escrita"});
        // Deleting and saving a driver both require frotas.motorista.escrita.
        this.motoristaService.excluir(motorista);
    }

    @Transaction
    public void salvarMotorista(Motorista motorista) {
        super.verificaPermissao(new String[]{"frotas.motorista.escrita"});
        this.motoristaService.salvar(motorista);
    }

    public Multa pesquisarUmaMulta(Multa multa) {
        return this.multaService.pesquisarUmaMulta(multa);
    }

    public Deslocamento pesquisarUmDeslocamento(Deslocamento deslocamento) {
        // A Deslocamento lookup is answered by ViagemService, through the same pesquisarUm name
        // that pesquisarUmaViagem uses, not by a separate service.
        return this.viagemService.pesquisarUm(deslocamento);
    }

    public List<Multa> pesquisarMulta(Multa multa) {
        return this.multaService.pesquisar(multa);
    }

    public List<HorarioVeiculo> pesquisarHorariosVeiculosPorIntervaloData(Veiculo veiculo, Date dataIda,
            Date dataVolta, Agendamento agendamento) {
        // All four arguments go unchanged to VeiculoService: the vehicle, the departure and return
        // dates, and the booking the schedule is being looked up for.
        return this.veiculoService.pesquisarHorariosVeiculosPorIntervaloData(veiculo, dataIda, dataVolta, agendamento);
    }

    @Transaction
    public void excluirMulta(Multa multa) {
        // Fines use frotas.multa.escrita for both delete and save.
        super.verificaPermissao(new String[]{"frotas.multa.escrita"});
        this.multaService.excluir(multa);
    }

    @Transaction
    public void salvarMulta(Multa multa) {
        super.verificaPermissao(new String[]{"frotas.multa.escrita"});
        this.multaService.salvar(multa);
    }

    public ItemCobertura pesquisarUmItemCobertura(ItemCobertura itemCobertura) {
        return this.itemCoberturaService.pesquisarUm(itemCobertura);
    }

    public List<ItemCobertura> pesquisarItemCobertura(ItemCobertura itemCobertura) {
        return this.itemCoberturaService.pesquisar(itemCobertura);
    }

    @Transaction
    public void excluirItemCobertura(ItemCobertura itemCobertura) {
        // Coverage items have their own key, separate from the insurance key used by salvarSeguro
        // and salvarItensSeguro.
        super.verificaPermissao(new String[]{"frotas.itemCobertura.escrita"});
        this.itemCoberturaService.excluir(itemCobertura);
    }

    @Transaction
    public void salvarItemCobertura(ItemCobertura itemCobertura) {
        super.verificaPermissao(new String[]{"frotas.itemCobertura.escrita"});
        this.itemCoberturaService.salvar(itemCobertura);
    }

    public Seguro pesquisarUmSeguro(Seguro seguro) {
        return this.seguroService.pesquisarUmSeguro(seguro);
    }

    public List<Seguro> pesquisarSeguro(Seguro seguro) {
        return this.seguroService.pesquisar(seguro);
    }

    @Transaction
    public void excluirSeguro(Seguro seguro) {
        // frotas.seguro.escrita guards deleting, saving and saving items of a policy.
        super.verificaPermissao(new String[]{"frotas.seguro.escrita"});
        this.seguroService.excluir(seguro);
    }

    @Transaction
    public void salvarSeguro(Seguro seguro) {
        super.verificaPermissao(new String[]{"frotas.seguro.escrita"});
        this.seguroService.salvar(seguro);
    }

    /**
     * Saving a policy's items checks "frotas.seguro.escrita" first, as salvarSeguro does.
     */
    @Transaction
    public void salvarItensSeguro(Seguro seguro) {
        super.verificaPermissao(new String[]{"frotas.seguro.escrita"});
        this.seguroService.salvarItensSeguro(seguro);
    }

    public Manutencao pesquisarUmaManutencao(Manutencao manutencao) {
        return this.manutencaoService.pesquisarUmaManutencao(manutencao);
    }

    public List<Manutencao> pesquisarManutencao(Manutencao manutencao) {
        return this.manutencaoService.pesquisar(manutencao);
    }

    @Transaction
    public void excluirManutencao(Manutencao manutencao) {
        // Maintenance records use frotas.manutencao.escrita for both delete and save.
        super.verificaPermissao(new String[]{"frotas.manutencao.escrita"});
        this.manutencaoService.excluir(manutencao);
    }

    @Transaction
    public void salvarManutencao(Manutencao manutencao) {
        super.verificaPermissao(new String[]{"frotas.manutencao.escrita"});
        this.manutencaoService.salvar(manutencao);
    }

    public Viagem pesquisarUmaViagem(Viagem viagem) {
        return this.viagemService.pesquisarUm(viagem);
    }

    public List<Viagem> pesquisarViagem(Viagem viagem) {
        return this.viagemService.pesquisar(viagem);
    }

    @Transaction
    public void salvarViagem(Viagem viagem) {
        // No verificaPermissao call comes before this save; the trip is handed to ViagemService as
        // received.
        this.viagemService.salvar(viagem);
    }

    public Licenciamento pesquisarUmLicenciamento(Licenciamento licenciamento) {
        return this.licenciamentoService.pesquisarUmLicenciamento(licenciamento);
    }

    public List<Licenciamento> pesquisarLicenciamento(Licenciamento licenciamento) {
        // The empty list is replaced on the next line, so the method returns exactly what the
        // service returns, not necessarily a non-null list.
        List<Licenciamento> licenciamentos = new ArrayList<Licenciamento>();
        // The four licensing searches pass the same example object and differ only in this second
        // string argument. For example, pesquisarLicenciamentoPago passes
        // frotas.pesquisa.licenciamento.pago with the same Licenciamento.
        licenciamentos = this.licenciamentoService.pesquisar(licenciamento, "frotas.pesquisa.licenciamento");
        return licenciamentos;
    }

    public List<Licenciamento> pesquisarLicenciamentoPago(Licenciamento licenciamento) {
        List<Licenciamento> licenciamentos = new ArrayList<Licenciamento>();
        // Only the string passed to the shared pesquisar call differs from pesquisarLicenciamento.
        licenciamentos = this.licenciamentoService.pesquisar(licenciamento, "frotas.pesquisa.licenciamento.pago");
        return licenciamentos;
    }

    public List<Licenciamento> pesquisarLicenciamentoVencido(Licenciamento licenciamento) {
        List<Licenciamento> licenciamentos = new ArrayList<Licenciamento>();
        // This is the same shared search with the string for the overdue variant.
        licenciamentos = this.licenciamentoService.pesquisar(licenciamento, "frotas.pesquisa.licenciamento.vencido");
        return licenciamentos;
    }

    public List<Licenciamento> pesquisarLicenciamentoAVencer(Licenciamento licenciamento) {
        List<Licenciamento> licenciamentos = new ArrayList<Licenciamento>();
        // This is the same shared search with the string for the upcoming variant.
        licenciamentos = this.licenciamentoService.pesquisar(licenciamento, "frotas.pesquisa.licenciamento.a.vencer");
        return licenciamentos;
    }

    @Transaction
    public void excluirLicenciamento(Licenciamento licenciamento) {
        // Deleting and saving a licensing record both require frotas.licenciamento.escrita.
        super.verificaPermissao(new String[]{"frotas.licenciamento.escrita"});
        this.licenciamentoService.excluir(licenciamento);
    }

    @Transaction
    public void salvarLicenciamento(Licenciamento licenciamento) {
        super.verificaPermissao(new String[]{"frotas.licenciamento.escrita"});
        this.licenciamentoService.salvar(licenciamento);
    }

    public List<Dano> pesquisarDano(Dano dano) {
        // As with the licensing searches, the initial list is discarded, and the service's list is
        // returned as is.
        List<Dano> danos = new ArrayList<Dano>();
        danos = this.danoService.pesquisar(dano);
        return danos;
    }

    @Transaction
    public void salvarDano(Dano dano) {
        // Damage records require frotas.dano.escrita for both save and delete.
        super.verificaPermissao(new String[]{"frotas.dano.escrita"});
        this.danoService.salvar(dano);
    }

    public Dano pesquisarUmDano(Dano dano) {
        // The null start value is always overwritten by the service's single result.
        Dano novoDano = null;
        novoDano = this.danoService.pesquisarUm(dano);
        return novoDano;
    }

    @Transaction
    public void excluirDano(Dano dano) {
        super.verificaPermissao(new String[]{"frotas.dano.escrita"});
        this.danoService.excluir(dano);
    }

    @Transaction
    public void salvarOrgaoAplicador(OrgaoAplicador orgaoAplicador) {
        // The check comes before the save, matching excluirOrgaoAplicador.
        super.verificaPermissao(new String[]{"frotas.orgaoAplicador.escrita"});
        this.orgaoAplicadorService.salvar(orgaoAplicador);
    }

    public List<OrgaoAplicador> pesquisarOrgaoAplicador(OrgaoAplicador orgaoAplicador) {
        List<OrgaoAplicador> orgaosAplicadores = new ArrayList<OrgaoAplicador>();
        orgaosAplicadores = this.orgaoAplicadorService.pesquisar(orgaoAplicador);
        return orgaosAplicadores;
    }

    public List<TipoMulta> pesquisarTipoMulta(TipoMulta tipoMulta) {
        // The pre-built list is discarded, and the result is the list TipoMultaService returns.
        List<TipoMulta> tipoMultas = new ArrayList<TipoMulta>();
        tipoMultas = this.tipoMultaService.pesquisar(tipoMulta);
        return tipoMultas;
    }

    public TipoMulta pesquisarUmTipoMulta(TipoMulta tipoMulta) {
        return this.tipoMultaService.pesquisarUm(tipoMulta);
    }

    public List<AvisoPecaServico> pesquisarAvisoPecaServico(AvisoPecaServico avisoPecaServico) {
        List<AvisoPecaServico> avisosPecasServicos = new ArrayList<AvisoPecaServico>();
        // Notices for parts and services are read through AvisoService. The facade offers no write
        // method for them.
        avisosPecasServicos = this.avisoService.pesquisar(avisoPecaServico);
        return avisosPecasServicos;
    }

    public Abastecimento pesquisarUmAbastecimento(Abastecimento abastecimento) {
        Abastecimento novoAbastecimento = null;
        // The start value is replaced by the service result, so null is returned whenever the
        // service finds nothing and returns null.
        novoAbastecimento = this.abastecimentoService.pesquisarUmAbastecimento(abastecimento);
        return novoAbastecimento;
    }

    public List<Abastecimento> pesquisarAbastecimento(Abastecimento abastecimento,
            Boolean isRelatorio, Boolean veiculoCadastrado) {
        List<Abastecimento> abastecimentos = new ArrayList<Abastecimento>();
        // Both Boolean flags are boxed and forwarded as given, so a null flag reaches the service
        // as null and is not turned into false.
        abastecimentos = this.abastecimentoService.pesquisar(abastecimento, isRelatorio, veiculoCadastrado);
        return abastecimentos;
    }

    @Transaction
    public void excluirAbastecimento(Abastecimento abastecimento) {
        super.verificaPermissao(new String[]{"frotas.abastecimento.escrita"});
        this.abastecimentoService.excluir(abastecimento);
    }

    @Transaction
    public void salvarAbastecimento(Abastecimento abastecimento) {
        // Single and batch fuelling saves use the same frotas.abastecimento.escrita key.
        super.verificaPermissao(new String[]{"frotas.abastecimento.escrita"});
        this.abastecimentoService.salvar(abastecimento);
    }

    @Transaction
    public void salvarAbastecimentos(List<Abastecimento> abastecimentos) {
        // The batch checks the key once for the whole list and then hands the list over. Saving
        // the same records one by one through salvarAbastecimento would run the check once per
        // record.
        super.verificaPermissao(new String[]{"frotas.abastecimento.escrita"});
        this.abastecimentoService.salvarAbastecimentos(abastecimentos);
    }

    @Transaction
    public void cancelarViagem(Viagem viagem) {
        // Cancelling a trip is delegated as is, with no permission key checked in this method.
        this.viagemService.cancelarViagem(viagem);
    }

    public List<Map<String, Object>> getMotoristaCnhVencida(Motorista motorista) {
        // These three expiry queries return rows as maps of String to Object rather than entities,
        // and the facade passes them through untouched.
        return this.motoristaService.getMotoristaCnhVencida(motorista);
    }

    public List<Map<String, Object>> getSeguroVencido(Veiculo veiculo) {
        // The lookup is keyed by a Veiculo, not by a Seguro example.
        return this.seguroService.getSeguroVencido(veiculo);
    }

    public List<Map<String, Object>> getLicenciamentoVencido(Veiculo veiculo) {
        // This is likewise keyed by a Veiculo; it is separate from pesquisarLicenciamentoVencido,
        // which takes a Licenciamento and returns entities.
        return this.licenciamentoService.getLicenciamentoVencido(veiculo);
    }

    public List<Orcamento> pesquisarOrcamentosFrotas(Orcamento orcamento) {
        // Quotes come from the market-research OrcamentoService. The three variants take the same
        // example and call different searches, one of them split by whether a maintenance record
        // is linked.
        return this.orcamentoService.pesquisarOrcamentosFrotas(orcamento);
    }

    public List<Orcamento> pesquisarOrcamentosComManutencao(Orcamento orcamento) {
        return this.orcamentoService.pesquisarOrcamentosComManutencao(orcamento);
    }

    public List<Orcamento> pesquisarOrcamentosSemManutencao(Orcamento orcamento) {
        return this.orcamentoService.pesquisarOrcamentosSemManutencao(orcamento);
    }

    public Despesa pesquisarUmaDespesa(Despesa despesa) {
        return this.despesaService.pesquisarUmaDespesa(despesa);
    }

    public MargemAlerta pesquisarUmaMargemAlerta(MargemAlerta margemAlerta) {
        // The single-record and list searches for alert margins both go to MargemAlertaService.
        return this.margemAlertaService.pesquisarUm(margemAlerta);
    }

    public List<MargemAlerta> pesquisarMargemAlerta(MargemAlerta margemAlerta) {
        return this.margemAlertaService.pesquisar(margemAlerta);
    }

    @Transaction
    public void salvarMargemAlerta(MargemAlerta margemAlerta) {
        // The save is delegated directly, with no permission key checked in this method.
        this.margemAlertaService.salvar(margemAlerta);
    }

    @Transaction
    public void salvarViagens(List<Viagem> viagens) {
        // The whole list goes to salvarViagens in one call inside this transactional method.
        this.viagemService.salvarViagens(viagens);
    }

    public PostoGecov pesquisarUmPostoGecov(PostoGecov postoGecov) {
        // Fuel station lookups are read-only here; the facade has no save or delete for them.
        return this.postoGecovService.pesquisarUm(postoGecov);
    }

    public List<PostoGecov> pesquisarPostoGecov(PostoGecov postoGecov) {
        return this.postoGecovService.pesquisar(postoGecov);
    }

    public List<Categoria> pesquisarCategoria(Categoria categoria) {
        List<Categoria> categorias = new ArrayList<Categoria>();
        categorias = this.categoriaService.pesquisar(categoria);
        return categorias;
    }

    @Transaction
    public void salvarVidasUteis(List<VidaUtil> vidasUteis) {
        // The list of service-life records is saved in one service call, with no permission key
        // checked in this method.
        this.vidaUtilService.salvarVidasUteis(vidasUteis);
    }

    public VidaUtil pesquisarUmaVidaUtil(VidaUtil vidaUtil) {
        return this.vidaUtilService.pesquisarUmaVidaUtil(vidaUtil);
    }

    public List<Trajeto> pesquisarTrajeto(Trajeto trajeto) {
        List<Trajeto> trajetos = new ArrayList<Trajeto>();
        trajetos = this.trajetoService.pesquisar(trajeto);
        return trajetos;
    }

    public List<Veiculo> pesquisarVeiculosDisponiveisPorTrajetoPorOrgao(Trajeto trajeto, Agendamento agendamento) {
        // The two trip-based availability searches take the same trajectory and booking and differ
        // only in the service method: this one calls the organ-scoped variant.
        List<Veiculo> veiculos = this.trajetoService.pesquisarVeiculosDisponiveisPorOrgao(trajeto, agendamento);
        return veiculos;
    }

    public List<Veiculo> pesquisarVeiculosDisponiveisPorTrajeto(Trajeto trajeto, Agendamento agendamento) {
        // The same arguments go to the variant without the organ scope.
        List<Veiculo> veiculos = this.trajetoService.pesquisarVeiculosDisponiveis(trajeto, agendamento);
        return veiculos;
    }

    public List<Veiculo> pesquisarVeiculosDisponiveis() {
        // The only search here without an example argument; it returns the vehicle list built
        // entirely by VeiculoService.
        List<Veiculo> veiculos = this.veiculoService.pesquisarVeiculosDisponiveis();
        return veiculos;
    }
}
