/*
 * Gson adapter that writes an Instant as whole epoch seconds, dropping any sub-second part, and
 * reads a JSON number back the same way.
 */
package com.vallelix.api.typeadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.Instant

class InstantTypeAdapter : TypeAdapter<Instant>() {

    override fun write(jsonWriter: JsonWriter, instant: Instant?) {
        instant?.let {
            jsonWriter.value(it.epochSecond)
        } ?: jsonWriter.nullValue()
    }

    override fun read(jsonReader: JsonReader): Instant? {
        var instant: Instant? = null
        // hasNext is false at the end of an enclosing array or object; then nothing is consumed
        // and null is returned.
        if (jsonReader.hasNext()) {
            // Any non-number token goes to nextNull, which throws unless it is a JSON null.
            when (jsonReader.peek()) {
                JsonToken.NUMBER -> {
                    instant = Instant.ofEpochSecond(jsonReader.nextLong())
                }
                else -> jsonReader.nextNull()
            }
        }
        return instant
    }
}
