/*
 * Supplies the string that comparison rules match input against.
 */
package net.selrovia.medicamentos.model.ui.rule;

public interface CompareValueInterface {
    String getValue();
}
