/*
 * Wraps a Boolean collector so that each incoming group is forwarded downstream as its
 * timeline-view permission flag.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether the group allows viewing its timeline.
 */
class TimelineInteractorHasPermissionsFlowCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<GroupModel> {
    override suspend fun emit(value: GroupModel) {
        // Exactly one Boolean is emitted per group received.
        collector.emit(value.hasPermission("view_group_timeline"))
    }
}
