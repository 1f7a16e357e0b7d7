/*
 * Holds an optional cover image location as a nullable URI string.
 */
package com.vallelix.feature.header

data class CoverImage(
    val uri: String?,
)
