package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel

/**
 * Anything shown as a message: identified by eid, typed, and carrying its permissions string.
 */
interface Message {
    val eid: String
    val type: MessageModel.Type
    val permissions: String
}
