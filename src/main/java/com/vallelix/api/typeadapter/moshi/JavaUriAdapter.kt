/*
 * Moshi adapter pair that maps java.net.URI to and from its string form, with null passing through
 * both ways.
 */
package com.vallelix.api.typeadapter.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import java.net.URI

class JavaUriAdapter {

    @ToJson
    fun toJson(uri: URI?): String? {
        return uri?.toString()
    }

    @FromJson
    fun fromJson(string: String?): URI? {
        // Text that URI rejects, such as one with a space, is rethrown as JsonDataException.
        return try {
            string?.let(::URI)
        } catch (e: Exception) {
            throw JsonDataException(e)
        }
    }
}
