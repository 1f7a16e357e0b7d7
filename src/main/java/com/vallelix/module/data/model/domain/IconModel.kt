/*
 * Icon with nullable name, unicode and url; Moshi generates its JSON adapter.
 */
package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconModel(val name: String?, val unicode: String?, val url: String?)
