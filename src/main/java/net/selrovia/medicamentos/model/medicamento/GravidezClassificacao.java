/*
 * Tone of a pregnancy warning. Gson maps the three lowercase strings to constants, and
 * getClassificacao returns the same string, for example "positiva" for POSITIVA.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

public enum GravidezClassificacao {
    @SerializedName("negativa")
    NEGATIVA("negativa"),
    @SerializedName("positiva")
    POSITIVA("positiva"),
    @SerializedName("neutra")
    NEUTRA("neutra");

    private final String classificacao;

    GravidezClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }

    public String getClassificacao() {
        return classificacao;
    }
}
