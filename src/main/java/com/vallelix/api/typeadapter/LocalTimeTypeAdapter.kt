/*
 * Gson adapter that stores a LocalTime as its ISO-8601 text, such as "09:30" or "09:30:15", and
 * parses that text back.
 */
package com.vallelix.api.typeadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalTime

class LocalTimeTypeAdapter : TypeAdapter<LocalTime>() {

    override fun write(jsonWriter: JsonWriter, localTime: LocalTime?) {
        localTime?.let {
            jsonWriter.value(it.toString())
        } ?: jsonWriter.nullValue()
    }

    override fun read(jsonReader: JsonReader): LocalTime? {
        var localTime: LocalTime? = null
        if (jsonReader.hasNext()) {
            when (jsonReader.peek()) {
                JsonToken.STRING -> {
                    // LocalTime.parse throws DateTimeParseException on text like "9:30".
                    // Non-string tokens go to nextNull, which accepts only a JSON null.
                    localTime = LocalTime.parse(jsonReader.nextString())
                }
                else -> jsonReader.nextNull()
            }
        }
        return localTime
    }
}
