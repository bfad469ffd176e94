/*
 * Wraps another rule; each validation first revalidates linked form inputs, then returns the
 * wrapped rule's verdict, and getError returns the wrapped rule's error.
 */
package net.selrovia.medicamentos.model.ui.rule;

import util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selrovia.medicamentos.model.ui.FormInputLayoutInterface;

public class CompositeValidationRule<T> implements RuleInterface<T> {

    private final RuleInterface<T> rule;
    private List<FormInputLayoutInterface> items = new ArrayList<>();
    public CompositeValidationRule(RuleInterface<T> target, FormInputLayoutInterface... sources) {
        this.rule = target;
        this.items.addAll(Arrays.asList(sources));
    }

    @Override
    public boolean validate(T t) {
        // revalidate linked inputs that already have text or show an error
        for(FormInputLayoutInterface item:items){
            // Inputs with neither text nor an error are skipped, and the linked inputs' own
            // results never change the value returned below.
            if(!StringUtils.isEmpty(item.getText()) || !StringUtils.isEmpty(item.getError()))
            item.validate();
        }
        return rule.validate(t);
    }

    @Override
    public String getError() {
        return this.rule.getError();
    }
}
