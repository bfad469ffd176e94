/*
 * Marks a fragment as MASTER or DETAIL; FragmentItem sets it on each created fragment.
 */
package net.selrovia.medicamentos.model.ui;

public enum FragmentType {
    MASTER, DETAIL
}
