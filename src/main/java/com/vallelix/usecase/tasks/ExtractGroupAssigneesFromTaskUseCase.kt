package com.vallelix.usecase.tasks

import javax.inject.Inject

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.task.GroupSelectionTaskAssigneesRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.first

/**
 * Represents a use case for extracting group assignees from a task model and saving them
 * in a repository.
 *
 * @param groupSelectionTaskAssigneesRepository The repository to store the extracted group assignees.
 * @param taskRepository The repository to access task data.
 * @param sharedStorageUtils Utility class for accessing shared storage.
 */
class ExtractGroupAssigneesFromTaskUseCase @Inject constructor(
    private val groupSelectionTaskAssigneesRepository: GroupSelectionTaskAssigneesRepository,
    private val taskRepository: TaskRepository,
    private val sharedStorageUtils: SharedStorageUtils
) {

    private var cachedTaskEid: String? = null

    /**
     * Executes the use case for the given task EID.
     *
     * @param cachedTaskEid The EID of the task to extract assignees from. Nothing is done if it equals the last processed one.
     */
    suspend fun execute(cachedTaskEid: String) {
        // Repeated calls for the same task keep the saved assignees; a null EID matches the
        // initial state, so a first call with null does nothing.
        if (cachedTaskEid == this@ExtractGroupAssigneesFromTaskUseCase.cachedTaskEid) {
            return
        }
        // The EID is recorded before loading, so if loading fails a retry with the same EID
        // returns early.
        this@ExtractGroupAssigneesFromTaskUseCase.cachedTaskEid = cachedTaskEid

        // Old assignees are cleared before the task loads, so an earlier task's groups never mix
        // with this one's.
        groupSelectionTaskAssigneesRepository.clear()
        // Suspends until the repository emits a present task; networkEid must already be set or
        // this throws.
        val task = taskRepository.getSingleTaskFlow(
            sharedStorageUtils.networkEid!!,
            cachedTaskEid
        ).filterSome().first()

        val (businessUnits, businessUnitsAssignees) = generateBusinessUnits(task)
        val departments = task.recipients.filter { it.groupType == GroupType.DEPARTMENT }
        // Local departments without a parent are dropped, which makes the parent!! in groupBy
        // hold.
        val localDepartments = task.recipients
            .filter { it.groupType == GroupType.LOCAL_DEPARTMENT && it.parent != null }
            .groupBy { it.parent!!.eid }
        // The null check lets the groupType!! passed to isBasicGroup hold.
        val basicGroups = task.recipients.filter { it.groupType != null && GroupType.isBasicGroup(it.groupType!!) }

        groupSelectionTaskAssigneesRepository.saveGroupAssignees(
            businessUnits,
            businessUnitsAssignees,
            departments,
            localDepartments,
            basicGroups
        )
    }

    /**
     * Extracts Business Unit assignees directly from the task model.
     *
     * This function combines assignees of type BUSINESS_UNIT with the BUSINESS_UNIT parents of assignees
     * that are not assigned directly. It returns this combined list sorted by name, paired with the
     * directly assigned Business Units.
     */
    private fun generateBusinessUnits(task: TaskModel): Pair<List<RecipientModel>, List<RecipientModel>> {
        val businessUnitsAssignees = task.recipients.filter { it.groupType == GroupType.BUSINESS_UNIT }

        // Parents come only from recipients that list one, and only BUSINESS_UNIT parents are
        // kept.
        val extractedParentGroups = task.recipients.mapNotNull { it.parent }.filter { it.groupType == GroupType.BUSINESS_UNIT }
        // Parents already assigned directly are skipped so they appear once; several children with
        // the same parent add it only once.
        val filteredParentGroups = extractedParentGroups.filter { parent -> businessUnitsAssignees.none { it.eid == parent.eid } }
            .distinctBy { it.eid }

        val businessUnits = buildList {
            addAll(businessUnitsAssignees)
            addAll(filteredParentGroups)
        }.sortedBy { it.name }

        return Pair(businessUnits, businessUnitsAssignees)
    }
}
