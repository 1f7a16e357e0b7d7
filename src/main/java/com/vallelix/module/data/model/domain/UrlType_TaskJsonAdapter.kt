/*
 * Reads and writes UrlType.Task as a JSON object with one string field, eid, and passes the string
 * itself to a String adapter from Moshi. Reading walks the object's names, keeps the eid value and
 * skips every other name.
 */
package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
class UrlType_TaskJsonAdapter(moshi: Moshi) : JsonAdapter<UrlType.Task>() {
  /**
   * selectName returns 0 for eid, the only option here, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eid")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UrlType.Task").append(')') }

  override fun fromJson(reader: JsonReader): UrlType.Task {
    var eid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for eid fails at once instead of being stored, and a repeated eid key
        // overwrites the earlier value.
        0 -> eid = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("eid", "eid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no eid key reaches this point with eid still null and fails as a missing
    // property.
    return UrlType.Task(
        eid = eid ?: throw missingProperty("eid", "eid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UrlType.Task?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eid")
    stringAdapter.toJson(writer, value.eid)
    writer.endObject()
  }
}
