/*
 * Holds the pronoun options for one locale, each a code paired with a value.
 */
package com.vallelix.module.data.model.api.response

data class PronounsResponse(
    val locale: String,
    val options: List<Options>
) {
    data class Options(
        val code: String,
        val value: String
    )
}
