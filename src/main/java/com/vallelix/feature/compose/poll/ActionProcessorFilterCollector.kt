package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that passes only [ComposeAction.PostPoll] values downstream.
 *
 * @property collector The downstream flow collector
 */
internal class ActionProcessorFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    /**
     * Values that are not PostPoll are dropped without error, so upstream actions of other types
     * never reach the downstream collector.
     */
    override suspend fun emit(value: Any?) {
        when (value) {
            is ComposeAction.PostPoll -> collector.emit(value)
            else -> Unit  // Drop everything else
        }
    }
}
