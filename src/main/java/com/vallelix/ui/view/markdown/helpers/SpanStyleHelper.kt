package com.vallelix.ui.view.markdown.helpers

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.text.style.URLSpan
import com.vallelix.ui.view.markdown.MarkdownEditText
import com.vallelix.ui.view.markdown.MarkdownEditText.TextStyle
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan

/**
 * This file contains helper functions related to the styles of text inside the [MarkdownEditText].
 */

fun MarkdownEditText.resetStyleFormat(style: TextStyle) {
    // check if there is a Span of the given style type
    val selectionStart = selectionStart
    val selectionEnd = selectionEnd
    // Each matching span is split around the selection, so only the selected range loses the
    // style.
    text!!
        .getGivenSpansAt(
            arrayOf(style),
            selectionStart,
            selectionEnd
        )
        .forEach {
            val spanStart = text!!.getSpanStart(it)
            val spanEnd = text!!.getSpanEnd(it)

            text!!.removeSpan(it)

            // Keeps the part before the selection, e.g. bold 0..10 with selection 3..6 leaves 0..3
            // and 6..10.
            if (spanStart < selectionStart) {
                text!!.setSpan(
                    style.getStyleSpansType(),
                    spanStart,
                    selectionStart,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (spanEnd > selectionEnd) {
                text!!.setSpan(
                    style.getStyleSpansType(),
                    selectionEnd,
                    spanEnd,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
}

/**
 * Gets the corresponding style span type for this [TextStyle] object. This [CharacterStyle] can be applied directly to a [Spannable] string
 * in a call to [Spannable.setSpan].
 */
internal fun TextStyle.getStyleSpansType(): Any {
    // Any style that is not bold or italic maps to strikethrough, including link and list styles.
    return when (this) {
        TextStyle.BOLD -> StrongEmphasisSpan()
        TextStyle.ITALIC -> EmphasisSpan()
        else -> StrikethroughSpan()
    }
}

/***
 * Iterate through Span objects (Bold, Italic, Strike and Link)
 * within the current editable text and filter those that have Intersections with each other.
 * Once an intersection is found, the span with the smallest length is deleted.
 */
internal fun MarkdownEditText.filterSpans() {
    text?.getGivenSpans(TextStyle.BOLD, TextStyle.ITALIC, TextStyle.STRIKE, TextStyle.LINK)
        ?.forEach {
            // Looks up the spans overlapping this span's own range.
            val spansAt = text?.getGivenSpansAt(
                arrayOf(it),
                text?.getSpanStart(it)!!,
                text?.getSpanEnd(it)!!
            )!!

            // A single result is the span itself, so there is no overlap to resolve.
            if (spansAt.size <= 1) return@forEach

            var minValue: Int? = null
            var minIndex: Int = 0
            // Only the first span with the shortest length is removed; ties keep the later ones.
            spansAt.forEachIndexed { index, span ->
                val spanStart = text?.getSpanStart(span) ?: return@forEachIndexed
                val spanEnd = text?.getSpanEnd(span)!!
                if (minValue == null) {
                    minValue = spanEnd - spanStart
                    minIndex = index
                } else if (spanEnd - spanStart < minValue!!) {
                    minValue = spanEnd - spanStart
                    minIndex = index
                }
            }
            text?.removeSpan(spansAt[minIndex])
        }

    // Unordered List Items
    text?.getGivenSpans(TextStyle.UNORDERED_LIST)?.forEach {
        val spanStart = text?.getSpanStart(it)
        val spanEnd = text?.getSpanEnd(it)!!

        // A list item span must cover exactly one character; a longer one is cut down to its first
        // character.
        if (spanEnd - spanStart!! > 1) {
            // this is a multi line (invalid) span so we need to shrink it to one line
            text?.removeSpan(it)
            text?.setSpan(it, spanStart, spanStart + 1, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

internal fun MarkdownEditText.handleNewLineBetweenSameSpan() {
    val styleSpans = text?.getGivenSpans(
        TextStyle.BOLD,
        TextStyle.ITALIC,
        TextStyle.STRIKE,
        TextStyle.LINK
    ) ?: return
    // Newline positions come from this snapshot taken before any span is changed.
    val editableText = text?.toString()!!

    styleSpans.forEach {
        val spanStart = text!!.getSpanStart(it)
        val spanEnd = text!!.getSpanEnd(it)

        val newLineSearchRegex = Regex(pattern = "\n", option = RegexOption.IGNORE_CASE)
        // Only newlines from the span start up to but not including its end split the span.
        var indexes = newLineSearchRegex.findAll(editableText, startIndex = spanStart)
            .filter { result -> result.range.first < spanEnd }
            .map { result -> result.range.first }
            .toList()
            .sorted()
            .toMutableList()

        if (indexes.isEmpty()) return@forEach // no \n found in current span

        // The span bounds are added around the newline positions so each stretch between them
        // becomes a segment.
        indexes.add(0, spanStart)
        indexes.add(indexes.size, spanEnd)

        indexes = indexes.distinct().toMutableList()

        val indexesFormatted = mutableListOf<Pair<Int, Int>>()
        indexes.forEachIndexed { idx, _ ->
            if (idx == indexes.size - 1) return@forEachIndexed
            // A segment starting on a newline begins after it, so no new span covers a line break.
            val startIdx = if (indexes[idx] < editableText.length &&
                editableText[indexes[idx]] == '\n'
            ) indexes[idx] + 1 else indexes[idx]
            val endIdx = indexes[idx + 1]
            if (startIdx < endIdx) indexesFormatted.add(Pair(startIdx, endIdx))
        }

        // Segments of one character are dropped, e.g. bold "a\nbc" keeps only "bc".
        val validIndexes = indexesFormatted.filter { pair -> pair.second - pair.first > 1 }
        text!!.removeSpan(it)
        // Fresh spans are created because one span object can only cover one range.
        validIndexes.forEach { pair: Pair<Int, Int> ->
            text!!.setSpan(
                getSpanByType(it),
                pair.first,
                pair.second,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/**
 * Links and any other type fall through to strikethrough.
 */
private fun getSpanByType(span: Any): Any = when (span) {
    is StrongEmphasisSpan -> StrongEmphasisSpan()
    is EmphasisSpan -> EmphasisSpan()
    else -> StrikethroughSpan()
}

/**
 * Gets the styles applied between [selectionStart] - 1 and [selectionEnd] in the text of this [MarkdownEditText]. This function checks only the styles supplied in [TextStyle].
 *
 * @param styles The styles passed on to the span lookup.
 * @param selectionStart The index to search for a given style.
 * @param selectionEnd The index to search for a given style.
 * @return The styles applied to the string at the selection start and end, without duplicate styles.
 */
fun MarkdownEditText.getGivenStylesAt(
    styles: Array<TextStyle>,
    selectionStart: Int,
    selectionEnd: Int
): List<TextStyle> {
    // Starting one before the selection lets a caret right after styled text pick up that style.
    val givenSpansAt =
        text!!.getGivenSpansAt(unwantedStyles = styles, selectionStart - 1, selectionEnd)
    // Only one style per span class is reported even if several spans of that class overlap.
    return givenSpansAt.distinctBy { it.javaClass }
        .map {
            when (it) {
                is StrongEmphasisSpan -> TextStyle.BOLD
                is EmphasisSpan -> TextStyle.ITALIC
                else -> TextStyle.STRIKE
            }
        }
}

// shift empty spaces from the start or end of a span
internal fun SpannableString.shiftEmptySpacesInSpans(): SpannableString {
    val spans = this.getSpans(0, this.length, Any::class.java).filter {
        it is StrongEmphasisSpan || it is EmphasisSpan || it is StrikethroughSpan || it is URLSpan
    }
    spans.forEach { span ->
        val spanStart = this.getSpanStart(span)
        val spanEnd = this.getSpanEnd(span)

        // Check for empty spaces at the start and end of the span
        var newStart = spanStart
        var newEnd = spanEnd

        // The bounds only move inward; a span of only spaces ends up empty at its first space.
        while (newStart < newEnd && this[newStart] == ' ') newStart++
        while (newEnd > newStart && this[newEnd - 1] == ' ') newEnd--

        if (newStart != spanStart || newEnd != spanEnd) {
            // Remove the old span and apply a new span excluding the empty spaces
            this.removeSpan(span)
            // The same span object is moved instead of recreated.
            this.setSpan(span, newStart, newEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}

internal fun Spanned.shiftSpanStart(): SpannableStringBuilder {
    val supportedSpans = getSpans(0, this.length, Any::class.java).filterSupportedSpanTypes()
    // Spans are read from the receiver but written to this copy, so the receiver is left
    // unchanged.
    val resultSpannable = SpannableStringBuilder(this)

    supportedSpans.forEach { span ->
        val spanStart = this.getSpanStart(span)
        val spanEnd = this.getSpanEnd(span)

        if (getSupportedStyleSpanTypes().contains(span::class.java)) {
            // For every list span sharing the start, the style span is swapped for a new one and
            // the loop stops; otherwise it is set again at its original range.
            for (secondarySpan in supportedSpans) {
                if (secondarySpan::class.java in getSupportedListSpanTypes() &&
                    spanStart == this.getSpanStart(secondarySpan)
                ) {
                    // the span starts together with a bullet or ordered list item,
                    // so it is replaced by a fresh span of the same type
                    resultSpannable.setSpan(
                        getSpanByType(span),
                        spanStart,
                        spanEnd,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    resultSpannable.removeSpan(span)
                    break
                }
                resultSpannable.setSpan(
                    span,
                    spanStart,
                    spanEnd,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            resultSpannable.setSpan(span, spanStart, spanEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return resultSpannable
}
