/*
 * Gson adapter that writes an Android Uri as its string form and parses strings back into a Uri
 * with Uri.parse.
 */
package com.vallelix.api.typeadapter

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class UriTypeAdapter : TypeAdapter<Uri?>() {
    override fun write(out: JsonWriter, value: Uri?) {
        if (value != null) {
            out.value(value.toString())
        } else {
            out.nullValue()
        }
    }

    /**
     * A JSON null token is consumed and read as a null Uri.
     */
    override fun read(reader: JsonReader): Uri? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // hasNext is false only at the end of an enclosing array or object; then nothing is
        // consumed and the result is null.
        return if (reader.hasNext()) {
            Uri.parse(reader.nextString())
        } else {
            null
        }
    }
}
