/*
 * Markwon plugin that wraps the existing ListItem span factory. Ordered items come out as the
 * app's own OrderedListItemSpan, built from the theme and item number. Any other result passes
 * through unchanged.
 */
package com.vallelix.ui.view.markdown.plugin

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.spans.OrderedListItemSpan
import org.commonmark.node.ListItem

/**
 * Replaces markwon's ordered list item spans with our own OrderedListItemSpan.
 **/
class OrderedListItemSpansInteroperabilityPlugin : AbstractMarkwonPlugin() {

    companion object {
        @JvmStatic
        fun create(): OrderedListItemSpansInteroperabilityPlugin {
            return OrderedListItemSpansInteroperabilityPlugin()
        }
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        val c: Class<ListItem> = ListItem::class.java
        // Captured before setFactory replaces it, so the wrapper can still delegate to it. If no
        // factory was registered, spans is null and gets passed through.
        val factory = builder.getFactory(c)
        builder.setFactory(c) { configuration, props ->
            val spans = factory?.getSpans(configuration, props)
            // Only a single markwon ordered-item span is replaced. Bullet spans, arrays and null
            // are returned as they are.
            if (spans is OrderedListItemSpan) {
                val number = CoreProps.ORDERED_LIST_ITEM_NUMBER.require(props) as Int
                val numberString = "$number. "
                // For example, number 3 gives "3. " and false; only item 1 marks a list start.
                val isArithmeticBeginning = number == 1
                return@setFactory com.vallelix.ui.view.markdown.spans.OrderedListItemSpan(
                    configuration.theme(),
                    numberString,
                    isArithmeticBeginning
                )
            } else {
                return@setFactory spans
            }
        }
    }
}
