package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * @generated
 */
@Table(name = "naturezaato", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.naturezaato_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "natureza do ato", plural = "naturezas do ato")
public class NaturezaAto extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    public static final Long NATUREZA_INSTAURAR = 47L;

    public static final Long NATUREZA_DESIGNACAO_EXERCER_SUAS_FUNCOES = 1000L;

    public static final Long NATUREZA_DESIGNACAO_RESPONDER_CUMULATIVAMENTE = 1004L;

    public static final Long NATUREZA_PROMOCAO = 1008L;

    public static final Long NATUREZA_REMOCAO = 1009L;

    public static final Long NATUREZA_DISPENSAR_DESIGNACAO = 1010L;

    public static final Long NATUREZA_DESIGNAR_FUNCAO = 1011L;

    public static final Long NATUREZA_INTERRUPCAO_AGENDAMENTO = 1012L;

    public static final Long NATUREZA_SUSPENSAO_AGENDAMENTO_INTEGRAL = 1013L;

    public static final Long NATUREZA_SUSPENSAO_AGENDAMENTO_PARCIAL = 1014L;

    public static final Long NATUREZA_RETIFICACAO_AGENDAMENTO = 1015L;

    public static final Long NATUREZA_RESENHA = 1016L;

    public static final Long NATUREZA_SEM_EFEITO = 1017L;

    public static final Long NATUREZA_SUBSTITUIR_FUNCAO = 1018L;

    public static final Long NATUREZA_LOTAR_SERVIDOR = 1019L;

    public static final Long NATUREZA_DESIGNACAO_COLETIVA = 1020L;

    public static final Long NATUREZA_RESPONDER_CUMULATIVAMENTE_COLETIVA = 1021L;

    public static final Long NATUREZA_DISPENSAR_COLETIVA = 1022L;

    public static final Long NATUREZA_EXONERAR = 1023L;

    public static final Long NATUREZA_DESIGNAR_PLANTAO = 1024L;

    public static final Long NATUREZA_TORNAR_PUBLICO = 60L;
    /**
     * @generated
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;

    /**
     * @generated
     */
    @Column(name = "excluido")
    private Boolean excluido;

    /**
     * @generated
     */
    @Column(name = "nome")
    private String nome;

    /**
     * @generated
     */
    @Column(name = "especifico")
    private Boolean especifico;

    @Column(name = "ativo")
    private Boolean ativo;

    /**
     * @generated
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_modelo")
    private Modelo modelo;

    /**
     * @generated
     */
    public NaturezaAto() {
        super();
    }

    /**
     * @generated
     */
    public NaturezaAto(Long id) {
        this.id = id;
    }

    /**
     * @generated
     */
    public Long getId() {
        return this.id;
    }

    /**
     * @generated
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @generated
     */
    public Boolean getExcluido() {
        return this.excluido;
    }

    /**
     * @generated
     */
    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    /**
     * @generated
     */
    public String getNome() {
        return this.nome;
    }

    /**
     * @generated
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @generated
     */
    public Modelo getModelo() {
        return this.modelo;
    }

    /**
     * @generated
     */
    public void setModelo(Modelo modelo) {
        this.modelo = modelo;
    }

    /**
     * @generated
     */
    public Boolean getEspecifico() {
        return especifico;
    }

    /**
     * @generated
     */
    public void setEspecifico(Boolean especifico) {
        this.especifico = especifico;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
    //Fim métodos gerados automaticamente. Não remover essa linha.
}
