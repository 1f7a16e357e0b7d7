/*
 * Splits pin and unpin outcomes into optimistic success and failure cases; only a successful pin
 * carries data.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import java.time.LocalDateTime

sealed class PinResult {
    /**
     * The chosen date may be null.
     */
    data class PinOptimisticSuccess(
        val chosenDate: LocalDateTime?,
        val messageType: MessageModel.Type,
    ) : PinResult()

    object PinFail : PinResult()

    object UnpinOptimisticSuccess : PinResult()

    object UnpinFail : PinResult()
}
