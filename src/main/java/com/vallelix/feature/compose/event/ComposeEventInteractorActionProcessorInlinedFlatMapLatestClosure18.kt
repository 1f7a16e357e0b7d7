/*
 * Feeds one HeaderImageAction, wrapped as a single-element flow, through the cover image
 * interactor's actionProcessor and forwards all of that processor's output to the collector.
 */
package com.vallelix.feature.compose.event

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure18(
private val interactor: ComposeEventInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, headerImageAction: HeaderImageAction) = collector.emitAll(interactor.coverImageInteractor.actionProcessor(flowOf(headerImageAction)))
}
