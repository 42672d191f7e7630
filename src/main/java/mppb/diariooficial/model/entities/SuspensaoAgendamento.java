package mppb.diariooficial.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * @generated
 */
@Table(name = "suspensaoagendamento", schema = "diariooficial")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_efeito")
@Name(singular = "suspensão de agendamento", plural = "suspensões de agendamento")
public class SuspensaoAgendamento extends Efeito {

    private static final long serialVersionUID = 1L;

    /**
     * @generated
     */
    @Column(name = "dataSuspensaoInicial")
    private Date dataSuspensaoInicial;

    /**
     * @generated
     */
    @Column(name = "dataSuspensaoFinal")
    private Date dataSuspensaoFinal;

    /**
     * @generated
     */
    @Column(name = "dataSuspensaoInicialAnterior")

    private Date dataSuspensaoInicialAnterior;

    /**
     * @generated
     */
    @Column(name = "dataSuspensaoFinalAnterior")

    private Date dataSuspensaoFinalAnterior;

    /**
     * @generated
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_agendamento")
    private Agendamento agendamento;

    /**
     * @generated
     */
    public SuspensaoAgendamento() {

        this(null);
    }

    /**
     * @generated
     */
    public SuspensaoAgendamento(Long id) {
        setId(id);
        setTipoEfeito(Efeito.TIPO_EFEITO_SUSPENSAO);
    }

    /**
     * @generated
     */
    public Agendamento getAgendamento() {
        return this.agendamento;
    }

    /**
     * @generated
     */
    public void setAgendamento(Agendamento agendamento) {
        this.agendamento = agendamento;
    }

    /**
     * @generated
     */
    public Date getDataSuspensaoInicial() {
        return dataSuspensaoInicial;
    }

    /**
     * @generated
     */
    public void setDataSuspensaoInicial(Date dataSuspensaoInicial) {
        this.dataSuspensaoInicial = dataSuspensaoInicial;
    }

    /**
     * @generated
     */
    public Date getDataSuspensaoFinal() {
        return dataSuspensaoFinal;
    }

    /**
     * @generated
     */
    public void setDataSuspensaoFinal(Date dataSuspensaoFinal) {
        this.dataSuspensaoFinal = dataSuspensaoFinal;
    }

    /**
     * @generated
     */
    public Date getDataSuspensaoInicialAnterior() {
        return dataSuspensaoInicialAnterior;
    }

    /**
     * @generated
     */
    public void setDataSuspensaoInicialAnterior(Date dataSuspensaoInicialAnterior) {
        this.dataSuspensaoInicialAnterior = dataSuspensaoInicialAnterior;
    }

    /**
     * @generated
     */
    public Date getDataSuspensaoFinalAnterior() {
        return dataSuspensaoFinalAnterior;
    }

    /**
     * @generated
     */
    public void setDataSuspensaoFinalAnterior(Date dataSuspensaoFinalAnterior) {
        this.dataSuspensaoFinalAnterior = dataSuspensaoFinalAnterior;
    }
    //fim métodos gerados automaticamente. Não apagar essa linha.
}
