/*
 * Gson-mapped laboratory record with contact data, address, logo sizes, phones and a link. Each
 * has* method tests a field for presence, treating null and empty strings or lists alike. getUID
 * derives an identifier from the last path segment of linkUniversal.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Laboratorio extends BaseModel {

    private String anotacoes;

    private Long codigo;

    private String contato;

    private String email;

    private Endereco endereco;

    private String linkUniversal;

    /**
     * The JSON key is "logos" although the field holds a single Logo object.
     */
    @SerializedName("logos")
    private Logo logo;

    private String nomeFantasia;

    private String razaoSocial;

    /**
     * Read from the JSON key "web" instead of the field name.
     */
    @SerializedName("web")
    private String site;

    private List<Telefone> telefones;

    public String getAnotacoes() {
        return anotacoes;
    }

    @Nullable
    public Long getCodigo() {
        return codigo;
    }

    @Nullable
    public String getContato() {
        return contato;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public Endereco getEndereco() {
        return endereco;
    }

    @Nullable
    public String getLinkUniversal() {
        return linkUniversal;
    }

    @Nullable
    public Logo getLogo() {
        return logo;
    }

    @Nullable
    public String getNomeFantasia() {
        return nomeFantasia;
    }

    @Nullable
    public String getRazaoSocial() {
        return razaoSocial;
    }

    @Nullable
    public String getSite() {
        return site;
    }

    @Nullable
    public List<Telefone> getTelefones() {
        return telefones;
    }

    /**
     * Returns the text after the last "/" of linkUniversal, e.g. "x/y/abc" gives "abc". A value
     * with no slash is returned whole, and a null link hits the catch so "" is returned, never
     * null in practice.
     */
    @Nullable
    public String getUID() {
        String uid = "";
        try {
            uid = linkUniversal.substring(linkUniversal.lastIndexOf("/") + 1);
        } catch (final Exception error) {
        }
        return uid;
    }

    /**
     * Each of these presence checks is false for null and for an empty value, and has no other
     * side effect.
     */
    public boolean hasAnotacoes() {
        return anotacoes != null && !anotacoes.isEmpty();
    }

    public boolean hasContato() {
        return contato != null && !contato.isEmpty();
    }

    public boolean hasEmail() {
        return email != null && !email.isEmpty();
    }

    /**
     * An Endereco that exists but whose parts are all empty still counts as present here; use
     * Endereco.isEmpty to test its content.
     */
    public boolean hasEndereco() {
        return endereco != null;
    }

    public boolean hasNomeFantasia() {
        return nomeFantasia != null && !nomeFantasia.isEmpty();
    }

    public boolean hasRazaoSocial() {
        return razaoSocial != null && !razaoSocial.isEmpty();
    }

    public boolean hasSite() {
        return site != null && !site.isEmpty();
    }

    public boolean hasTelefones() {
        return telefones != null && !telefones.isEmpty();
    }

    public void setAnotacoes(@Nullable final String anotacoes) {
        this.anotacoes = anotacoes;
    }

    public void setCodigo(@Nullable final Long codigo) {
        this.codigo = codigo;
    }

    public void setEmail(@Nullable final String email) {
        this.email = email;
    }

    public void setEndereco(@Nullable final Endereco endereco) {
        this.endereco = endereco;
    }

    public void setLinkUniversal(@Nullable final String linkUniversal) {
        this.linkUniversal = linkUniversal;
    }

    public void setLogo(@Nullable final Logo logo) {
        this.logo = logo;
    }

    public void setNomeFantasia(@Nullable final String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public void setRazaoSocial(@Nullable final String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setSite(@Nullable final String site) {
        this.site = site;
    }

    public void setTelefones(@Nullable final List<Telefone> telefones) {
        this.telefones = telefones;
    }
}
