/*
 * For one Subscribe action and a localized group type, merges three sources into ItemsLoaded
 * results and pushes them to the given collector. The sources are the repository's groups for the
 * action's groupsType, the interactor's in-progress request set and the all-selected flow.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.util.combineLatestWithTriple
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

class GroupNotificationSettingsInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: GroupNotificationSettingsInteractor,
    private val action: GroupNotificationSettingsAction.Subscribe,
) : suspend (FlowCollector<Any?>, LocalizedGroupType?) -> Unit {

    // Emits the loaded items for the latest localized group type
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        localizedGroupType: LocalizedGroupType?,
    ) {
        // The groups are deduplicated both before and after being paired with groupsType, so a
        // repeated identical list from the repository does not build a new triple.
        val combined = combineLatestWithTriple(
            interactor.groupRepository.getGroupsFlow(action.groupsType)
                .distinctUntilChanged()
                .transformLatest { groups -> emit(groups.map { it to action.groupsType }) }
                .distinctUntilChanged(),
            interactor.configureNotificationRequestsInProgress.asStateFlow(),
            interactor.groupAllSelectedHolder.allSelectedFlow,
        )
        // ItemsLoadedCollector unpacks each triple, and distinctUntilChanged drops any result
        // equal to the one before it.
        val itemsLoaded = flow<Any?> { combined.collect(ItemsLoadedCollector(this, action, localizedGroupType)) }
            .distinctUntilChanged()
        // emitAll suspends until itemsLoaded completes.
        collector.emitAll(itemsLoaded)
    }
}
