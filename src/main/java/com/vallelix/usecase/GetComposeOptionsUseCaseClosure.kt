/*
 * Applies the network-container permission check to a coroutine stream of recipient group lists.
 * collect wraps the downstream collector in PermissionsCollector. Its emit resets four
 * caller-owned AtomicReference flags from the network permissions, fills any still unset from the
 * groups, and emits the result of the use case's getComposeOptions. Every emission starts again
 * from the network values, so no flag carries over between lists.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.hasPermission
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Turns each emitted list of recipient groups into the compose options allowed by the network and its groups
class GetComposeOptionsUseCaseClosure(
    private val flow: Flow<List<RecipientGroupResponse>>,
    private val network: NetworkResponse,
    private val hasPollPerms: AtomicReference<Boolean?>,
    private val hasUpdatePerms: AtomicReference<Boolean?>,
    private val hasNewsPerms: AtomicReference<Boolean?>,
    private val hasPublicEventPerms: AtomicReference<Boolean?>,
    private val useCase: GetComposeOptionsUseCase
) : Flow<List<ComposeOption>> {
    /**
     * Each collection routes the upstream lists through a new PermissionsCollector that shares
     * this closure's four references.
     */
    override suspend fun collect(collector: FlowCollector<List<ComposeOption>>) {
        flow.collect(PermissionsCollector(collector, network, hasPollPerms, hasUpdatePerms, hasNewsPerms, hasPublicEventPerms, useCase))
    }

    private class PermissionsCollector(
        private val collector: FlowCollector<List<ComposeOption>>,
        private val network: NetworkResponse,
        private val hasPollPerms: AtomicReference<Boolean?>,
        private val hasUpdatePerms: AtomicReference<Boolean?>,
        private val hasNewsPerms: AtomicReference<Boolean?>,
        private val hasPublicEventPerms: AtomicReference<Boolean?>,
        private val useCase: GetComposeOptionsUseCase
    ) : FlowCollector<List<RecipientGroupResponse>> {
        override suspend fun emit(value: List<RecipientGroupResponse>) {
            val permissions = network.permissions
            // Reset from network-wide permissions for every list, so a group grant seen in an
            // earlier list is not kept.
            hasPollPerms.set(permissions.contains("post_polls_to_all_groups") ||
                    permissions.contains("post_polls_to_network"))
            hasUpdatePerms.set(permissions.contains("post_updates_to_all_groups") ||
                    permissions.contains("post_to_network"))
            hasNewsPerms.set(permissions.contains("post_news_to_all_groups") ||
                    permissions.contains("post_news"))
            hasPublicEventPerms.set(permissions.contains("post_events_to_all_groups") ||
                    permissions.contains("post_events_to_network"))

            // A null flag counts as not granted, the same as false, so the groups are scanned for
            // it.
            if (hasPollPerms.get() != true || hasUpdatePerms.get() != true || hasNewsPerms.get() != true ||
                hasPublicEventPerms.get() != true
            ) {
                // have to check each group
                value.forEach { group ->
                    if (hasPollPerms.get() != true) hasPollPerms.set(group.hasPermission("post_poll"))
                    if (hasUpdatePerms.get() != true) hasUpdatePerms.set(group.hasPermission("post_message"))
                    if (hasNewsPerms.get() != true) hasNewsPerms.set(group.hasPermission("post_news"))
                    // Public events come from the network permissions or from an admin role in any
                    // group, not from a group permission string.
                    if (hasPublicEventPerms.get() != true) hasPublicEventPerms.set(group.endUserMetadata?.role == "admin")

                    if (hasPollPerms.get() == true && hasUpdatePerms.get() == true && hasNewsPerms.get() == true &&
                        hasPublicEventPerms.get() == true
                    ) {
                        return@forEach
                    }
                }
            }

            // Chat is never offered in the network container, and each flag that is null at this
            // point becomes false before the call.
            collector.emit(
                useCase.getComposeOptions(
                    network = network,
                    hasPollPerms = hasPollPerms.get() == true,
                    hasUpdatePerms = hasUpdatePerms.get() == true,
                    hasNewsPerms = hasNewsPerms.get() == true,
                    supportsChat = false,
                    supportsPublicEvent = hasPublicEventPerms.get() == true
                )
            )
        }
    }
}
