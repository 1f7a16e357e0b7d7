/*
 * Converts UrlType.Poll to and from a JSON object with one string field, eid. fromJson matches
 * each name against the options table and skips unknown ones. toJson writes only eid back. The
 * String adapter is fetched from Moshi once, at construction, and reused for every read and write.
 */
package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class UrlType_PollJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UrlType.Poll>() {
    /**
     * selectName returns 0 for eid and -1 for any name not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eid")

    override fun toString(): String {
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("UrlType.Poll").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): UrlType.Poll {
        var eid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for eid throws here. If the eid key repeats, the later
                // value overwrites the earlier one.
                0 -> eid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eid", "eid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without an eid key, such as {}, reaches this point with eid still null and
        // throws missingProperty.
        return UrlType.Poll(
            eid = eid
                ?: throw Util.missingProperty("eid", "eid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UrlType.Poll?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        value!!.let {
            writer.beginObject()
            writer.name("eid")
            stringAdapter.toJson(writer, it.eid)
            writer.endObject()
        }
    }
}
