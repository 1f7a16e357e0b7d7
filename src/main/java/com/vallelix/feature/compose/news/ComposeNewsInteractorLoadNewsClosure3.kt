/*
 * Turns a caught Throwable into ComposeNewsResult.Error and emits it on the given collector
 * instead of rethrowing it.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorLoadNewsClosure3 :
    suspend (FlowCollector<ComposeNewsResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ComposeNewsResult>, e: Throwable) =
        collector.emit(ComposeNewsResult.Error(e))
}
