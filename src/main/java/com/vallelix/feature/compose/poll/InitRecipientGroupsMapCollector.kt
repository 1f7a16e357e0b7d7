package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.domain.RecipientGroupModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each loaded recipient group list to
 * [ComposeResult.InitRecipientSucceed]; the list itself is not passed on.
 *
 * @property collector Downstream collector
 */
internal class InitRecipientGroupsMapCollector(
    private val collector: FlowCollector<ComposeResult.InitRecipientSucceed>
) : FlowCollector<List<RecipientGroupModel>> {
    /**
     * The group list is ignored; every upstream value, including an empty list, produces one
     * InitRecipientSucceed.
     */
    override suspend fun emit(groups: List<RecipientGroupModel>) {
        collector.emit(ComposeResult.InitRecipientSucceed)
    }
}
