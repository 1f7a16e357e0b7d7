/*
 * Any pin failure becomes one PinFinished(PinFail) emission; the thrown error is not passed on.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

private class PinMessageFailure {

    suspend operator fun invoke(collector: FlowCollector<MessageDetailResult.PinFinished>, e: Throwable): Unit = collector.emit(MessageDetailResult.PinFinished(PinResult.PinFail))
}
