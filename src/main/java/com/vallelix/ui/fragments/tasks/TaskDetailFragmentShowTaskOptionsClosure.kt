/*
 * Reacts to the option chosen for a task from the message options menu, using the captured task
 * and calling back into TaskDetailFragment for analytics, dialogs, navigation and translation.
 * Option types not matched here do nothing.
 */
package com.vallelix.ui.fragments.tasks

import com.vallelix.extensions.sendAnalyticsForInitiateTaskEditing
import com.vallelix.extensions.sendAnalyticsForInitiateTaskRemoval
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.models.TaskDetailUiModel

class TaskDetailFragmentShowTaskOptionsClosure(
    private val task: TaskDetailUiModel,
    private val fragment: TaskDetailFragment,
) : MessageOptionsFragment.ActionsListener {

    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        when (actionData.optionType) {
            // Duplicating goes straight to the operation, with no analytics event and no
            // confirmation; the origin string marks the detail screen.
            OptionType.DUPLICATE -> {
                val action = TaskOperation.Duplicate(
                    taskId = task.eid,
                    taskType = task.taskType.type,
                    origin = "task details"
                )
                fragment.listener.performTaskOperation(action)
            }

            OptionType.EDIT -> {
                // The analytics event is sent before branching, so it fires whether or not a later
                // confirmation is accepted.
                fragment.analyticsWrapper.sendAnalyticsForInitiateTaskEditing(task.taskType.type)
                if (task.isMultipleRecipientsForGroupTask) {
                    fragment.showEditTaskConfirmation(task)
                } else {
                    fragment.listener.performTaskOperation(TaskOperation.Edit(task.eid, task.taskType.type))
                }
            }

            // Deletion never runs directly here; it always goes through the confirmation dialog.
            OptionType.DELETE -> {
                fragment.analyticsWrapper.sendAnalyticsForInitiateTaskRemoval(task.taskType.type)
                fragment.showRemoveTaskConfirmationDialog(task)
            }

            OptionType.TRANSLATE ->
                fragment.viewModel.translate(fragment.networkEid, task.eid)

            OptionType.REMOVE_TRANSLATION ->
                fragment.viewModel.removeTranslation(task.eid)

            else -> { /* NO-OP */ }
        }
    }
}
