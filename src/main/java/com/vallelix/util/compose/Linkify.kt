package com.vallelix.util.compose

import android.util.Patterns
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

private const val URL_TAG = "URL"

/**
 * Styles every web address in the text with [style] and marks it, so [getUrl] finds it.
 */
fun String.linkify(style: SpanStyle): AnnotatedString = buildAnnotatedString {
    append(this@linkify)
    val matcher = Patterns.WEB_URL.matcher(this@linkify)
    while (matcher.find()) {
        val url = matcher.group()
        addStyle(style, matcher.start(), matcher.end())
        addStringAnnotation(URL_TAG, if (url.contains("://")) url else "https://$url", matcher.start(), matcher.end())
    }
}

/**
 * Null when no URL annotation covers the offset.
 */
fun AnnotatedString.getUrl(offset: Int): String? =
    getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.item
