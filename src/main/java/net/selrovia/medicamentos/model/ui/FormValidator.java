/*
 * Collects form fields and checks them together: validate runs each field's own check and reports
 * whether all passed, and getFirstInvalidField then finds the first field, in insertion order,
 * whose hasError is true.
 */
package net.selrovia.medicamentos.model.ui;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    private final List<FormInputLayoutInterface> items;

    public FormValidator() {
        this.items = new ArrayList<>();
    }

    public void add(final FormInputLayoutInterface inputLayout) {
        // Null fields are skipped here, though addAll adds whatever the list holds.
        if (inputLayout != null) {
            items.add(inputLayout);
        }
    }

    public void addAll(final List<FormInputLayoutInterface> inputs) {
        if (inputs != null && !inputs.isEmpty()) {
            items.addAll(inputs);
        }
    }

    public void clear() {
        items.clear();
    }

    public FormInputLayoutInterface getFirstInvalidField() {
        FormInputLayoutInterface selected = null;

        for (final FormInputLayoutInterface form : items) {
            // Returns null when no field has an error or none were added.
            if (form.hasError()) {
                selected = form;
                break;
            }
        }

        return selected;
    }

    public boolean isAdded(final FormInputLayoutInterface form) {
        return (items != null && !items.isEmpty() && items.contains(form));
    }

    public void remove(final FormInputLayoutInterface inputLayout) {
        if (items != null && !items.isEmpty()) {
            items.remove(inputLayout);
        }
    }

    public boolean validate() {
        boolean isValid = true;

        for (final FormInputLayoutInterface inputLayout : items) {
            // Non-short-circuit &= so every field validates and can show its error after one
            // fails; with no fields the result is true.
            isValid &= inputLayout.validate();
        }

        return isValid;
    }

}
