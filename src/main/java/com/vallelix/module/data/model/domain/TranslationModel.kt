/*
 * Holds a translated body and optional title for one message, linked to it by messageEid.
 */
package com.vallelix.module.data.model.domain

data class TranslationModel(
    val messageEid: String,
    val body: String,
    val title: String? = null,
    val parentEid: String? = null,
    val parentCommentEid: String? = null,
)
