/*
 * Gson model for the body of an error reply. The "model" key holds per-field errors and the
 * "system" key holds one general error, and ErrorResponse reads both through the getters.
 */
package net.selrovia.medicamentos.model.error;

import com.google.gson.annotations.SerializedName;

import net.selrovia.medicamentos.model.BaseModel;

public class ErrorMessage extends BaseModel {
    @SerializedName("model")
    private ErrorModel[] errorModel;

    @SerializedName("system")
    private ErrorSystem errorSystem;

    public ErrorModel[] getErrorModel() {
        return errorModel;
    }

    public ErrorSystem getErrorSystem() {
        return errorSystem;
    }

    public void setErrorModel(ErrorModel[] errorModel) {
        this.errorModel = errorModel;
    }

    public void setErrorSystem(ErrorSystem errorSystem) {
        this.errorSystem = errorSystem;
    }
}
