/*
 * A contract for input checks: validate gives pass or fail, and getError gives the message.
 */
package net.selrovia.medicamentos.model.ui.rule;

public interface RuleInterface<T> {

    boolean validate(T t);

    String getError();

}
