/*
 * Lists the outcomes that the group-list processing hands to the view model's reducer. These are
 * membership changes, loading start and finish, loaded items, pagination changes and errors.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import kotlin.Pair

sealed class GroupsListResult {
    object JoinedGroup : GroupsListResult()
    object LeftGroup : GroupsListResult()
    object RequestedMembershipGroup : GroupsListResult()
    object LoadingStarted : GroupsListResult()
    object LoadingFinished : GroupsListResult()
    /**
     * Each group is paired with the collection type it was loaded under; loadingInProgress is a
     * set, so repeated strings collapse into one entry.
     */
    data class ItemsLoaded(
        val items: List<Pair<GroupModel, GroupsCollectionType>>,
        val loadingInProgress: Set<String>
    ) : GroupsListResult()

    data class HasMoreChanged(
        val hasMore: Boolean
    ) : GroupsListResult()

    /**
     * Carries the raw throwable instead of a message, leaving formatting to the state side.
     */
    data class Error(val error: Throwable) : GroupsListResult()
}
