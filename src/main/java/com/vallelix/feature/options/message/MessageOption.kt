package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType

/**
 * Holds the display text for an option; textSecondary is null when there is no second line.
 */
data class MessageOption(
    val messageEid: String,
    val messageType: MessageModel.Type,
    val optionType: OptionType,
    val authorEid: String?,
    val text: String,
    val textSecondary: String? = null
)

/**
 * The domain form of an option as the option results carry it; the pin end date is not kept here.
 */
internal fun MessageOption.toModel() = MessageOptionModel(messageEid, optionType, messageType, null, authorEid)
