package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

// Error handler of postPoll: any failure is reported as PostPollFailed.
internal class ComposePollInteractorPostPollClosure3 :
    suspend (FlowCollector<ComposeResult>, Throwable) -> Unit {

    /**
     * The throwable is dropped, so every failure cause yields the same PostPollFailed result.
     */
    override suspend fun invoke(collector: FlowCollector<ComposeResult>, e: Throwable) {
        collector.emit(ComposeResult.PostPollFailed)
    }
}
