/*
 * Holds a location's free-text description, which defaults to empty.
 */
package com.vallelix.module.data.model.api.request

data class Location(
    val description: String = "",
)
