/*
 * Cuts the text of a Markwon-rendered TextView down to a character limit after each render, and
 * requires the strikethrough plugin to be registered with it. create() starts the limit at
 * Int.MAX_VALUE, so nothing is cut until setMaxLength lowers it. A new limit applies only from the
 * next setText pass.
 */
package com.vallelix.controller.adapter.delegates.renderers.markdown

import android.text.SpannableStringBuilder
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin

class MarkDownShowMorePlugin(
    private var maxCharLength: Int
) : AbstractMarkwonPlugin() {

    fun setMaxLength(maxCharLength: Int) {
        this.maxCharLength = maxCharLength
    }

    override fun configure(registry: MarkwonPlugin.Registry) {
        registry.require(StrikethroughPlugin::class.java)
    }

    override fun afterSetText(textView: TextView) {
        var text: CharSequence = textView.text
        // The check uses the view's current text length. For example, with a limit of 100, a
        // 250-character text is rebuilt from characters 0 to 100, and spans inside that range are
        // copied along with it.
        if (textView.length() <= maxCharLength) {
            return
        }
        text = createCollapsedString(text, 0, maxCharLength)
        textView.text = text
    }

    private fun createCollapsedString(sequence: CharSequence, start: Int = 0, end: Int): CharSequence {
        return SpannableStringBuilder(sequence, start, end)
    }

    companion object {
        @JvmStatic
        fun create(): MarkDownShowMorePlugin {
            return MarkDownShowMorePlugin(maxCharLength = Int.MAX_VALUE)
        }
    }
}
