/*
 * A user's sex, written in JSON as M or F through the Gson names, with a display label for each
 * value.
 */
package net.selrovia.medicamentos.model;

import com.google.gson.annotations.SerializedName;

public enum Sexo {

    @SerializedName("M")
    MASCULINO("Masculino"),

    @SerializedName("F")
    FEMININO("Feminino");

    private final String descricao;

    Sexo(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
