/*
 * Lists the categories a Sugestao can belong to. Gson reads and writes each constant through the
 * string in its SerializedName, and the same string is kept in tipo for getTipo. The other two
 * methods map each constant to an Android string resource and a drawable resource for display.
 */
package net.selrovia.medicamentos.model;

import com.google.gson.annotations.SerializedName;

import net.selrovia.medicamentos.R;

public enum SugestaoTipo {

    @SerializedName("Medicamento")
    MEDICAMENTO("Medicamento"),

    @SerializedName("Laboratorio")
    LABORATORIO("Laboratorio"),

    @SerializedName("IndicacaoTerapeutica")
    INDICACAO_TERAPEUTICA("IndicacaoTerapeutica"),

    @SerializedName("GrupoFarmacologico")
    GRUPO_FARMACOLOGICO("GrupoFarmacologico"),

    @SerializedName("PrincipioAtivo")
    PRINCIPIO_ATIVO("PrincipioAtivo");

    private final String tipo;

    SugestaoTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Returns a boxed resource id; the trailing null is reached only by a constant without a case
     * here.
     */
    public Integer getImageDescription() {
        switch (this) {
            case MEDICAMENTO:
                return R.string.medicamento;
            case GRUPO_FARMACOLOGICO:
                return R.string.grupo_farmacologico;
            case INDICACAO_TERAPEUTICA:
                return R.string.indicacao_terapeutica;
            case LABORATORIO:
                return R.string.laboratorio;
            case PRINCIPIO_ATIVO:
                return R.string.principio_ativo;
        }
        return null;
    }

    /**
     * Same mapping shape as getImageDescription, also with null as the fallback for a constant
     * without a case.
     */
    public Integer getImageRes() {
        switch (this) {
            case MEDICAMENTO:
                return R.drawable.ic_medicamento;
            case GRUPO_FARMACOLOGICO:
                return R.drawable.ic_grupo_farmacologico;
            case INDICACAO_TERAPEUTICA:
                return R.drawable.ic_indicacao_terapeutica;
            case LABORATORIO:
                return R.drawable.ic_laboratorio;
            case PRINCIPIO_ATIVO:
                return R.drawable.ic_principio_ativo;
        }
        return null;
    }

    public String getTipo() {
        return tipo;
    }
}
