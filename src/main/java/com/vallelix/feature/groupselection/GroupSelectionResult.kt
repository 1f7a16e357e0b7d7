/*
 * Defines the closed set of outcomes a group selection flow can emit: shared loading, paging and
 * error signals, plus three nested families for picking recipients, filtering people and choosing
 * task assignees. Each family pairs a root-screen result, whose flags report which group
 * categories exist, with a groups-loaded result carrying a list of groups and the parent they sit
 * under. Since the hierarchy is sealed, a when over it can cover every case without an else
 * branch.
 */
package com.vallelix.feature.groupselection

import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel

sealed class GroupSelectionResult {

    /**
     * The three loading states are payload-free singletons, so they compare by identity.
     */
    object LoadingFinished : GroupSelectionResult()
    object LoadingStarted : GroupSelectionResult()
    object LoadingFailed : GroupSelectionResult()

    /**
     * Carries one flag telling whether more items can be loaded.
     */
    data class HasMore(val hasMore: Boolean) : GroupSelectionResult()

    /**
     * Wraps the failure itself, unlike LoadingFailed, which carries no cause.
     */
    data class Error(val throwable: Throwable) : GroupSelectionResult()

    sealed class RecipientResult : GroupSelectionResult() {
        /**
         * networkEid defaults to null and is the only optional field here.
         */
        data class RootScreenLoaded(
            val hasUsers: Boolean,
            val hasNetwork: Boolean,
            val hasBusinessUnits: Boolean,
            val hasDepartments: Boolean,
            val hasBasicGroups: Boolean,
            val groupTypes: List<GroupTypeResponse>,
            val type: GroupSelectionCollectionType,
            val networkEid: String? = null
        ) : RecipientResult()

        /**
         * parentGroupModel may be null while parentGroupEid may not, so the parent is always known
         * by eid; selections travel as eids, not models.
         */
        data class GroupsLoaded(
            val groups: List<RecipientGroupModel>,
            val parentGroupModel: RecipientGroupModel?,
            val parentGroupEid: String,
            val groupTypes: List<GroupTypeResponse>,
            val type: GroupSelectionCollectionType,
            val selectedGroupEids: List<String>,
            val networkResponse: NetworkResponse?
        ) : RecipientResult()

        data class ReturnSelectedGroups(
            val selectedGroups: List<RecipientGroupModel>,
            val groupTypes: List<GroupTypeResponse>
        ) : RecipientResult()
    }

    sealed class PeopleFilterResult : GroupSelectionResult() {
        data class RootScreenLoaded(
            val hasBusinessUnits: Boolean,
            val hasDepartments: Boolean,
            val groupTypes: List<GroupTypeResponse>,
            val type: GroupSelectionCollectionType
        ) : PeopleFilterResult()

        /**
         * groups is nullable, so an absent list stays distinct from an empty one.
         */
        data class RootScreenLoadedExternalUser(
            val groups: List<GroupModel>?,
            val groupTypes: List<GroupTypeResponse>,
            val type: GroupSelectionCollectionType
        ) : PeopleFilterResult()

        data class GroupsLoaded(
            val groups: List<GroupModel>,
            val parentGroupModel: GroupModel?,
            val parentGroupEid: String,
            val groupTypes: List<GroupTypeResponse>
        ) : PeopleFilterResult()
    }

    sealed class TaskAssigneesResult : GroupSelectionResult() {
        data class RootScreenLoaded(
            val hasBusinessUnits: Boolean,
            val hasDepartments: Boolean,
            val hasBasicGroups: Boolean,
            val groupTypes: List<GroupTypeResponse>,
            val type: GroupSelectionCollectionType
        ) : TaskAssigneesResult()

        /**
         * Unlike the other GroupsLoaded results, this one holds RecipientModel and adds
         * isParentEnabled for the parent.
         */
        data class GroupsLoaded(
            val groups: List<RecipientModel>,
            val parentGroupModel: RecipientModel?,
            val parentGroupEid: String,
            val isParentEnabled: Boolean,
            val groupTypes: List<GroupTypeResponse>
        ) : TaskAssigneesResult()
    }
}
