/*
 * Forwards only NewsListAction.LoadDefaultRecipient values to the wrapped collector, and any other
 * value returns without emitting anything downstream.
 */
package com.vallelix.feature.news.list

import kotlinx.coroutines.flow.FlowCollector

public class LoadDefaultRecipientCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is NewsListAction.LoadDefaultRecipient) return
        collector.emit(value)
    }
}
