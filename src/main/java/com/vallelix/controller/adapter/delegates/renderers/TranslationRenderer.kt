/*
 * Swaps the original message body for its translation. When the item carries a translation, the
 * body view is removed and the body and title sub-renderers fill the translation views; otherwise
 * the original body is shown.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils.setVisible
import com.vallelix.ui.models.Translatable

class TranslationRenderer(
    translationBodyHtmlTextView: TextView,
    translationTitleTextView: TextView,
    private val messageBodyText: TextView,
    private val translationLayout: View?,
) : Rendererer<Translatable> {

    /**
     * Both sub-renderers are built once and keep the text views passed to the constructor.
     */
    private val bodyRenderer = BodyTranslationRenderer<Translatable>(translationBodyHtmlTextView)
    private val titleRenderer = TitleTranslationRenderer<Translatable>(translationTitleTextView)

    override fun render(item: Translatable) {
        translationLayout?.run {
            setVisible(this, item.translation != null)
        }

        messageBodyText.visibility = if (item.translation != null) View.GONE else View.VISIBLE

        // The sub-renderers run only when a translation exists; without one, the translation views
        // keep their old content, and translationLayout, if present, is hidden.
        if (item.translation != null) {
            bodyRenderer.render(item)
            titleRenderer.render(item)
        }
    }
}
