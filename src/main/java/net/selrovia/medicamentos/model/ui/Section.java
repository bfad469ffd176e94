/*
 * A CardSection whose first argument is always -1, keyed by sectionId.
 */
package net.selrovia.medicamentos.model.ui;

public class Section<T> extends CardSection<Integer,T> {

    public Section(int sectionId) {
        super(-1,sectionId);
    }
}
