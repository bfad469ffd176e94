/*
 * Gson-mapped counts of medicines by category plus a total. Every count is a nullable Long left
 * null when its key is missing. Nothing here computes or checks the total against the parts.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Estatisticas extends BaseModel {

    /**
     * The JSON keys are short category words that differ from the field names. Renaming a field is
     * harmless, but changing a SerializedName value stops that count from being read.
     */
    @SerializedName("generico")
    private Long quantidadeGenerico;

    @SerializedName("outros")
    private Long quantidadeOutros;

    @SerializedName("referencia")
    private Long quantidadeReferencia;

    @SerializedName("similar")
    private Long quantidadeSimilar;

    /**
     * Read from "total"; the value is taken as sent, not summed from the other four counts.
     */
    @SerializedName("total")
    private Long quantidadeTotais;

    public Estatisticas() {
    }

    @Nullable
    public Long getQuantidadeGenerico() {
        return quantidadeGenerico;
    }

    @Nullable
    public Long getQuantidadeOutros() {
        return quantidadeOutros;
    }

    @Nullable
    public Long getQuantidadeReferencia() {
        return quantidadeReferencia;
    }

    @Nullable
    public Long getQuantidadeSimilar() {
        return quantidadeSimilar;
    }

    @Nullable
    public Long getQuantidadeTotais() {
        return quantidadeTotais;
    }

    public void setQuantidadeGenerico(@Nullable final Long quantidadeGenerico) {
        this.quantidadeGenerico = quantidadeGenerico;
    }

    public void setQuantidadeOutros(@Nullable final Long quantidadeOutros) {
        this.quantidadeOutros = quantidadeOutros;
    }

    public void setQuantidadeReferencia(@Nullable final Long quantidadeReferencia) {
        this.quantidadeReferencia = quantidadeReferencia;
    }

    public void setQuantidadeSimilar(@Nullable final Long quantidadeSimilar) {
        this.quantidadeSimilar = quantidadeSimilar;
    }

    public void setQuantidadeTotais(@Nullable final Long quantidadeTotais) {
        this.quantidadeTotais = quantidadeTotais;
    }
}
