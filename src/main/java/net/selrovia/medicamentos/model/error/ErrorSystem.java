/*
 * General error carried under the "system" key, with a title, a message and a list of numeric
 * codes.
 */
package net.selrovia.medicamentos.model.error;

import java.util.Arrays;

import net.selrovia.medicamentos.model.BaseModel;

public class ErrorSystem extends BaseModel {
    private Integer[] errors;
    private String message;
    private String title;

    /**
     * The int argument autoboxes to Integer, so contains compares by equals. For example, errors
     * [1, 6] and error 6 give true, and a null errors array gives false.
     */
    public boolean containsError(int error) {
        return errors != null && Arrays.asList(errors).contains(error);
    }

    public Integer[] getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setErrors(Integer[] errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
