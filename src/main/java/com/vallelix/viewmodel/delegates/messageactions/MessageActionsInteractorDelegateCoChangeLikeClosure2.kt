/*
 * Handler shaped like a flow catch block over a Unit collector, wrapping the throwable in
 * MessageDetailResult.Error.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateCoChangeLikeClosure2 :
    suspend (FlowCollector<Unit>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        MessageDetailResult.Error(e)
    }
}
