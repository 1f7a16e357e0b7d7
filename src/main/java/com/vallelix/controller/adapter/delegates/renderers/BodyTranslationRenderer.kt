/*
 * Shows an item's translated body in the given TextView; a null translation or null body leaves
 * the view's text as it was.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.TextView
import com.vallelix.ui.models.Translatable

class BodyTranslationRenderer<T : Translatable>(
    private val translationBodyHtmlTextView: TextView
) : Rendererer<T> {
    override fun render(item: T) {
        item.translation?.body?.let {
            translationBodyHtmlTextView.text = it
        }
    }
}
