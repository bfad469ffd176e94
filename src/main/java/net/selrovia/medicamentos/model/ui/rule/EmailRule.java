/*
 * Validation rule that accepts a string only when the platform's e-mail pattern matches all of it,
 * and otherwise reports the error text it was given.
 */
package net.selrovia.medicamentos.model.ui.rule;

import android.util.Patterns;

public class EmailRule implements RuleInterface<String> {

    /**
     * Given by the caller and returned unchanged by getError.
     */
    private final String error;

    public EmailRule(String error) {
        this.error = error;
    }

    @Override
    public boolean validate(String value) {
        // Null fails, as does anything that is not a whole e-mail address.
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    @Override
    public String getError() {
        return error;
    }
}
