/*
 * Maps each value of a wrapped flow to an InitRecipientSucceed result, whatever that value holds.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsInteractorInitRecipientGroupsInlinedMapClosure(
    private val flow: Flow<List<*>?>,
) : Flow<ComposeNewsResult> {

    override suspend fun collect(collector: FlowCollector<ComposeNewsResult>) {
        // Null or empty lists also count as success because the value is never inspected, while
        // upstream errors still propagate.
        flow.collect {
            collector.emit(ComposeNewsResult.InitRecipientSucceed)
        }
    }
}
