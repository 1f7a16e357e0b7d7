/*
 * Pairs each emitted URL with the isFeedbackActive flag fixed at construction and emits the pair,
 * so every URL from one instance carries the same flag.
 */
package com.vallelix.viewmodel.tasks

import java.net.URL

import kotlinx.coroutines.flow.FlowCollector

class FeedbackUrlCollector(
    private val collector: FlowCollector<Pair<Boolean, URL>>,
    private val isFeedbackActive: Boolean
) : FlowCollector<URL> {
    override suspend fun emit(value: URL) = collector.emit(isFeedbackActive to value)
}
