package com.vallelix.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import javax.inject.Inject

/**
 * Like String.format for "%s" and "%1$s" placeholders, but keeps the spans (e.g. bold) of the
 * arguments; a null argument is left out.
 */
class SpannableStringFormatter @Inject constructor() {

    fun formatSpannableString(format: CharSequence, vararg args: CharSequence?): SpannableString {
        val builder = SpannableStringBuilder(format)
        var nextIndex = 0
        var match = PLACEHOLDER.find(builder)
        while (match != null) {
            // %% is an escaped percent sign.
            val replacement = if (match.value == "%%") {
                "%"
            } else {
                // Numbered placeholders are 1-based and leave the running index alone. An index
                // beyond the arguments, or a null argument, gives empty text.
                args.getOrNull(match.groupValues[1].toIntOrNull()?.minus(1) ?: nextIndex++) ?: ""
            }
            builder.replace(match.range.first, match.range.last + 1, replacement)
            // Searching resumes after the inserted text, so a % inside an argument is never taken
            // as a placeholder.
            match = PLACEHOLDER.find(builder, match.range.first + replacement.length)
        }
        return SpannableString(builder)
    }

    private companion object {
        val PLACEHOLDER = Regex("%(?:(\\d+)\\$)?s|%%")
    }
}
