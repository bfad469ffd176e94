/*
 * Callback that receives the position of a selected page.
 */
package net.selrovia.medicamentos.model.ui;

public interface PageSelectListener {
    void onSelected(final int position);
}
