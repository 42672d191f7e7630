/*
 * Links one Licitacao to one Orcamento through a row of licitacao.orcamentolicitacao. Each row
 * holds the two foreign keys id_licitacao and id_orcamento plus the excluido soft-delete flag. As
 * with Licitacao, the class-level @Where hides rows whose excluido is not 'f', and keys come from
 * the orcamentolicitacao_id_seq sequence. Licitacao has no collection mapped back to this class,
 * so these links are reached by querying this entity.
 */
package mppb.licitacao.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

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

import mppb.pesquisamercado.model.entities.Orcamento;

import org.hibernate.annotations.Where;

/**
 * Entity class for Entity: OrcamentoLicitacao
 *
 */
@Table(name = "orcamentolicitacao", schema = "licitacao")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "licitacao.orcamentolicitacao_id_seq")
@Where(clause = "excluido='f'")
public class OrcamentoLicitacao extends AbstractEntity implements IEntidadeExcluivelLogicamente {

    private static final long serialVersionUID = -9161891293700867819L;
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @Column(name = "id")
    private Long id;
    @Column(name = "excluido")
    private Boolean excluido;        
    /**
     * Owning side of the link: setting this field writes id_licitacao. It loads lazily, so reading
     * it outside an open session fails on the proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_licitacao")
    private Licitacao licitacao;    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_orcamento")
    private Orcamento orcamento;

    /**
     * Sets only the key; both links and excluido stay null.
     */
    public OrcamentoLicitacao(Long id) {
        this.id = id;
    }

    public OrcamentoLicitacao() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getExcluido() {
        return excluido;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }    

    public Licitacao getLicitacao() {
        return licitacao;
    }

    public void setLicitacao(Licitacao licitacao) {
        this.licitacao = licitacao;
    }

    public Orcamento getOrcamento() {
        return orcamento;
    }

    public void setOrcamento(Orcamento orcamento) {
        this.orcamento = orcamento;
    }
}
