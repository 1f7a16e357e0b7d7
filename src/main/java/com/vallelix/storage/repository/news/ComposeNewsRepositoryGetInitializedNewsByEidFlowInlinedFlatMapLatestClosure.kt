/*
 * Turns each network response into the repository's stored news flow for the fixed news eid, and
 * forwards every model that flow emits to the given collector.
 */
package com.vallelix.storage.repository.news

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.ComposeNewsModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsRepositoryGetInitializedNewsByEidFlowInlinedFlatMapLatestClosure(
    private val repository: ComposeNewsRepository,
    private val newsEid: String
) : suspend (FlowCollector<ComposeNewsModel>, NetworkResponse) -> Unit {
    // The response itself is not read; each one switches to the stored news flow.
    @Suppress("Unused")
    override suspend operator fun invoke(collector: FlowCollector<ComposeNewsModel>, response: NetworkResponse) =
        collector.emitAll(repository.getNewsByEidFlow(newsEid))
}
