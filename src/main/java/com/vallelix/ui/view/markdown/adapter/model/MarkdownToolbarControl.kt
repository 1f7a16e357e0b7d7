/*
 * Mutable holder of one toolbar control's icon resource, view id and checked state.
 */
package com.vallelix.ui.view.markdown.adapter.model

class MarkdownToolbarControl(
    var icon: Int,
    var id: Int,
    var isChecked: Boolean = false,
)
