/*
 * Request body naming a medicine code and a reason text. It has only the two-argument constructor,
 * so instances are built with both values, each possibly null.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

public class RevisaoMedicamento extends BaseModel {

    private Long codigoMedicamento;

    private String motivo;

    /**
     * Neither argument is checked; a null code or reason is stored as given.
     */
    public RevisaoMedicamento(@Nullable final Long codigoMedicamento, @Nullable final String motivo) {
        this.codigoMedicamento = codigoMedicamento;
        this.motivo = motivo;
    }

    @Nullable
    public Long getCodigoMedicamento() {
        return codigoMedicamento;
    }

    @Nullable
    public String getMotivo() {
        return motivo;
    }

    public void setCodigoMedicamento(@Nullable final Long codigoMedicamento) {
        this.codigoMedicamento = codigoMedicamento;
    }

    public void setMotivo(@Nullable final String motivo) {
        this.motivo = motivo;
    }
}
