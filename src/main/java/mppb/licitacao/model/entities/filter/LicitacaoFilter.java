/*
 * Search criteria for Licitacao: every inherited field plus a registration date range.
 */
package mppb.licitacao.model.entities.filter;

import java.util.Date;

import mppb.licitacao.model.entities.Licitacao;

/**
 * Search filter for Entity: Licitacao
 *
 */
public class LicitacaoFilter extends Licitacao {

    private static final long serialVersionUID = 8673603887583209066L;
    private Date dataRegistroInicial;
    private Date dataRegistroFinal;

    public LicitacaoFilter() {
    }

    public LicitacaoFilter(Long id) {
        super(id);
    }   

    public Date getDataRegistroInicial() {
        return dataRegistroInicial;
    }

    public void setDataRegistroInicial(Date dataRegistroInicial) {
        this.dataRegistroInicial = dataRegistroInicial;
    }

    public Date getDataRegistroFinal() {
        return dataRegistroFinal;
    }

    public void setDataRegistroFinal(Date dataRegistroFinal) {
        this.dataRegistroFinal = dataRegistroFinal;
    }

    /**
     * Reports Licitacao rather than LicitacaoFilter, so callers get the mapped entity class.
     */
    @Override
    public Class entityClass() {
        return Licitacao.class;
    }
}
