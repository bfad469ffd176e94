/*
 * Wraps the nullable email-confirmation flag from a server reply.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.Nullable;

public class ConfirmacaoConta extends BaseModel {

    private Boolean emailConfirmado;

    /**
     * Returns false when the flag was never set, as well as when it is false.
     */
    public boolean isEmailConfirmado() {
        return emailConfirmado != null && emailConfirmado.booleanValue();
    }

    public void setEmailConfirmado(@Nullable final Boolean emailConfirmado) {
        this.emailConfirmado = emailConfirmado;
    }
}
