/*
 * A rule passing when the trimmed value has at least min characters.
 */
package net.selrovia.medicamentos.model.ui.rule;

public class MinLengthRule implements RuleInterface<String> {

    private final String error;
    private final int min;

    public MinLengthRule(String error, int min) {
        this.error = error;
        this.min = min;
    }

    @Override
    public boolean validate(String value) {
        // Null fails; with min 3, " ab " trims to 2 and fails.
        return value!=null && value.trim().length()>=min;
    }

    @Override
    public String getError() {
        return error;
    }
}
