/*
 * Leaflet audience. Gson maps "paciente" and "profissional" through the annotations, and getTipo
 * returns the same lowercase text, or "unknown" for UNKNOWN.
 */
package net.selrovia.medicamentos.model.medicamento;

import com.google.gson.annotations.SerializedName;

public enum BulaTipo {
    UNKNOWN("unknown"),
    @SerializedName("paciente")
    PACIENTE("paciente"),
    @SerializedName("profissional")
    PROFISSIONAL("profissional");

    private final String tipo;

    BulaTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipo() {
        return tipo;
    }
}
