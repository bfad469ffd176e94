/*
 * Contract for a form field that validates itself and reports text and error.
 */
package net.selrovia.medicamentos.model.ui;

public interface  FormInputLayoutInterface {

    CharSequence getError();

    String getText();

    boolean hasError();

    boolean validate();

}
