/*
 * Maps a throwable onto the collector as an error result instead of letting it propagate.
 */
package com.vallelix.feature.activation

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure into an error result.
internal class ActivateAccountInteractorPasswordChangedClosure2 :
    suspend (FlowCollector<ActivateAccountResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ActivateAccountResult>, e: Throwable) {
        // The throwable is wrapped rather than rethrown, so downstream sees it as an ordinary
        // emitted value.
        collector.emit(ActivateAccountResult.OnError(e))
    }
}
