package com.vallelix.api.typeadapter

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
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
     * No null-token check: a JSON null makes nextString throw rather than return null.
     */
    override fun read(reader: JsonReader): Uri? {
        return if (reader.hasNext()) {
            Uri.parse(reader.nextString())
        } else {
            null
        }
    }
}
