package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class MessageOptionModel(
    val messageEid: String,
    val type: OptionType,
    val messageType: MessageModel.Type,
    val pinnedUntilDate: ZonedDateTime?,
    val authorEid: String?
)
