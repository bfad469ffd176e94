/*
 * Error kinds keyed by numeric code. Gson maps strings such as "426" to constants through
 * SerializedName, and getCode returns the same number to code.
 */
package net.selrovia.medicamentos.model.error;

import com.google.gson.annotations.SerializedName;

public enum ErrorType {
    @SerializedName("0")
    NO_CONNECTION(0),
    @SerializedName("1")
    BLOQUEIO_ACESSO_CADASTRO_INCOMPLETO(1),
    @SerializedName("6")
    BLOQUEIO_ACESSO_CONFIRMAR_EMAIL(6),
    /**
     * Has no SerializedName, so Gson matches it only by the constant's name and never by "7".
     */
    USUARIO_VISITANTE(7),
    @SerializedName("426")
    UPDATE_REQUIRED(426),
    @SerializedName("503")
    MANUTENCAO(503),
    @SerializedName("404")
    NOT_FOUND(404);

    private final Integer code;

    ErrorType(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
