/*
 * Serializable menu entry with an id, icon resources, label and text, each nullable and null by
 * default.
 */
package net.selrovia.medicamentos.model.ui

import java.io.Serializable

data class MenuAction(
    val id: Int? = null,
    val iconRes: Int? = null,
    val iconColorRes: Int? = null,
    val label: String? = null,
    val text: String? = null
) : Serializable {
    companion object
}
