/*
 * Wraps a parsed error reply, with an ErrorType, and offers checks over the nested ErrorMessage.
 * Callers use hasErrorModel or hasErrorSystem to learn which shape arrived. Each check guards
 * against a null at every link in the chain.
 */
package net.selrovia.medicamentos.model.error;

import com.google.gson.annotations.SerializedName;

import net.selrovia.medicamentos.model.BaseModel;

public class ErrorResponse extends BaseModel {
    @SerializedName("message")
    private ErrorMessage errorMessage;

    private ErrorType errorType;

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * Turns the first field error into an ErrorSystem: the field becomes the title, the first
     * message becomes the message, and errors stays null. Returns null when any link is missing or
     * an array is empty. For example, model [{field:"email", errors:[]}] gives null.
     */
    public ErrorSystem getFirstErrorSystem() {
        if (errorMessage != null) {
            ErrorModel[] errorModels = errorMessage.getErrorModel();
            if (errorModels != null && errorModels.length > 0) {
                ErrorModel errorModel = errorModels[0];
                if (errorModel != null && errorModel.getErrors() != null && errorModel.getErrors().length > 0) {
                    ErrorSystem errorSystem = new ErrorSystem();
                    errorSystem.setTitle(errorModel.getField());
                    errorSystem.setMessage(errorModel.getErrors()[0]);
                    return errorSystem;
                }
            }
        }
        return null;
    }

    public boolean hasErrorModel() {
        return errorMessage != null && errorMessage.getErrorModel() != null && errorMessage.getErrorModel().length > 0;
    }

    /**
     * True only when the "system" block was present; a reply carrying only field errors gives
     * false here.
     */
    public boolean hasErrorSystem() {
        return errorMessage != null && errorMessage.getErrorSystem() != null;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorType(ErrorType errorModelType) {
        this.errorType = errorModelType;
    }
}
