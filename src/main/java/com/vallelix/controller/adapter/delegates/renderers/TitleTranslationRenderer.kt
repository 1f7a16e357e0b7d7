/*
 * Shows a translated title in its own text view when one is present and hides the view otherwise.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.ui.models.Translatable

class TitleTranslationRenderer<T : Translatable>(
    private val translationTitleTextView: TextView
) : Rendererer<T> {

    override fun render(item: T) {
        val textToTranslate: String? = item.translation?.title
        // Only a null title hides the view; an empty title still shows it, with empty text.
        if (textToTranslate != null) {
            translationTitleTextView.text = textToTranslate
            setVisible(translationTitleTextView, true)
        } else {
            setVisible(translationTitleTextView, false)
        }
    }
}
