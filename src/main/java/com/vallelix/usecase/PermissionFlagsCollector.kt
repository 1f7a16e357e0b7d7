/*
 * Each emitted string sets the four shared flags and then emits one option list built from them.
 * Because the flags come from the creator, their latest values stay readable outside this
 * collector.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.NetworkResponse
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

// Turns a permission string into the available compose options and records the parsed flags.
class PermissionFlagsCollector(
    private val collector: FlowCollector<Any?>,
    private val hasUpdatePerm: AtomicReference<Boolean?>,
    private val hasPollPerm: AtomicReference<Boolean?>,
    private val hasNewsPerm: AtomicReference<Boolean?>,
    private val hasStartChatPerm: AtomicReference<Boolean?>,
    private val useCase: GetComposeOptionsUseCase,
    private val network: NetworkResponse
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a String throws ClassCastException here, before any flag changes.
        value as String
        // contains is a substring test; for example, "post_messageSTART_CHAT" sets the update and
        // start-chat flags true and the poll and news flags false.
        hasUpdatePerm.set(value.contains("post_message"))
        hasPollPerm.set(value.contains("post_poll"))
        hasNewsPerm.set(value.contains("post_news"))
        hasStartChatPerm.set(value.contains("START_CHAT"))

        // Arguments follow the order poll, update, news, start chat, not the constructor's order.
        // The flags were just set, so the !! reads cannot be null.
        val list = useCase.getComposeOptions(
            network,
            hasPollPerm.get()!!,
            hasUpdatePerm.get()!!,
            hasNewsPerm.get()!!,
            hasStartChatPerm.get()!!,
            false
        )

        collector.emit(list)
    }
}
