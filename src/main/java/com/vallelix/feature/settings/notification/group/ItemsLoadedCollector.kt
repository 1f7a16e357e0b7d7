/*
 * Turns each combined triple into an ItemsLoaded result tagged with the subscribed groupsType and
 * localized group type. The triple holds group/type pairs, in-progress IDs and per-type
 * all-selected results.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ItemsLoadedCollector(
    private val collector: FlowCollector<Any?>,
    private val action: GroupNotificationSettingsAction.Subscribe,
    private val localizedGroupType: LocalizedGroupType?,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The unchecked cast checks only that the value is a Triple, and anything else throws
        // ClassCastException here.
        val (finalList, inProgressSet, selected) = value as Triple<List<Pair<GroupModel, GroupsCollectionType>>, Set<String>, Map<*, AllSelectedResult>>
        // groupsAllSelected pairs groupsType with its map entry, which is null when the map has no
        // key for that type.
        collector.emit(
            GroupNotificationSettingsResult.ItemsLoaded(
                items = finalList,
                loadingInProgress = inProgressSet,
                groupsAllSelected = action.groupsType to selected[action.groupsType],
                localizedGroupType = localizedGroupType,
            ),
        )
    }
}
