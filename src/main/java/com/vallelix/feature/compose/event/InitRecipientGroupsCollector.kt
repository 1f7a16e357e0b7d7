/*
 * Ignores each emitted list's contents and emits InitRecipientSucceed once per list, empty lists
 * included.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

class InitRecipientGroupsCollector(private val collector: FlowCollector<ComposeEventResult>) :
    FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        collector.emit(ComposeEventResult.InitRecipientSucceed)
    }
}
