/*
 * Full medicine record as parsed by Gson: presentations, leaflets, equivalents, pharmacology,
 * pregnancy and lactation data, lab, approval date and prescription info. Several fields take JSON
 * keys unlike their names through SerializedName, so changing an annotation changes what is
 * parsed. Boxed Boolean flags keep a missing key as null, and the is-getters read null as false.
 * getUID derives an identifier from the tail of linkUniversal.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Lactacao;
import net.selrovia.medicamentos.model.TipoMedicamento;

public class Medicamento extends BaseModel {
    private List<Apresentacao> apresentacoes;

    private List<Bula> bulas;

    private Long codigo;

    /**
     * Gson parses this from the date text using its instance's date handling. Text it cannot read
     * makes parsing of the whole record fail.
     */
    private Date dataAprovacaoAnvisa;

    /**
     * Read from "equivalencias_farmaceuticas". The getter and setter use the longer name
     * EquivalenciaFarmaceutica, while the field does not.
     */
    @SerializedName("equivalencias_farmaceuticas")
    private Equivalencia equivalencia;

    private Farmacologia farmacologia;

    private Boolean favorito;

    private Gravidez gravidez;

    private Laboratorio laboratorio;

    private Lactacao lactacao;

    private String linkUniversal;

    private Boolean naoComercializado;

    private String nome;

    /**
     * The "tipo" key maps to TipoMedicamento here but to a plain String in
     * MedicamentoSimplificado, so the same JSON value is parsed two ways.
     */
    @SerializedName("tipo")
    private TipoMedicamento tipoMedicamento;

    /**
     * The "notificacao" key is kept as raw text.
     */
    @SerializedName("notificacao")
    private String tipoNotificacao;

    private String tipoReceita;

    public List<Apresentacao> getApresentacoes() {
        return apresentacoes;
    }

    public List<Bula> getBulas() {
        return bulas;
    }

    public Long getCodigo() {
        return codigo;
    }

    public Date getDataAprovacaoAnvisa() {
        return dataAprovacaoAnvisa;
    }

    public Equivalencia getEquivalenciaFarmaceutica() {
        return equivalencia;
    }

    public Farmacologia getFarmacologia() {
        return farmacologia;
    }

    public Gravidez getGravidez() {
        return gravidez;
    }

    public Laboratorio getLaboratorio() {
        return laboratorio;
    }

    public Lactacao getLactacao() {
        return lactacao;
    }

    public String getLinkUniversal() {
        return linkUniversal;
    }

    public String getNome() {
        return nome;
    }

    public TipoMedicamento getTipoMedicamento() {
        return tipoMedicamento;
    }

    public String getTipoNotificacao() {
        return tipoNotificacao;
    }

    public String getTipoReceita() {
        return tipoReceita;
    }

    /**
     * Takes the text after the last slash of linkUniversal, so "a/b/abc123" gives "abc123". With
     * no slash, lastIndexOf returns -1 and the start becomes 0, giving the whole string. A
     * trailing slash gives "". A null link throws NullPointerException, which the catch swallows,
     * so the empty default is returned.
     */
    public String getUID() {
        String uid = "";
        try {
            uid = linkUniversal.substring(linkUniversal.lastIndexOf("/") + 1);
        } catch (Exception e) {
            // Ignore.
        }
        return uid;
    }

    /**
     * Null counts as false; isNaoComercializado reads its flag the same way.
     */
    public boolean isFavorito() {
        return (favorito != null) && (favorito);
    }

    public boolean isNaoComercializado() {
        return (naoComercializado != null) && (naoComercializado);
    }

    public void setApresentacoes(List<Apresentacao> apresentacoes) {
        this.apresentacoes = apresentacoes;
    }

    public void setBulas(List<Bula> bulas) {
        this.bulas = bulas;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public void setDataAprovacaoAnvisa(Date dataAprovacaoAnvisa) {
        this.dataAprovacaoAnvisa = dataAprovacaoAnvisa;
    }

    public void setEquivalenciaFarmaceutica(Equivalencia equivalencia) {
        this.equivalencia = equivalencia;
    }

    public void setFarmacologia(Farmacologia farmacologia) {
        this.farmacologia = farmacologia;
    }

    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public void setGravidez(Gravidez gravidez) {
        this.gravidez = gravidez;
    }

    public void setLaboratorio(Laboratorio laboratorio) {
        this.laboratorio = laboratorio;
    }

    public void setLactacao(Lactacao lactacao) {
        this.lactacao = lactacao;
    }

    public void setLinkUniversal(String linkUniversal) {
        this.linkUniversal = linkUniversal;
    }

    public void setNaoComercializado(Boolean naoComercializado) {
        this.naoComercializado = naoComercializado;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipoMedicamento(TipoMedicamento tipoMedicamento) {
        this.tipoMedicamento = tipoMedicamento;
    }

    public void setTipoNotificacao(String tipoNotificacao) {
        this.tipoNotificacao = tipoNotificacao;
    }

    public void setTipoReceita(String tipoReceita) {
        this.tipoReceita = tipoReceita;
    }
}
