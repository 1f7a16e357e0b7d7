/*
 * Wraps a Gson adapter so written output keeps null fields; reading is passed through unchanged.
 */
package com.vallelix.module.data.other.serializenulls

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SerializeNullAdapter<T>(
    private val delegate: TypeAdapter<T>
) : TypeAdapter<T>() {

    override fun write(jsonWriter: JsonWriter, value: T) {
        // Restored in finally, so forced nulls apply only to this value, even if the delegate
        // throws.
        val originalSerializeNulls = jsonWriter.serializeNulls
        jsonWriter.serializeNulls = true
        try {
            delegate.write(jsonWriter, value)
        } finally {
            jsonWriter.serializeNulls = originalSerializeNulls
        }
    }

    override fun read(reader: JsonReader): T? {
        return delegate.read(reader)
    }
}
