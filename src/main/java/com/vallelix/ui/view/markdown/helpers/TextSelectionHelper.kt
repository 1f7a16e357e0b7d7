/*
 * Extension helpers that link a MarkdownEditText's selection to its markdown toolbar buttons.
 */
package com.vallelix.ui.view.markdown.helpers

import androidx.annotation.IdRes
import com.google.android.material.button.MaterialButton
import com.vallelix.ui.view.markdown.MarkdownEditText

/**
 * True only for a non-empty range while a toolbar is attached. For example, (4, 4) gives false and
 * (2, 6) gives true.
 */
fun MarkdownEditText.isTextSelected(selectionStart: Int, selectionEnd: Int) =
    (selectionStart == selectionEnd && markdownToolbar != null && selectionStart > 0).not() &&
            selectionStart != selectionEnd &&
            markdownToolbar != null

fun MarkdownEditText.setSelectionState(
    @IdRes resId: Int,
    checked: Boolean
) {
    (markdownToolbar?.getViewWithId(resId) as? MaterialButton)?.isChecked = checked
}
