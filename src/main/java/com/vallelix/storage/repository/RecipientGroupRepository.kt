/*
 * Holds an in-memory cache of recipient groups in four kinds (business units, departments, local
 * departments keyed by a parent eid, and plain groups), each in a MutableStateFlow so callers can
 * observe it as a Flow. Callers use saveGroups to replace a kind's data and addGroups to append to
 * it. Writes of local departments also copy their business-unit parents into the business-unit
 * set. validateCache should run before loading for a network, account or message type, since a
 * change of any of these empties all four caches. Selected eids are kept apart, survive
 * validateCache, and are resolved against the caches by getSelectedGroups.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecipientGroupRepository @Inject constructor(
    @IoDispatcher val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Chooses which of the four caches a save, add or flow call works on.
     */
    enum class GroupRecipientType {
        BUSINESS_UNITS,
        DEPARTMENTS,
        LOCAL_DEPARTMENTS,
        GROUPS
    }

    /**
     * Key of the last validateCache call; all null at first, so the first call always counts as a
     * change.
     */
    private var cachedNetworkEid: String? = null
    private var cachedAccountId: String? = null
    private var cachedMessageType: MessageModel.Type? = null

    private val businessUnits = MutableStateFlow(emptySet<RecipientGroupModel>())
    private val departments = MutableStateFlow(emptyList<RecipientGroupModel>())
    /**
     * Maps a parent eid, or the caller's filter, to the local departments stored under it.
     */
    private val localDepartments = MutableStateFlow(emptyMap<String, List<RecipientGroupModel>>())
    private val groups = MutableStateFlow(emptyList<RecipientGroupModel>())
    private val selectedGroupsEids = MutableStateFlow(emptySet<String>())

    /**
     * Searches business units only, not the other caches.
     */
    fun getParentGroup(groupEid: String): RecipientGroupModel? = businessUnits.value.find { it.eid == groupEid }

    /**
     * Departments and groups are replaced outright, while business units are merged into the
     * existing set.
     */
    fun saveGroups(groupRecipientType: GroupRecipientType, filter: String?, groups: List<RecipientGroupModel>) {
        when (groupRecipientType) {
            GroupRecipientType.BUSINESS_UNITS ->
                saveBusinessUnits(groups)

            GroupRecipientType.DEPARTMENTS ->
                departments.update { groups }

            GroupRecipientType.LOCAL_DEPARTMENTS -> {
                localDepartments.update { map ->
                    map.toMutableMap().apply {
                        // With no filter, entries without a parent eid are dropped and the rest
                        // are keyed by parent: A(P1), B(P1), C(P2) becomes {P1: [A, B], P2: [C]}.
                        // putAll replaces only those keys, so other parents keep their lists.
                        if (filter == null) {
                            groups
                                .filter { it.parent?.eid != null }
                                .groupBy { it.parent!!.eid }
                                .let { putAll(it) }
                        } else {
                            // With a filter, the whole list goes under that key whatever each
                            // entry's parent is.
                            put(filter, groups)
                        }
                    }
                }
                extractBusinessUnits(groups)
            }

            GroupRecipientType.GROUPS ->
                this.groups.update { groups }
        }
    }

    fun addGroups(groupRecipientType: GroupRecipientType, filter: String?, groups: List<RecipientGroupModel>) {
        when (groupRecipientType) {
            GroupRecipientType.BUSINESS_UNITS ->
                saveBusinessUnits(groups)

            GroupRecipientType.DEPARTMENTS ->
                departments.update { list -> list.toMutableList().apply { addAll(groups) } }

            GroupRecipientType.LOCAL_DEPARTMENTS -> {
                // Unlike saveGroups, a null filter makes this a no-op for local departments.
                filter ?: return
                localDepartments.update { map ->
                    map.toMutableMap().apply {
                        // Appends to the list under the filter, or starts one with these groups.
                        put(filter, get(filter)?.toMutableList()?.apply { addAll(groups) } ?: groups)
                    }
                }
                extractBusinessUnits(groups)
            }

            GroupRecipientType.GROUPS ->
                this.groups.update { list -> list.toMutableList().apply { addAll(groups) } }
        }
    }

    fun getGroupsFlow(groupRecipientType: GroupRecipientType, filter: String?): Flow<List<RecipientGroupModel>> =
        when (groupRecipientType) {
            GroupRecipientType.BUSINESS_UNITS ->
                businessUnits.asStateFlow().map { it.toList() }

            GroupRecipientType.DEPARTMENTS ->
                departments.asStateFlow()

            GroupRecipientType.LOCAL_DEPARTMENTS -> {
                // Throws IllegalArgumentException when no parent filter is given.
                requireNotNull(filter) { "Group type is LD but parent is null!" }
                RecipientGroupRepositoryGetGroupsFlowInlinedMapClosure2(
                    localDepartments.asStateFlow(),
                    filter
                )
            }

            GroupRecipientType.GROUPS ->
                groups.asStateFlow()
        }

    fun getSelectedGroupEidsFlow(): Flow<List<String>> =
        RecipientGroupRepositoryGetSelectedGroupEidsFlowInlinedMapClosure(selectedGroupsEids.asStateFlow())

    fun validateCache(networkEid: String, accountId: String, messageType: MessageModel.Type) {
        // Any one differing value clears all four group caches, but the selected eids are left as
        // they are.
        if (networkEid != cachedNetworkEid || accountId != cachedAccountId || messageType != cachedMessageType) {
            businessUnits.update { emptySet() }
            departments.update { emptyList() }
            localDepartments.update { emptyMap() }
            groups.update { emptyList() }
            cachedNetworkEid = networkEid
            cachedAccountId = accountId
            cachedMessageType = messageType
        }
    }

    fun selectGroup(groupEid: String) =
        selectedGroupsEids.update { set -> set.toMutableSet().apply { add(groupEid) } }

    fun unselectGroup(groupEid: String) =
        selectedGroupsEids.update { set -> set.toMutableSet().apply { remove(groupEid) } }

    fun getSelectedGroups(): List<RecipientGroupModel> {
        val filtered = mutableListOf<RecipientGroupModel>()
        val selectedGroupEids = selectedGroupsEids.value
        // Results follow the selection set's order. Eids found in no cache are skipped, and the
        // first cache that matches wins, with business units checked first.
        selectedGroupEids.forEach { selectedEid ->
            val group = businessUnits.value.find { it.eid == selectedEid }
                ?: departments.value.find { it.eid == selectedEid }
                ?: localDepartments.value.values.flatten().find { it.eid == selectedEid }
                ?: groups.value.find { it.eid == selectedEid }
            group?.let { filtered.add(it) }
        }
        return filtered
    }

    fun clearSelectedGroupEids() =
        selectedGroupsEids.update { emptySet() }

    /**
     * The merged set is rebuilt with a case-insensitive name comparator, so "Sales" and "sales"
     * count as one entry and only the one already held is kept.
     */
    private fun saveBusinessUnits(localBusinessUnits: List<RecipientGroupModel>) {
        businessUnits.update { set ->
            // Kept sorted by name, ignoring case
            set.toMutableSet()
                .apply {
                    addAll(localBusinessUnits)
                }
                .toSortedSet(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        }
    }

    private fun extractBusinessUnits(allGroups: List<RecipientGroupModel>) {
        businessUnits.update { bUnits ->
            bUnits.toMutableSet().apply {
                // Only parents whose type is BUSINESS_UNIT are added. A plain mutable set is
                // returned, so these land after the existing entries rather than in name order.
                addAll(allGroups.filter { it.parent?.groupType == GroupType.BUSINESS_UNIT }.mapNotNull { it.parent })
            }
        }
    }
}
