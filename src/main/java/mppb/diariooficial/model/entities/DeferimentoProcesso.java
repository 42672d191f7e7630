/*
 * Maps a deferimentoprocesso row as an Efeito subtype joined to its parent row by id_efeito, and
 * loads only rows with excluido = 'f'. The constructors fix the effect type code to "R" and set
 * the id. The other fields are a year, a lazy link to the protocol module's TipoDocumento, free
 * text in teor and complemento, and a one-letter code in tipoDeferimento.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.sistemabase.view.annotation.Name;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Where;

@Table(name = "deferimentoprocesso", schema = "diariooficial")
@Entity
@Where(clause = "excluido='f'")
@PrimaryKeyJoinColumn(name = "id_efeito")
@Name(singular = "deferimento de processo", plural = "deferimentos de processo")
public class DeferimentoProcesso extends Efeito {

    private static final long serialVersionUID = 1L;

    /**
     * Values for tipoDeferimento; the setter does not check that a stored string is one of these.
     */
    public static final String TIPO_DEFERIMENTO = "D";
    public static final String TIPO_INDEFERIDO = "I";
    public static final String TIPO_PARCIALMENTE_INDEFERIDO = "P";
    public static final String TIPO_PREJUDICADO = "J";

    @Column(name = "exercicio")
    private Long exercicio;

    /**
     * Fully qualified because this package has its own TipoDocumento, which Ato uses, and a plain
     * import would clash with it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipodocumento")
    private mppb.protocolo.model.entities.TipoDocumento tipoDocumento;

    @Column(name = "teor")
    private String teor;

    @Column(name = "complemento")
    private String complemento;

    @Column(name = "tipodeferimento")
    private String tipoDeferimento;

    public DeferimentoProcesso() {
        // Passes a null id, so a new instance still gets its type code.
        this(null);
    }

    public DeferimentoProcesso(Long id) {
        // Every instance gets effect type "R" at construction, and only a later setTipoEfeito call
        // changes it.
        setTipoEfeito("R");
        setId(id);
    }

    public String getTeor() {
        return teor;
    }

    public void setTeor(String teor) {
        this.teor = teor;
    }

    public mppb.protocolo.model.entities.TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(mppb.protocolo.model.entities.TipoDocumento documento) {
        this.tipoDocumento = documento;
    }

    public String getTipoDeferimento() {
        return tipoDeferimento;
    }

    public void setTipoDeferimento(String tipoDeferimento) {
        this.tipoDeferimento = tipoDeferimento;
    }

    public Long getExercicio() {
        return exercicio;
    }

    public void setExercicio(Long exercicio) {
        this.exercicio = exercicio;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

}
