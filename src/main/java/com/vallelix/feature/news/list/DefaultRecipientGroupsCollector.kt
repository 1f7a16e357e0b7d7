/*
 * Turns each recipient-group pair into a DefaultRecipientLoaded result for a downstream collector,
 * and the group may be null.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.flow.FlowCollector

class DefaultRecipientGroupsCollector(
    private val collector: FlowCollector<NewsListResult>
) : FlowCollector<Pair<RecipientGroupModel?, Boolean>> {
    override suspend fun emit(value: Pair<RecipientGroupModel?, Boolean>) {
        // This suspends until the downstream collector takes the result, so a slow consumer also
        // slows the upstream flow.
        collector.emit(
            NewsListResult.DefaultRecipientLoaded(
                value.first,
                value.second
            )
        )
    }
}
