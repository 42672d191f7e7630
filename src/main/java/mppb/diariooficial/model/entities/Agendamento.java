/*
 * Maps an agendamento row in the diariooficial schema as a subtype of Efeito, whose row is joined
 * to its parent row through id_efeito, and Hibernate's @Where filter loads only rows with excluido
 * = 'f'. Both constructors end in the one-argument form, which assigns the id and stamps the
 * effect type, so every instance carries that type code from creation. Dates, type code, exercise
 * and period are plain columns. isSineDie and podeInterromper derive state from the dates, and
 * agendamentoAnterior links to another row of the same kind.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.hibernate.manager.annotation.Ignore;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Where;

@Table(name = "agendamento", schema = "diariooficial")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_efeito")
@Name(singular = "agendamento", plural = "agendamentos")
public class Agendamento extends Efeito {

    private static final long serialVersionUID = 1L;

    /**
     * Single-letter values for tipoAgendamento; the setter does not check that a stored string is
     * one of them.
     */
    public static String TIPO_AGENDAMENTO_FERIAS = "F";
    public static String TIPO_AGENDAMENTO_LICENCA = "L";
    public static String TIPO_AGENDAMENTO_AFASTAMENTO = "A";

    @Column(name = "datainicial")
    private Date dataInicial;
    
    /**
     * Stays null until an interruption date is set, and podeInterromper reads exactly that null.
     */
    @Column(name = "dataInterrupcao")
    private Date dataInterrupcao;
    
    @Column(name = "dataSuspensaoInicial")
    private Date dataSuspensaoInicial;
    
    @Column(name = "dataSuspensaoFinal")
    private Date dataSuspensaoFinal;

    @Column(name = "datafinal")
    private Date dataFinal;

    @Column(name = "tipoagendamento")
    private String tipoAgendamento;

    @Column(name = "exercicio")
    private Long exercicio;
    
    @Column(name = "periodo")
    private Long periodo;
    
    /**
     * A Boolean wrapper, so a null column reads back as null, a third state besides true and
     * false.
     */
    @Column(name = "corrigidoValidoAnterior")
    private Boolean corrigidoValidoAnterior;
    
    /**
     * Lazy self-reference through id_agendamentoanterior; reading it after the Hibernate session
     * has closed can fail with a lazy-initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_agendamentoanterior")
    private Agendamento agendamentoAnterior;


    public Agendamento() {
        // Passes a null id so that a new, unsaved instance still gets its effect type.
        this(null);
    }

    public Agendamento(Long id) {
        setId(id);
        // Setting the type in the constructor means it is in place before any caller touches the
        // object.
        setTipoEfeito(TIPO_EFEITO_AGENDAMENTO);

    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getTipoAgendamento() {
        return tipoAgendamento;
    }

    public void setTipoAgendamento(String tipoAgendamento) {
        this.tipoAgendamento = tipoAgendamento;
    }

    public Long getExercicio() {
        return exercicio;
    }

    public void setExercicio(Long exercicio) {
        this.exercicio = exercicio;
    }

    public Long getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Long periodo) {
        this.periodo = periodo;
    }

    @Ignore
    @Transient
    public boolean isSineDie(){
        return (getDataInicial()==null && getDataFinal()==null);
    }

    public Agendamento getAgendamentoAnterior() {
        return agendamentoAnterior;
    }

    public void setAgendamentoAnterior(Agendamento agendamentoAnterior) {
        this.agendamentoAnterior = agendamentoAnterior;
    }

    public Date getDataInterrupcao() {
        return dataInterrupcao;
    }

    public void setDataInterrupcao(Date dataInterrupcao) {
        this.dataInterrupcao = dataInterrupcao;
    }
    
    /**
     * True while dataInterrupcao is null; once a date is set it returns false, and setting it back
     * to null makes it true again.
     */
    public boolean podeInterromper(){
        return this.getDataInterrupcao()==null;
    }

    public Date getDataSuspensaoInicial() {
        return dataSuspensaoInicial;
    }

    public void setDataSuspensaoInicial(Date dataSuspensaoInicial) {
        this.dataSuspensaoInicial = dataSuspensaoInicial;
    }

    public Date getDataSuspensaoFinal() {
        return dataSuspensaoFinal;
    }

    public void setDataSuspensaoFinal(Date dataSuspensaoFinal) {
        this.dataSuspensaoFinal = dataSuspensaoFinal;
    }

    public Boolean getCorrigidoValidoAnterior() {
        return corrigidoValidoAnterior;
    }

    public void setCorrigidoValidoAnterior(Boolean corrigidoValidoAnterior) {
        this.corrigidoValidoAnterior = corrigidoValidoAnterior;
    }

}
