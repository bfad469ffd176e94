/*
 * A rule passing when the value differs, ignoring case, from the CompareValueInterface's value,
 * which is read fresh on each validation.
 */
package net.selrovia.medicamentos.model.ui.rule;

public class DifferentThanRule implements RuleInterface<String> {

    private final String error;
    private final CompareValueInterface compareValueInterface;

    public DifferentThanRule(String error, CompareValueInterface compareValueInterface) {
        this.error = error;
        this.compareValueInterface = compareValueInterface;
    }

    private String getValueToCompare(){
        return String.valueOf(compareValueInterface!=null? compareValueInterface.getValue():null);
    }

    @Override
    public boolean validate(String value) {
        // Both sides go through String.valueOf, so null becomes "null": a null value checked
        // against a missing comparer counts as equal and fails.
        return !String.valueOf(value).equalsIgnoreCase(getValueToCompare());
    }

    @Override
    public String getError() {
        return error;
    }
}
