/*
 * Holds a pronoun code and an optional custom value that defaults to null.
 */
package com.vallelix.module.data.model.domain

data class PronounsModel(
    val code: String?,
    val custom: String? = null
)
