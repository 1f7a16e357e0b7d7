/*
 * Decides whether to load a group's pinned message from an optional group. It emits a single
 * Boolean into the given collector on each call.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits whether the group's pinned message should be loaded, based on
 * the group type and the permission to view the group timeline
 */
class TimelineInteractorShouldLoadGroupPinnedMessageInlinedFlatMapLatestClosure :
    suspend (FlowCollector<Boolean>, Optional<GroupModel>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, optGroup: Optional<GroupModel>) {
        // Each branch is a one-value flow, so emitAll emits exactly one Boolean and then returns.
        collector.emitAll(
            when (optGroup) {
                is Some -> optGroup.value.let { group ->
                    val groupTypeAllowed = group.groupType == GroupType.BUSINESS_UNIT ||
                            group.groupType == GroupType.LOCAL_DEPARTMENT ||
                            group.groupType == GroupType.DEPARTMENT ||
                            group.groupType == GroupType.PUBLIC
                    // Despite the name, this is only the view_group_timeline permission check, the
                    // same one the permissions collector uses.
                    val isManager = group.hasPermission("view_group_timeline")
                    // Both conditions must hold. A PUBLIC group without the permission emits
                    // false, and a group of any other type emits false even with it.
                    flowOf(groupTypeAllowed && isManager)
                }

                // A missing group never loads a pinned message.
                None -> flowOf(false)
            }
        )
    }
}
