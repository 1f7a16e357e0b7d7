/*
 * Lists the span classes the markdown editor supports. Style spans are strong emphasis, emphasis,
 * strikethrough and link; list spans are bullet items and the app's ordered items. The filter
 * below keeps only spans from the combined list.
 */
package com.vallelix.ui.view.markdown.helpers

import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.StrikethroughSpan
import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan

const val FLAG_EXCLUSIVE_EXCLUSIVE = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

val supportedStyleSpanTypes: List<Class<out Any>> = listOf(
    StrongEmphasisSpan::class.java,
    EmphasisSpan::class.java,
    StrikethroughSpan::class.java,
    LinkSpan::class.java
)

val supportedListSpanTypes: List<Class<out LeadingMarginSpan>> = listOf(BulletListItemSpan::class.java, OrderedListItemSpan::class.java)

val supportedSpansType: List<Class<out Any>> = supportedStyleSpanTypes + supportedListSpanTypes

fun Array<Any>.filterSupportedSpanTypes(): List<Any> {
    val list = mutableListOf<Any>()
    for (span in this) {
        // Matches by exact runtime class, so subclasses are dropped. For example, markwon's
        // OrderedListItemSpan fails while the app's own OrderedListItemSpan passes.
        if (span.javaClass in supportedSpansType) list.add(span)
    }
    return list
}
