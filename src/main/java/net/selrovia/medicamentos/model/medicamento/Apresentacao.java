/*
 * Gson model for one presentation of a medicine: its name and form text, the dosage under
 * "forma_tomar", the route under "via_administracao", age use and two program flags. The flags are
 * stored boxed so a missing key stays null, and the is-getters turn null into false.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.model.Dosagem;
import net.selrovia.medicamentos.model.UsoIdade;

public class Apresentacao extends BaseModel {
    private String apresentacao;

    /**
     * The JSON key differs from the field name, so changing the annotation changes where the
     * dosage is read from.
     */
    @SerializedName("forma_tomar")
    private Dosagem dosagem;

    private Boolean farmaciaPopular;

    private Boolean farmaciaPopularAquiTem;

    private String nome;

    /**
     * Read from "via_administracao" as plain text; the field name alone would not match that key.
     */
    @SerializedName("via_administracao")
    private String posologiaViaAdministracao;

    private UsoIdade usoIdade;

    public String getApresentacao() {
        return apresentacao;
    }

    public Dosagem getDosagem() {
        return dosagem;
    }

    public String getNome() {
        return nome;
    }

    public String getPosologiaViaAdministracao() {
        return posologiaViaAdministracao;
    }

    public UsoIdade getUsoIdade() {
        return usoIdade;
    }

    /**
     * Null counts as false, so an absent key reads the same as an explicit false.
     * isFarmaciaPopularAquiTem follows the same rule.
     */
    public boolean isFarmaciaPopular() {
        return farmaciaPopular != null && farmaciaPopular;
    }

    public boolean isFarmaciaPopularAquiTem() {
        return farmaciaPopularAquiTem != null && farmaciaPopularAquiTem;
    }

    public void setApresentacao(String apresentacao) {
        this.apresentacao = apresentacao;
    }

    public void setDosagem(Dosagem dosagem) {
        this.dosagem = dosagem;
    }

    public void setFarmaciaPopular(Boolean farmaciaPopular) {
        this.farmaciaPopular = farmaciaPopular;
    }

    public void setFarmaciaPopularAquiTem(Boolean farmaciaPopularAquiTem) {
        this.farmaciaPopularAquiTem = farmaciaPopularAquiTem;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPosologiaViaAdministracao(String posologiaViaAdministracao) {
        this.posologiaViaAdministracao = posologiaViaAdministracao;
    }

    public void setUsoIdade(UsoIdade usoIdade) {
        this.usoIdade = usoIdade;
    }
}
