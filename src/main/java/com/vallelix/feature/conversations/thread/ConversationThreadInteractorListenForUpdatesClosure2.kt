/*
 * Error handler that logs the throwable under the interactor's tag, then emits it downstream as an
 * Error result.
 */
package com.vallelix.feature.conversations.thread

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorListenForUpdatesClosure2 :
    suspend (FlowCollector<ConversationThreadResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ConversationThreadResult>, e: Throwable) {
        Log.e(ConversationThreadInteractor.TAG, e.toString())
        collector.emit(ConversationThreadResult.Error(e))
    }
}
