/*
 * Builds a cold flow of results from a flow of recipient-group pairs: nothing runs until collect
 * is called, and each collect collects the source again.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream pair to a DefaultRecipientLoaded result.
class NewsListInteractorLoadDefaultRecipientGroupsInlinedMapClosure(
    private val flow: Flow<Pair<RecipientGroupModel?, Boolean>>
) : Flow<NewsListResult> {
    override suspend fun collect(
        collector: FlowCollector<NewsListResult>
    ) {
        // The per-item conversion goes to DefaultRecipientGroupsCollector, so the source's
        // completion and errors pass through unchanged.
        flow.collect(DefaultRecipientGroupsCollector(collector))
    }
}
