/*
 * Turns a failed user report into one MessageDetailResult.Error emission that carries the thrown
 * exception.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

private class ReportUserFailure {

    suspend operator fun invoke(collector: FlowCollector<MessageDetailResult>, e: Throwable) {
        collector.emit(MessageDetailResult.Error(e))
    }
}
