/*
 * Mutable, serializable holder for a bottom sheet's title, action-button label and MenuAction
 * items.
 */
package net.selrovia.medicamentos.model.ui

import java.io.Serializable

data class BottomSheetState(
    var title: String? = null,
    var labelActionButton: String? = null,
    var items: List<MenuAction> = listOf()
) : Serializable
