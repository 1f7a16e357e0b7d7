package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector

class UserPermissionCollector(
    private val collector: FlowCollector<Any?>,
    private val network: NetworkResponse,
    private val containerEid: String,
    private val personalTimeline: Boolean
) : FlowCollector<Any?> {

    /**
     * The value must be a UserModel. An empty string means no permissions.
     */
    override suspend fun emit(value: Any?) {
        value as UserModel
        // Posting is allowed on the user's own timeline, or on other timelines when users are accessible
        // and personal timelines are enabled.
        val canPostUpdate = if ((network.hasPermission("access_network_users") && personalTimeline) ||
            value.eid == containerEid
        ) {
            "post_message"
        } else {
            ""
        }

        // The result may be just "START_CHAT", or "post_messageSTART_CHAT" when both apply; the
        // downstream matching is by substring.
        val permission = if (value.eid != containerEid) canPostUpdate + "START_CHAT" else canPostUpdate
        collector.emit(permission)
    }
}
