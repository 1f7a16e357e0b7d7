/*
 * Forwards only block-message actions to the wrapped collector; every other value, null included,
 * is silently dropped.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class BlockMessageCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is CommentsListAction.BlockMessage) {
            collector.emit(value)
        }
    }
}
