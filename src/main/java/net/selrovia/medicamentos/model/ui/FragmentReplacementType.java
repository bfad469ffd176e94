/*
 * Lists three fragment replacement modes: NONE, HIERARCHY and LAST.
 */
package net.selrovia.medicamentos.model.ui;

public enum FragmentReplacementType {
    NONE, HIERARCHY, LAST
}
