/*
 * Maps an act row in diariooficial.ato, with ids taken from the ato_id_seq sequence; the @Where
 * filter loads only rows whose excluido is 'f'. Most fields are plain columns or lazy many-to-one
 * links to document type, nature, group, diary, creator, agenda item, authority and other acts.
 * Several @Transient fields live only in memory and are never saved. The efeitos list owns its
 * Efeito children: addEfeito creates the list when needed, appends the child and sets its
 * back-reference, and the cascade settings carry saves, merges and deletes from the act down to
 * them.
 */
package mppb.diariooficial.model.entities;

import br.gov.pb.mp.framework.persistence.entities.AbstractEntity;
import br.gov.pb.mp.framework.persistence.entities.IEntidadeExcluivelLogicamente;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import mppb.protocolo.model.entities.Pauta;
import mppb.publico.model.entities.Servidor;
import mppb.recursoshumanos.model.entities.Funcao;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Where;

@Table(name = "ato", schema = "diariooficial")
@Entity
@SequenceGenerator(name = "sequence", sequenceName = "diariooficial.ato_id_seq")
@Where(clause = "excluido='f'")
public class Ato extends AbstractEntity implements IEntidadeExcluivelLogicamente {

        private static final long serialVersionUID = 1L;

        /**
         * Filled from the diariooficial.ato_id_seq sequence on persist; it is null on an instance
         * built with the no-arg constructor.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
        @Column(name = "id")
        private Long id;

        @Column(name = "excluido")
        private Boolean excluido;

        /**
         * Like the other Boolean columns here, this reads back null when the column is null, so
         * unboxing it directly in a condition throws NullPointerException.
         */
        @Column(name = "automatico")
        private Boolean automatico;

        @Column(name = "numero")
        private String numero;

        @Column(name = "texto")
        private String texto;

        @Column(name = "dataRegistro")
        private Date dataRegistro;

        @Column(name = "dataEfeito")
        private Date dataEfeito;

        @Column(name = "publicavel")
        private Boolean publicavel;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_tipodocumento")
        private TipoDocumento tipoDocumento;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_naturezaAto")
        private NaturezaAto naturezaAto;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_grupoato")
        private GrupoAto grupoAto;

        /**
         * A single diary link through id_diariooficial, kept apart from the diariosOficiais list;
         * nothing in this class keeps the two in step.
         */
        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_diariooficial")
        private DiarioOficial diarioOficial;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_criador")
        private Servidor criador;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_pauta")
        private Pauta pauta;

        /**
         * Attachment bytes stored in the row itself; getAnexo returns this same array, so changing
         * it in place changes the entity's state.
         */
        @Column(name = "anexo")
        private byte[] anexo;

        @Column(name = "revisado")
        private Boolean revisado;

        @Column(name = "migrado")
        private Boolean migrado;

        /**
         * Lazy self-references through id_atocorrigido and, below, id_atotornadosemefeito; each
         * points to another row of this same table.
         */
        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_atocorrigido")
        private Ato atoCorrigido;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_atotornadosemefeito")
        private Ato atoTornadoSemEfeito;

        /**
         * Links acts to diaries through the diariooficialato join table on id_ato and
         * id_diariooficial. No cascade is set, so each DiarioOficial must already be persistent
         * when the act is saved.
         */
        @ManyToMany(fetch = FetchType.LAZY)
        @JoinTable(name = "diariooficialato", schema = "diariooficial",
                        joinColumns = @JoinColumn(name = "id_ato"),
                        inverseJoinColumns = @JoinColumn(name = "id_diariooficial"))
        private List<DiarioOficial> diariosOficiais;

        /**
         * Inverse side: mappedBy means Efeito.ato owns the foreign key, so a child is stored
         * against this act only when its ato field is set, which addEfeito does. DELETE_ORPHAN
         * deletes an Efeito dropped from this list. Hibernate tracks orphans on the same
         * collection instance, so replacing the list of a loaded act through setEfeitos can raise
         * an error.
         */
        @OneToMany(mappedBy = "ato",
                        cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH },
                        fetch = FetchType.LAZY)
        @Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE,
                        org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.DELETE,
                        org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
                        org.hibernate.annotations.CascadeType.PERSIST })
        private List<Efeito> efeitos;

        @Column(name = "fundamentacao")
        private String fundamentacao;

        @Column(name = "republicado")
        private Boolean republicado;

        @Column(name = "semefeito")
        private Boolean semEfeito;

        /**
         * Not saved: an in-memory selection flag that starts false on every loaded or new
         * instance.
         */
        @Transient
        private boolean selecionado;

        @Column(name = "incorrecao")
        private Boolean incorrecao;

        /**
         * Defaults to false, is not saved, and is therefore false again on each load.
         */
        @Transient
        private boolean anexoLimpar = false;

        @Transient
        private String deferimentos;

        @Transient
        private String numeroAtoSemEfeito;

        @Transient
        private String textoAtoSemEfeito;

        /**
         * Three separate lazy authority links, each with its own foreign key: a Designacao here,
         * then a Funcao and a Servidor.
         */
        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_autoridade")
        private Designacao autoridade;

        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_autoridadefuncao ")
        private Funcao autoridadeFuncao;
        
        @ManyToOne(fetch = FetchType.LAZY)
        @JoinColumn(name = "id_autoridadeemexercicio")
        private Servidor autoridadeEmExercicio;
        
        
    /**
     * No-arg constructor that JPA needs in order to build instances of loaded rows.
     */
    public Ato() {
    }

    /**
     * Sets only the id; every other field keeps its default, null for object fields and false for
     * the primitive flags.
     */
    public Ato(Long id) {
        this.id = id;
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
        
    
    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoato) {
        this.tipoDocumento = tipoato;
    }

    public GrupoAto getGrupoAto() {
        return grupoAto;
    }

    public void setGrupoAto(GrupoAto grupoAto) {
        this.grupoAto = grupoAto;
    }

    public Servidor getCriador() {
        return criador;
    }

    public void setCriador(Servidor criador) {
        this.criador = criador;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public Date getDataEfeito() {
        return dataEfeito;
    }

    public void setDataEfeito(Date dataEfeito) {
        this.dataEfeito = dataEfeito;
    }

    public byte[] getAnexo() {
        return anexo;
    }

    public void setAnexo(byte[] anexo) {
        this.anexo = anexo;
    }

    public boolean isAnexoLimpar() {
        return anexoLimpar;
    }

    public void setAnexoLimpar(boolean anexoLimpar) {
        this.anexoLimpar = anexoLimpar;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public DiarioOficial getDiarioOficial(){
        return diarioOficial;
    }

    public void setDiarioOficial(DiarioOficial diarioOficial){
        this.diarioOficial = diarioOficial;
    }

    public List<DiarioOficial> getDiariosOficiais() {
        return diariosOficiais;
    }

    public void setDiariosOficiais(List<DiarioOficial> diariosOficiais) {
        this.diariosOficiais = diariosOficiais;
    }

    public Boolean getAutomatico() {
        return automatico;
    }

    public void setAutomatico(Boolean automatico) {
        this.automatico = automatico;
    }

    public List<Efeito> getEfeitos() {
        return efeitos;
    }

    public void setEfeitos(List<Efeito> efeitos) {
        this.efeitos = efeitos;
    }

    public NaturezaAto getNaturezaAto() {
        return naturezaAto;
    }

    public void setNaturezaAto(NaturezaAto naturezaAto) {
        this.naturezaAto = naturezaAto;
    }
    
    /**
     * Creates the list on first use, because efeitos is null on a new Ato until setEfeitos or this
     * method runs. After addEfeito(e) the list holds e and e's ato is this act. Adding the same
     * Efeito twice appends it twice, since nothing rejects duplicates, and a null argument makes
     * the call throw.
     */
    public void addEfeito(Efeito entidade) {
        if (efeitos == null) {
            efeitos = new ArrayList<Efeito>();
        }
        efeitos.add(entidade);
        // Sets the owning side so the foreign key is written; appending alone would leave the
        // child's ato unset and the cascade would not tie it to this act.
        entidade.setAto(this);
    }

    public String getFundamentacao() {
        return fundamentacao;
    }

    public void setFundamentacao(String fundamentacao) {
        this.fundamentacao = fundamentacao;
    }

    public String getDeferimentos() {
        return deferimentos;
    }

    public void setDeferimentos(String deferimentos) {
        this.deferimentos = deferimentos;
    }

    public Boolean getIncorrecao() {
        return incorrecao;
    }

    public void setIncorrecao(Boolean incorrecao) {
        this.incorrecao = incorrecao;
    }

    public Boolean getRepublicado() {
        return republicado;
    }

    public void setRepublicado(Boolean republicado) {
        this.republicado = republicado;
    }

    public Ato getAtoCorrigido() {
        return atoCorrigido;
    }

    public void setAtoCorrigido(Ato atoCorrigido) {
        this.atoCorrigido = atoCorrigido;
    }

	public Boolean getSemEfeito() {
		return semEfeito;
	}

	public void setSemEfeito(Boolean semEfeito) {
		this.semEfeito = semEfeito;
	}

	public String getNumeroAtoSemEfeito() {
		return numeroAtoSemEfeito;
	}

	public void setNumeroAtoSemEfeito(String numeroAtoSemEfeito) {
		this.numeroAtoSemEfeito = numeroAtoSemEfeito;
	}

	public String getTextoAtoSemEfeito() {
		return textoAtoSemEfeito;
	}

	public void setTextoAtoSemEfeito(String textoAtoSemEfeito) {
		this.textoAtoSemEfeito = textoAtoSemEfeito;
	}

	public Ato getAtoTornadoSemEfeito() {
		return atoTornadoSemEfeito;
	}

	public void setAtoTornadoSemEfeito(Ato atoTornadoSemEfeito) {
		this.atoTornadoSemEfeito = atoTornadoSemEfeito;
	}

	public Boolean getRevisado() {
		return revisado;
	}

	public void setRevisado(Boolean revisado) {
		this.revisado = revisado;
	}

    public Funcao getAutoridadeFuncao() {
        return autoridadeFuncao;
    }

    public void setAutoridadeFuncao(Funcao autoridadeFuncao) {
        this.autoridadeFuncao = autoridadeFuncao;
    }

    public Designacao getAutoridade() {
        return autoridade;
    }

    public void setAutoridade(Designacao autoridade) {
        this.autoridade = autoridade;
    }

	public Boolean getMigrado() {
		return migrado;
	}

	public void setMigrado(Boolean migrado) {
		this.migrado = migrado;
	}

    public Servidor getAutoridadeEmExercicio() {
        return autoridadeEmExercicio;
    }

    public void setAutoridadeEmExercicio(Servidor autoridadeEmExercicio) {
        this.autoridadeEmExercicio = autoridadeEmExercicio;
    }

	public Boolean getPublicavel() {
		return publicavel;
	}

	public void setPublicavel(Boolean publicavel) {
		this.publicavel = publicavel;
	}

	public Pauta getPauta() {
		return pauta;
	}

	public void setPauta(Pauta pauta) {
		this.pauta = pauta;
	}

}
