/*
 * Sealed outcomes for message options. Each confirmation kind and ApplyAction carries the chosen
 * MessageOptionModel. LoadingSucceed carries the full model list, and Error wraps the Throwable
 * that was raised.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.UserModel

import java.time.ZonedDateTime

sealed class MessageOptionResult {
    data class LoadingSucceed(
        val messageOptionModels: List<MessageOptionModel>
    ) : MessageOptionResult()

    data class RetractConfirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class Confirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class PinConfirmation(val option: MessageOptionModel) : MessageOptionResult()

    /**
     * Pairs the option with details taken from the pin being replaced.
     */
    data class ReplacePinConfirmation(
        val option: MessageOptionModel,
        val updateToBeReplacedInfo: UpdateToBeReplacedInfo
    ) : MessageOptionResult() {
        /**
         * Both fields are nullable, so consumers must handle a missing pinnedUntil time or
         * pinnerName.
         */
        data class UpdateToBeReplacedInfo(
            val pinnedUntil: ZonedDateTime?,
            val pinnerName: UserModel.Name?
        )
    }

    data class ConfigurePinConfirmation(val option: MessageOptionModel) : MessageOptionResult()
    data class ApplyAction(val option: MessageOptionModel) : MessageOptionResult()
    data class Error(val throwable: Throwable) : MessageOptionResult()
}
