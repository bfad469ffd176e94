/*
 * A rule requiring at least two space-separated words, reporting its stored error.
 */
package net.selrovia.medicamentos.model.ui.rule;

public class CompleteNameRule implements RuleInterface<String> {

    private final String error;

    public CompleteNameRule(String error) {
        this.error = error;
    }

    @Override
    public boolean validate(String value) {
        // "Ana Silva" splits into 2 parts and passes; "Ana", blank input and null fail.
        return value!=null && value.trim().split(" ").length>=2;
    }

    @Override
    public String getError() {
        return error;
    }

}
