/*
 * Names the medication kinds, each serialised by Gson as its accented label. parseFrom recovers a
 * kind from a link slug by comparing it with getNormalizedTipo, and the icon methods map each kind
 * to Android resources.
 */
package net.selrovia.medicamentos.model;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;

import net.selrovia.medicamentos.R;

public enum TipoMedicamento {

    @SerializedName("Genérico")
    GENERICO("Genérico"),

    @SerializedName("Similar")
    SIMILAR("Similar"),

    @SerializedName("Referência")
    REFERENCIA("Referência"),

    @SerializedName("Outros")
    OUTROS("Outros");

    private final String tipo;

    TipoMedicamento(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Takes the text after the last slash, or the whole string when there is none, and keeps what
     * precedes the first hyphen. For example, .../referencia-x gives referencia, which equals the
     * normalized Referência, so the result is REFERENCIA. A null link is caught and leaves the
     * slug empty, and an unmatched slug returns null.
     */
    public static TipoMedicamento parseFrom(String deepLink) {
        String slug = "";
        try {
            slug = deepLink.substring(deepLink.lastIndexOf("/") + 1);
            slug = slug.split("-")[0];
        } catch (Exception e) {

        }
        TipoMedicamento tipo = null;
        tipo = slug.equals(REFERENCIA.getNormalizedTipo()) ? REFERENCIA : tipo;
        tipo = slug.equals(GENERICO.getNormalizedTipo()) ? GENERICO : tipo;
        tipo = slug.equals(SIMILAR.getNormalizedTipo()) ? SIMILAR : tipo;
        tipo = slug.equals(OUTROS.getNormalizedTipo()) ? OUTROS : tipo;
        return tipo;
    }

    public int getIconContentDescription() {
        switch (this) {
            case GENERICO:
                return R.string.medicamento_generico;
            case SIMILAR:
                return R.string.medicamento_similar;
            case REFERENCIA:
                return R.string.medicamento_referencia;
            case OUTROS:
                return R.string.outros;
        }
        // Fallback for a constant without a case above; getIconResId uses the same -1.
        return -1;
    }

    public int getIconResId() {
        switch (this) {
            case GENERICO:
                return R.drawable.medicamento_tipo_generico;
            case SIMILAR:
                return R.drawable.medicamento_tipo_similar;
            case REFERENCIA:
                return R.drawable.medicamento_tipo_referencia;
            case OUTROS:
                return R.drawable.medicamento_tipo_outros;
        }
        return -1;
    }

    /**
     * NFD splits an accented letter into a base letter plus a mark, the non-ASCII mark is removed,
     * and the result is lower-cased: Genérico becomes generico.
     */
    public String getNormalizedTipo() {
        return Normalizer.normalize(tipo, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }

    public String getTipo() {
        return tipo;
    }

}
