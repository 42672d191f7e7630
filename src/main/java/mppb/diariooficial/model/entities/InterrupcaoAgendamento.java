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
@Table(name = "interrupcaoagendamento", schema = "diariooficial")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_efeito")
@Name(singular = "interrupção de agendamento", plural = "interrupções de agendamento")
public class InterrupcaoAgendamento extends Efeito {

    private static final long serialVersionUID = 1L;

    /**
     * @generated
     */
    @Column(name = "dataInterrupcao")
    private Date dataInterrupcao;

    /**
     * @generated
     */
    @Column(name = "dataAnterior")

    private Date dataAnterior;

    /**
     * @generated
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_agendamento")
    private Agendamento agendamento;

    /**
     * @generated
     */
    public InterrupcaoAgendamento() {

        this(null);
    }

    /**
     * @generated
     */
    public InterrupcaoAgendamento(Long id) {
        setId(id);
        setTipoEfeito(Efeito.TIPO_EFEITO_INTERRUPCAO);
    }

    /**
     * @generated
     */
    public Date getDataInterrupcao() {
        return this.dataInterrupcao;
    }

    /**
     * @generated
     */
    public void setDataInterrupcao(Date dataInterrupcao) {
        this.dataInterrupcao = dataInterrupcao;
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
    public Date getDataAnterior() {
        return dataAnterior;
    }

    /**
     * @generated
     */
    public void setDataAnterior(Date dataAnterior) {
        this.dataAnterior = dataAnterior;
    }
    //Fim métodos gerados automaticamente. Não remover essa linha.
}
