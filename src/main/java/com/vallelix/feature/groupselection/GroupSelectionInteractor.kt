/*
 * Routes one stream of group-selection actions to three feature interactors by the action's
 * collection type, then merges their result flows into a single output. Each sub-interactor gets
 * the same upstream flow, filtered by one of the private type predicates below, so each one sees
 * only its own actions. Results are emitted in whatever order the three branches produce them, not
 * in action order. An action whose type matches none of the predicates is dropped and yields no
 * result.
 */
package com.vallelix.feature.groupselection

import com.vallelix.feature.groupselection.peoplefilter.GroupSelectionForPeopleFilterInteractor
import com.vallelix.feature.groupselection.recipients.GroupSelectionForRecipientPickerInteractor
import com.vallelix.feature.groupselection.taskassignees.GroupSelectionForTaskAssigneesInteractor
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class GroupSelectionInteractor @Inject constructor(
    private val peopleFilterInteractor: GroupSelectionForPeopleFilterInteractor,
    private val recipientInteractor: GroupSelectionForRecipientPickerInteractor,
    private val taskAssigneesInteractor: GroupSelectionForTaskAssigneesInteractor
) : CoInteractor<GroupSelectionAction, GroupSelectionResult> {

    override fun actionProcessor(action: Flow<GroupSelectionAction>): Flow<GroupSelectionResult> {
        // Each of the three filtered flows collects `action` on its own, so a cold upstream is
        // collected once per branch.
        return merge(
            peopleFilterInteractor.actionProcessor(action.filter { it.type.isFilterType }),
            recipientInteractor.actionProcessor(action.filter { it.type.isRecipientPickerType }),
            taskAssigneesInteractor.actionProcessor(action.filter { it.type.isTaskAssigneesFilterType })
        )
    }

    /**
     * Covers the five recipient-picker variants (tasks, updates, news, events, polls); a picker
     * type not listed here reaches no interactor.
     */
    private val GroupSelectionCollectionType.isRecipientPickerType: Boolean
        get() = this is GroupSelectionCollectionType.RecipientPickerForTasks
                || this is GroupSelectionCollectionType.RecipientPickerForUpdates
                || this is GroupSelectionCollectionType.RecipientPickerForNews
                || this is GroupSelectionCollectionType.RecipientPickerForEvents
                || this is GroupSelectionCollectionType.RecipientPickerForPolls

    private val GroupSelectionCollectionType.isFilterType: Boolean
        get() = this is GroupSelectionCollectionType.PeopleFilter

    /**
     * Only the task-detail assignees filter goes to the task-assignees interactor; other filter
     * types use the two predicates above.
     */
    private val GroupSelectionCollectionType.isTaskAssigneesFilterType: Boolean
        get() = this is GroupSelectionCollectionType.TaskDetailAssigneesFilter
}
