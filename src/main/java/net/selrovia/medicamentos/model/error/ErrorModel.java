/*
 * Holds one field's validation messages. ErrorResponse.getFirstErrorSystem uses the field as a
 * title and the first entry of errors as the message.
 */
package net.selrovia.medicamentos.model.error;

import net.selrovia.medicamentos.model.BaseModel;

public class ErrorModel extends BaseModel {
    private String[] errors;
    private String field;

    public String[] getErrors() {
        return errors;
    }

    public String getField() {
        return field;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

    public void setField(String field) {
        this.field = field;
    }
}
