/*
 * Handles the option a user picks from the message options sheet for one task in the task list,
 * calling back into the owning TasksListFragment. Duplicate and edit become TaskOperations sent to
 * the fragment's listener. Delete, and edits of group tasks with several recipients, go through
 * confirmation dialogs first. Translation requests go to the view model. The closure holds the
 * task and fragment it was created with, so it only ever acts on that task.
 */
package com.vallelix.ui.fragments.tasks

import com.vallelix.extensions.sendAnalyticsForInitiateTaskEditing
import com.vallelix.extensions.sendAnalyticsForInitiateTaskRemoval
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.models.TaskUiModel

class TasksListFragmentShowTaskOptionsClosure(
    private val task: TaskUiModel.TaskItemUiModel,
    private val fragment: TasksListFragment
) : MessageOptionsFragment.ActionsListener {

    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            // Duplicate sends no analytics event here, unlike edit and delete.
            OptionType.DUPLICATE -> {
                val action = TaskOperation.Duplicate(
                    taskId = task.eid,
                    taskType = task.taskType.type,
                    origin = "task list"
                )
                fragment.listener.performTaskOperation(action)
            }
            OptionType.EDIT -> {
                fragment.analyticsWrapper.sendAnalyticsForInitiateTaskEditing(task.taskType.type)
                // Group tasks with several recipients need confirmation before editing, while
                // other tasks open the editor directly.
                if (task.isMultipleRecipientsForGroupTask) {
                    fragment.showEditTaskConfirmation(task)
                } else {
                    fragment.listener.performTaskOperation(
                        TaskOperation.Edit(
                            taskId = task.eid,
                            taskType = task.taskType.type
                        )
                    )
                }
            }
            OptionType.DELETE -> {
                fragment.analyticsWrapper.sendAnalyticsForInitiateTaskRemoval(task.taskType.type)
                fragment.showRemoveTaskConfirmationDialog(task)
            }
            // The task eid is passed as the message eid, so tasks are translated like messages.
            OptionType.TRANSLATE -> {
                fragment.viewModel.translate(
                    networkEid = fragment.networkEid,
                    messageEid = task.eid
                )
            }
            OptionType.REMOVE_TRANSLATION -> {
                fragment.viewModel.removeTranslation(
                    messageEid = task.eid
                )
            }
            else -> {
            }
        }
    }
}
