/*
 * Forwards only remove-translation actions to the wrapped collector; any other value, null
 * included, is dropped.
 */
package com.vallelix.viewmodel.comments

import kotlinx.coroutines.flow.FlowCollector

class RemoveTranslationCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is CommentsListAction.RemoveTranslation) {
            collector.emit(value)
        }
    }
}
