/*
 * Draft state of a poll being composed. The defaults describe an empty draft that carries only its
 * eid.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.RecipientGroupModel

data class ComposePollModel(
    val eid: String,
    val recipient: RecipientGroupModel? = null,
    val title: String = "",
    val body: String? = null,
    val allowComments: Boolean = false,
    val allowReactions: Boolean = false,
)
