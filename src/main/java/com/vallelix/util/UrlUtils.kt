package com.vallelix.util

import android.net.Uri

object UrlUtils {

    /** Without a value the URL is returned as it is. */
    @JvmStatic
    fun addQueryParam(url: String, key: String, value: String?): String =
        if (value == null) url else Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()

    /**
     * The host of [url] without "www.", e.g. "https://www.example.com/a" gives "example.com".
     */
    @JvmStatic
    fun friendlyUrl(url: String?): String {
        if (url.isNullOrBlank()) return ""
        val host = Uri.parse(if (url.contains("://")) url else "http://$url").host ?: url
        return host.removePrefix("www.")
    }

    /**
     * Splits a query string such as "a=1&b=2" into its decoded parameters, in order.
     */
    @JvmStatic
    fun deparam(query: String?): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // Empty pieces, as from "a=1&&b=2", are skipped.
        query?.split("&")?.filter { it.isNotEmpty() }?.forEach { pair ->
            val key = pair.substringBefore("=")
            // A key without "=" maps to an empty value. A repeated key keeps its last value.
            val value = if (pair.contains("=")) pair.substringAfter("=") else ""
            params[Uri.decode(key)] = Uri.decode(value)
        }
        return params
    }
}
