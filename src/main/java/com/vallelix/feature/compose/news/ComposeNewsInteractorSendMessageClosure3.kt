/*
 * Emits the given throwable to the collector as a SendFailed result, so an error reaches
 * downstream as a value instead of an exception.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorSendMessageClosure3 :
    suspend (FlowCollector<in ComposeNewsResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in ComposeNewsResult>, e: Throwable) {
        collector.emit(ComposeNewsResult.SendFailed(e))
    }
}
