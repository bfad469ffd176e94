/*
 * Stores the parts of a postal address and joins them into one display line. Four private helpers
 * each build one segment, skipping null or empty parts along with their separators. format() then
 * joins the segments with ", " or " - ", adding each separator only when text sits on both sides
 * of it. isEmpty is defined by that output, so an address whose parts are all null or empty counts
 * as empty.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.selrovia.medicamentos.model.usuario.Cidade;
import net.selrovia.medicamentos.model.usuario.Estado;
import net.selrovia.medicamentos.model.usuario.Pais;
import net.selrovia.medicamentos.model.usuario.TipoLogradouro;

public class Endereco extends BaseModel {

    private String bairro;

    private String cep;

    private Cidade cidade;

    private String complemento;

    private Estado estado;

    private String logradouro;

    private String numero;

    private Pais pais;

    private TipoLogradouro tipoLogradouro;

    public Endereco() {

    }

    /**
     * Joins bairro, city name and state name with ", ", dropping any that are null or empty. For
     * example, bairro empty, city "Ci", state "E" gives "Ci, E", and bairro "B" with only state
     * "E" gives "B, E".
     */
    private String getBairroCidadeEstadoFormatted() {
        final String cidade = this.cidade == null || this.cidade.getNome() == null ? "" : this.cidade.getNome();
        final String estado = this.estado == null || this.estado.getNome() == null ? "" : this.estado.getNome();

        String text = this.bairro == null ? "" : this.bairro;
        if (!text.isEmpty() && !cidade.isEmpty()) text += ", ";
        text += cidade;
        if (!text.isEmpty() && !estado.isEmpty()) text += ", ";
        text += estado;
        return text;
    }

    /**
     * Gives "CEP - P" when both are present, and just the one present part otherwise.
     */
    private String getCepPaisFormatted() {
        final String cep = this.cep == null ? "" : this.cep;
        final String pais = this.pais == null || this.pais.getNome() == null ? "" : this.pais.getNome();

        String text = cep;
        if (!text.isEmpty() && !pais.isEmpty()) text += " - ";
        text += pais;
        return text;
    }

    /**
     * Puts the street type before the street name only when the name exists. Type "T" with name
     * "L" gives "T L", a type with no name gives "", and a name with no type gives just the name.
     */
    private String getLogradouroFormatted() {
        final String logradouro = this.logradouro == null ? "" : this.logradouro;
        final String tipoLogradouro = this.tipoLogradouro == null || this.tipoLogradouro.getNome() == null ? "" : this.tipoLogradouro.getNome();

        String text = logradouro;
        if (!text.isEmpty() && !tipoLogradouro.isEmpty()) text = tipoLogradouro + " " + text;
        return text;
    }

    /**
     * Joins number and complement with "/", so "N" and "C" give "N/C". A complement alone is
     * returned unprefixed.
     */
    private String getNumeroComplementoFormatted() {
        final String numero = this.numero == null ? "" : this.numero;
        final String complemento = this.complemento == null ? "" : this.complemento;

        String text = numero;
        if (!text.isEmpty() && !complemento.isEmpty()) text += "/";
        text += complemento;
        return text;
    }

    /**
     * Traced with every part filled: "T L" + ", " + "N/C" + " - " + "B, Ci, E" + " - " + "CEP -
     * P". With only bairro and CEP it gives "B - CEP". With nothing set it returns "".
     */
    @NonNull
    public String format() {
        final String logradouroFormatted = getLogradouroFormatted();
        final String numeroComplementoFormatted = getNumeroComplementoFormatted();
        final String bairroCidadeEstadoFormatted = getBairroCidadeEstadoFormatted();
        final String cepPaisFormatted = getCepPaisFormatted();

        String text = logradouroFormatted;
        if (!logradouroFormatted.isEmpty() && !numeroComplementoFormatted.isEmpty()) text += ", ";
        text += numeroComplementoFormatted;
        if ((!logradouroFormatted.isEmpty() || !numeroComplementoFormatted.isEmpty()) && !bairroCidadeEstadoFormatted.isEmpty()) text += " - ";
        text += bairroCidadeEstadoFormatted;
        // The " - " before the CEP/country segment is added only if at least one earlier segment
        // produced text.
        if ((!logradouroFormatted.isEmpty() || !numeroComplementoFormatted.isEmpty() | !bairroCidadeEstadoFormatted.isEmpty()) && !cepPaisFormatted.isEmpty()) text += " - ";
        text += cepPaisFormatted;
        // trim also strips surrounding whitespace carried in the raw field values.
        return text.trim();
    }

    @Nullable
    public String getBairro() {
        return bairro;
    }

    @Nullable
    public String getCep() {
        return cep;
    }

    @Nullable
    public Cidade getCidade() {
        return cidade;
    }

    @Nullable
    public String getComplemento() {
        return complemento;
    }

    @Nullable
    public Estado getEstado() {
        return estado;
    }

    @Nullable
    public String getLogradouro() {
        return logradouro;
    }

    @Nullable
    public String getNumero() {
        return numero;
    }

    @Nullable
    public Pais getPais() {
        return pais;
    }

    @Nullable
    public TipoLogradouro getTipoLogradouro() {
        return tipoLogradouro;
    }

    /**
     * True exactly when every formatted segment came out empty.
     */
    public boolean isEmpty() {
        final String value = format();
        return value == null || value.isEmpty();
    }

    public void setBairro(@Nullable final String bairro) {
        this.bairro = bairro;
    }

    public void setCep(@Nullable final String cep) {
        this.cep = cep;
    }

    public void setCidade(@Nullable final Cidade cidade) {
        this.cidade = cidade;
    }

    public void setComplemento(@Nullable final String complemento) {
        this.complemento = complemento;
    }

    public void setEstado(@Nullable final Estado estado) {
        this.estado = estado;
    }

    public void setLogradouro(@Nullable final String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(@Nullable final String numero) {
        this.numero = numero;
    }

    public void setPais(@Nullable final Pais pais) {
        this.pais = pais;
    }

    public void setTipoLogradouro(@Nullable final TipoLogradouro tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }
}
