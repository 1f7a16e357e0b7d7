package com.vallelix.ui.view.markdown.helpers

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import com.vallelix.ui.view.markdown.spans.OrderedListItemSpan
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import java.util.Stack

internal object MarkdownFormatter {

    /***
     * Converts a given SpannableString into a markdown string representation.
     *
     * @param spannableString The SpannableString to be converted.
     * @return A string containing the markdown representation of the input string.
     */
    fun spannableToMarkdown(
        spannableString: SpannableString
    ): String {
        // Spans are normalised first so that style spans sharing a start with a list item are
        // re-created before the walk.
        val shiftedSpannableString = spannableString.shiftSpanStart()
        val input = StringBuilder(shiftedSpannableString.length)
        // Sorting by start keeps opening tags in start order when several spans begin at the same
        // index.
        val spanSequence = shiftedSpannableString.getSortedSpansByStart()
        // Holds the closing tags of the style spans that are open; list item spans are never
        // pushed.
        val spanStack = Stack<String>()
        /***
         *  The formatted text looks like this:
         *  <Formatted Text>   <Markdown String>
         *   +- - - - - - -+   +- - - - - - -+
         *   |  e.g. <a> b   |   **<a> b**
         *   +- - - - - - -+   +- - - - - - -+
         */
        shiftedSpannableString.indices.forEach {
            val char = shiftedSpannableString[it]
            // Tags are collected per character so all openers go before it and all closers after
            // it.
            val tagsForCurrentLoop = mutableListOf<String>()
            val closeTagsForCurrentLoop = mutableListOf<String>()

            // During each loop iteration we need to determine if a span should be opened or closed.
            // For this, we loop through the sorted spans.
            spanSequence.forEach { span ->
                val spanStart = shiftedSpannableString.getSpanStart(span)
                val spanEnd = shiftedSpannableString.getSpanEnd(span)

                // char opening portion
                if (it == spanStart) {
                    // An ordered list item uses the same marker for opening and closing; only the
                    // opener is ever written.
                    val (openingTag, closingTag) = getMarkdownTagBySpanType(span)
                    tagsForCurrentLoop.add(openingTag)
                    // we push the new span in the stack because we might have nested spans
                    if (span !is BulletListItemSpan && span !is OrderedListItemSpan) {
                        spanStack.push(closingTag)
                    }
                }

                // char closing portion
                if (it == spanEnd - 1) {
                    // List item markers only prefix the line, so they get no closing tag and are
                    // never on the stack.
                    if (span !is BulletListItemSpan && span !is OrderedListItemSpan) {
                        // The closing tag is this span's own; spans ending here close innermost
                        // first.
                        val closingTag = getMarkdownTagBySpanType(span).second
                        spanStack.remove(closingTag)
                        closeTagsForCurrentLoop.add(0, closingTag)
                    }
                }
            }
            // For example "ab" with bold over both gives "**" + "a", then "b" + "**", so "**ab**".
            input.append(tagsForCurrentLoop.joinToString(""))
            // edge case handling
            input.append(char.validateCharWithEdgeCase())
            input.append(closeTagsForCurrentLoop.joinToString(""))
        }
        return input.toString()
    }

    /***
     * Retrieves the markdown opening tag and closing tag associated with the Given Markdown Span, based on its type.
     *
     * @param spanType The Markdown Span.
     * @return A `Pair` containing the opening and closing chars of the given Markdown Span.
     */
    private fun getMarkdownTagBySpanType(spanType: Any): Pair<String, String> {
        return when (spanType) {
            is StrongEmphasisSpan -> Pair("**", "**")
            is EmphasisSpan -> Pair("*", "*")
            is StrikethroughSpan -> Pair("~~", "~~")
            is BulletListItemSpan -> Pair("* ", "* ")
            is OrderedListItemSpan -> {
                // The marker text comes from the span itself, so the numbering matches what the
                // span renders.
                val hack = spanType.numberHack
                Pair(hack, hack)
            }

            is LinkSpan -> Pair("[", "](" + spanType.getURL() + ")")
            else -> Pair("", "")
        }
    }

    /***
     * Retrieves a sorted collection of markdown spans from a spannable, sorted by their start position.
     *
     * @return A list of markdown spans sorted by their start position from the input spannable.
     */
    private fun SpannableStringBuilder.getSortedSpansByStart(): List<Any> {
        // Spans of every type are fetched and then narrowed to the types the formatter maps to
        // tags.
        return this
            .getSpans(0, this.length, Any::class.java)
            .filterSupportedSpanTypes()
            .sortedWith(compareBy<Any>({ this.getSpanStart(it) }, { -this.getSpanEnd(it) }))
    }

    /***
     * Escapes any special Markdown characters in the given Character, if needed, and handles the special case of a zero-width space character.
     *
     * @return The identical string, with any special Markdown characters escaped, and zero-width space characters handled.
     */
    private fun Char.validateCharWithEdgeCase(): String = this.escapeSpecialCharacter()
        .replaceZeroWidthSpaceWithRegularSpace()

    /***
     * Checks if the given character is a special Markdown character, and escapes it with a backslash if it is.
     *
     * @return Returns the character as-is if not a special Markdown character, or the character escaped with a backslash if it is.
     */
    private fun Char.escapeSpecialCharacter(): String {
        // A literal '~' or '*' becomes "\~" or "\*" so it is not read back as a style marker.
        return SpecialCharactersMarkdown
            .values()
            .firstOrNull { it.charValue == this }
            ?.let {
                "\\${it.charValue}"
            } ?: this.toString()
    }

    /***
     * Removes the zero-width space character.
     *
     * @return An empty string if the given string is a zero-width space character, otherwise the given string.
     */
    private fun String.replaceZeroWidthSpaceWithRegularSpace(): String {
        // A zero-width space is dropped from the output entirely rather than turned into a space.
        return if (this == "\u200B") "" else this
    }
}
