/*
 * Wraps any Throwable it receives in ComposeNewsResult.Error and emits that on the collector, so
 * the failure arrives as an ordinary result.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorLoadRecipientClosure3 :
    suspend (FlowCollector<ComposeNewsResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ComposeNewsResult>, e: Throwable) =
        collector.emit(ComposeNewsResult.Error(e))
}
