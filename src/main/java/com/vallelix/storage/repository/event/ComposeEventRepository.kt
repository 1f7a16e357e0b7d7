/*
 * Keeps compose event drafts in memory by event id and exposes each one as a flow. Every save
 * replaces the whole map in a StateFlow, so each getFlow collector re-reads its id after any save.
 */
package com.vallelix.storage.repository.event

import com.vallelix.feature.compose.event.ComposeEventModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ComposeEventRepository @Inject constructor(
    private val networkRepositoryCo: NetworkRepositoryCo,
) {
    private val storage = MutableStateFlow(ConcurrentHashMap<String, ComposeEventModel>())

    /**
     * An id with no entry emits nothing, and a save to another id can re-emit the same event.
     */
    fun getFlow(eventEid: String): Flow<ComposeEventModel> = storage.asSharedFlow().map { it[eventEid] }.filterNotNull()

    fun save(eventEid: String, event: ComposeEventModel) {
        // Copying matters because StateFlow skips values equal to the current one, so changing the
        // held map in place would notify no collector.
        val new = ConcurrentHashMap(storage.value)
        new[eventEid] = event

        storage.tryEmit(new)
    }

    fun get(eventEid: String): ComposeEventModel = storage.value[eventEid] ?: createDefaultEvent(eventEid)

    /**
     * This default is built anew on each get and never saved. It spans now to one hour later, and
     * its flags are false when no active network is returned.
     */
    private fun createDefaultEvent(eventEid: String) =
        LocalDateTime.now().let { now ->
            networkRepositoryCo.getActiveNetwork().let { activeNetworkResponse ->
                ComposeEventModel(
                    eid = eventEid,
                    startDate = now,
                    endDate = now.plusHours(1),
                    isAllDay = false,
                    isCommentable = activeNetworkResponse?.isCommentsAllowed ?: false,
                    isReactable = activeNetworkResponse?.isReactionsAllowed ?: false,
                )
            }
        }
}
