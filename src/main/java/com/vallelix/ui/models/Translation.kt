/*
 * Pairs a translated body with an optional title that defaults to null.
 */
package com.vallelix.ui.models

data class Translation(
    val body: String,
    val title: String? = null
)
