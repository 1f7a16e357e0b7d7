/*
 * Plain holder of two nullable strings; each may be null independently, and nothing validates
 * them.
 */
package com.vallelix.ui.models

data class AuthorVisibleInfo(
    val acknowledgedBy: String?,
    val readBy: String?
)
