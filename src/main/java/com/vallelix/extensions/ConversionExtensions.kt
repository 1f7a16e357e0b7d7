/*
 * Turns a Boolean into 1 or 0, and a string-keyed map into a JSONObject.
 */
package com.vallelix.extensions

import org.json.JSONObject

fun Boolean.toInt(): Int = if (this) 1 else 0

fun Map<String, *>.toJSONObject(): JSONObject = JSONObject(this)
