/*
 * A suspend block that emits ComposeNewsResult.SendStarted once on the collector it is given and
 * does nothing else.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorSendMessageClosure2 :
    suspend (FlowCollector<ComposeNewsResult>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ComposeNewsResult>) {
        collector.emit(ComposeNewsResult.SendStarted)
    }
}
