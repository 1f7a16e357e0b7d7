/*
 * Holds the recipient lists for group selection of task assignees in memory, each in its own
 * MutableStateFlow. saveGroupAssignees replaces all five, and clear resets them to empty. Callers
 * observe them through read-only flows or, for business units, a one-off lookup.
 */
package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import com.vallelix.module.data.model.domain.RecipientModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

@Singleton
class GroupSelectionTaskAssigneesRepository @Inject constructor() {

    private val businessUnits = MutableStateFlow<List<RecipientModel>>(emptyList())
    private val businessUnitRecipients = MutableStateFlow<List<RecipientModel>>(emptyList())
    private val departments = MutableStateFlow<List<RecipientModel>>(emptyList())
    private val localDepartments = MutableStateFlow<Map<String, List<RecipientModel>>>(emptyMap())
    private val groups = MutableStateFlow<List<RecipientModel>>(emptyList())

    fun saveGroupAssignees(
        businessUnits: List<RecipientModel>,
        businessUnitRecipients: List<RecipientModel>,
        departments: List<RecipientModel>,
        localDepartments: Map<String, List<RecipientModel>>,
        groups: List<RecipientModel>,
    ) {
        // Each assignment updates its StateFlow separately, so a concurrent collector can briefly
        // see some lists new and others still old.
        this.businessUnits.value = businessUnits
        this.businessUnitRecipients.value = businessUnitRecipients
        this.departments.value = departments
        this.localDepartments.value = localDepartments
        this.groups.value = groups
    }

    /**
     * Reads the current snapshot rather than a flow, and gives null when nothing matches,
     * including before the first save.
     */
    fun getBusinessUnit(groupEid: String): RecipientModel? = businessUnits.value.firstOrNull { it.eid == groupEid }
    fun getBusinessUnitRecipientsFlow() = businessUnitRecipients.asStateFlow()
    fun getBusinessUnitsFlow() = businessUnits.asStateFlow()
    fun getDepartmentsFlow() = departments.asStateFlow()
    /**
     * Gives an empty list when the parent has no entry, and may repeat an equal list when only
     * another parent's entry changes.
     */
    fun getLocalDepartmentsFlow(parentGroupEid: String): Flow<List<RecipientModel>> = localDepartments
        .asStateFlow()
        .map { dep -> dep[parentGroupEid].orEmpty() }

    fun getGroupsFlow() = groups.asStateFlow()

    fun clear() {
        businessUnits.value = listOf()
        businessUnitRecipients.value = listOf()
        departments.value = listOf()
        localDepartments.value = mapOf()
        groups.value = listOf()
    }
}
