package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;
import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

/**
 * @generated
 */
@Table(name = "tipodocumento", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.tipodocumento_id_seq")
@Where(clause = "excluido='f'")
@Name(singular = "tipo de documento", plural = "tipos de documento")
public class TipoDocumento extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = 1L;

    public static final Long TIPO_DOCUMENTO_PORTARIA = 2L;

    public static final Long TIPO_DOCUMENTO_RESENHA = 3L;

    public static final Long TIPO_DOCUMENTO_ATO = 77L;

    public static final Long TIPO_PORTARIA_CGMP_PAD = 61L;

    public static final Long TIPO_PORTARIA_CGMP_SINDICANCIA = 62L;

    public static final Long TIPO_EXTRATO_DO_CONSELHO = 72L;

    public static final Long TIPO_EXTRATO_PROMOTORIA = 73L;

    public static final Long TIPO_PORTARIA_PROMOTORIA = 78L;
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
    @Column(name = "geraNumero")
    private Boolean geraNumero;

    @Column(name = "ativo")
    private Boolean ativo;

    @Column(name = "promotoria")
    private Boolean promotoria;

    /**
     * @generated
     */
    public TipoDocumento() {
        super();
    }

    /**
     * @generated
     */
    public TipoDocumento(Long id) {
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
    public Boolean getGeraNumero() {
        return this.geraNumero;
    }

    /**
     * @generated
     */
    public void setGeraNumero(Boolean geraNumero) {
        this.geraNumero = geraNumero;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Boolean getPromotoria() {
        return promotoria;
    }

    public void setPromotoria(Boolean promotoria) {
        this.promotoria = promotoria;
    }
    //Fim métodos gerados automaticamente. Não remover essa linha.
}
