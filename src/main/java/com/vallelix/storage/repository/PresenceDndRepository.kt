/*
 * Two state flows hold per-user values; each save replaces one entry, and the read methods map or
 * combine the flows, suppressing repeated values.
 */
package com.vallelix.storage.repository

import com.vallelix.service.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Latest known presence status and do-not-disturb state per user, kept in memory. A user with no
 * stored value reads as Status.Unknown and DND off.
 */
class PresenceDndRepository {
    private val presenceByUserEid = MutableStateFlow<Map<String, Status>>(emptyMap())
    private val dndByUserEid = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    fun saveUserPresence(userEid: String, status: Status) {
        // update swaps in a new map atomically, rerunning the lambda if another write raced it.
        presenceByUserEid.update { it + (userEid to status) }
    }

    fun saveUserDnd(userEid: String, enabled: Boolean) {
        // Same atomic replace as presence, on the DND map.
        dndByUserEid.update { it + (userEid to enabled) }
    }

    /**
     * Emits only when this user's value changes, not on changes for other users.
     */
    fun getDndStatusFlow(userEid: String): Flow<Boolean> =
        dndByUserEid.map { it[userEid] ?: false }.distinctUntilChanged()

    /**
     * Recomputes on a change to either map and emits a (status, dnd) pair, e.g. a saved status
     * with no DND gives (status, false).
     */
    fun getPresenceDndByUserEidFlow(userEid: String): Flow<Pair<Status, Boolean>> =
        combine(presenceByUserEid, dndByUserEid) { presence, dnd ->
            (presence[userEid] ?: Status.Unknown) to (dnd[userEid] ?: false)
        }.distinctUntilChanged()

    /**
     * One entry per requested eid, so unknown users appear with defaults; an empty list emits an
     * empty map.
     */
    fun getPresenceDndByUserEidsFlow(userEids: List<String>): Flow<Map<String, Pair<Status, Boolean>>> =
        combine(presenceByUserEid, dndByUserEid) { presence, dnd ->
            userEids.associateWith { (presence[it] ?: Status.Unknown) to (dnd[it] ?: false) }
        }.distinctUntilChanged()
}
