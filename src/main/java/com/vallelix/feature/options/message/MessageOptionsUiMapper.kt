/*
 * Turns message-option domain models into UI MessageOption rows and Confirmation dialogs, taking
 * every label from the injected string provider. messageOptionMapper is the shared first step:
 * each confirmation mapper maps the model through it and pairs the result with a Text of title,
 * description and button label. The mappers are function-typed properties, so callers can hand
 * them straight to map. The lambdas read the private text mappers declared below them only when
 * they are invoked, so declaration order does not matter once the object is constructed.
 */
package com.vallelix.feature.options.message

import javax.inject.Inject

import com.vallelix.feature.options.message.Confirmation.Text
import com.vallelix.feature.options.message.MessageOptionResult.ReplacePinConfirmation.UpdateToBeReplacedInfo
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType

class MessageOptionsUiMapper @Inject constructor(
    private val messageOptionsStringProvider: MessageOptionsStringProvider
) {

    /**
     * A null label from the provider becomes an empty string. The unpin caption is built from
     * pinnedUntilDate only for UNPIN options and is null for every other type.
     */
    val messageOptionMapper: (MessageOptionModel) -> MessageOption = {
        MessageOption(it.messageEid, it.messageType, it.type, it.authorEid,
            messageOptionsStringProvider.getString(it.messageType, it.type).orEmpty(),
            if (it.type == OptionType.UNPIN) messageOptionsStringProvider.getStringForUnpin(it.pinnedUntilDate) else null
        )
    }

    val confirmationMapper: (MessageOptionModel) -> Confirmation = {
        val option = messageOptionMapper(it)
        Confirmation(option, confirmationTextMapper(it))
    }

    /**
     * Uses the fixed retract strings whatever the option type is, unlike confirmationMapper.
     */
    val retractVoteMapper: (MessageOptionModel) -> Confirmation = {
        val option = messageOptionMapper(it)
        Confirmation(
            option,
            Text(
                messageOptionsStringProvider.getRetractConfirmTitle(),
                messageOptionsStringProvider.getRetractConfirmBody(),
                messageOptionsStringProvider.getRetractPositiveButton()
            )
        )
    }

    /**
     * Title and description depend on both the option type and the message type, but the button
     * depends only on the option type. Each null falls back to an empty string.
     */
    private val confirmationTextMapper: (MessageOptionModel) -> Text = {
        Text(
            messageOptionsStringProvider.getConfirmationTitle(it.type, it.messageType).orEmpty(),
            messageOptionsStringProvider.getConfirmationDescription(it.type, it.messageType).orEmpty(),
            messageOptionsStringProvider.getConfirmationButton(it.type).orEmpty()
        )
    }

    /**
     * Only the description varies, because it is built from the pin that is about to be replaced.
     */
    private val replacePinConfirmationTextMapper: (UpdateToBeReplacedInfo) -> Text = {
        Text(
            messageOptionsStringProvider.getReplacePinTitle(),
            messageOptionsStringProvider.getReplacePinDescription(it),
            messageOptionsStringProvider.getReplacePinConfirmationButton()
        )
    }

    val replacePinConfirmationMapper: (MessageOptionModel, UpdateToBeReplacedInfo) -> Confirmation = { messageOptionModel, info ->
        val option = messageOptionMapper(messageOptionModel)
        Confirmation(option, replacePinConfirmationTextMapper(info))
    }

    /**
     * This is the only mapper here that passes pinnedUntilDate as a third Confirmation argument,
     * so the dialog can start from the current pin date.
     */
    val configurePinConfirmationMapper: (MessageOptionModel) -> Confirmation = {
        val option = messageOptionMapper(it)
        Confirmation(option, configurePinConfirmationTextMapper(it), it.pinnedUntilDate)
    }

    private val configurePinConfirmationTextMapper: (MessageOptionModel) -> Text = {
        Text(
            messageOptionsStringProvider.getConfigurePinTitle(),
            messageOptionsStringProvider.getConfigurePinDescription(),
            messageOptionsStringProvider.getConfigurePinButton()
        )
    }
}
