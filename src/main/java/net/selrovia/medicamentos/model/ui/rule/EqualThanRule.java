/*
 * A rule passing when the value matches, ignoring case, the CompareValueInterface's value, which
 * is fetched again on every validation.
 */
package net.selrovia.medicamentos.model.ui.rule;

public class EqualThanRule implements RuleInterface<String> {

    private final String error;
    private final CompareValueInterface compareValueInterface;

    public EqualThanRule(String error, CompareValueInterface compareValueInterface) {
        this.error = error;
        this.compareValueInterface = compareValueInterface;
    }

    private String getValueToCompare(){
        return String.valueOf(compareValueInterface!=null? compareValueInterface.getValue():null);
    }

    @Override
    public boolean validate(String value) {
        // Nulls become "null" on both sides, so a null value checked against a missing comparer
        // passes, while "ABC" and "abc" also match.
        return String.valueOf(value).equalsIgnoreCase(getValueToCompare());
    }

    @Override
    public String getError() {
        return error;
    }
}
