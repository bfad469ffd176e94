/*
 * A rule passing whenever StringUtils.isEmpty reports the value non-empty; getError returns the
 * text given at construction.
 */
package net.selrovia.medicamentos.model.ui.rule;

import util.StringUtils;

public class RequiredRule implements RuleInterface<String> {

    private final String error;

    public RequiredRule(String error) {
        this.error = error;
    }

    @Override
    public boolean validate(String value) {
        return !StringUtils.isEmpty(value);
    }

    @Override
    public String getError() {
        return error;
    }

}
