/*
 * Binds task rows for a DelegatableAdapter and turns taps into the three callbacks it is built
 * with. Its view type comes from the item class. Each holder keeps the last item bound, so the
 * click listeners, set once, act on the task now shown. The check box reports its new state; a row
 * tap opens the task, while a long press and the more icon share one action.
 */
package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.loadNetworkImageWithCropping
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.TaskUiModel.TaskItemUiModel
import nl.vallelix.vallelix.databinding.RowTaskBinding

/**
 * One task row: status check box, title, due date, recipients and a more button.
 */
class TaskDelegate(
    private val onClickCompletion: (TaskItemUiModel, Boolean) -> Unit,
    private val onClickItem: (TaskItemUiModel) -> Unit,
    private val onLongClickItem: (TaskItemUiModel) -> Unit,
) : AdapterDelegate<TaskItemUiModel, TaskDelegate.ViewHolder> {

    /**
     * The hash of the class object stays the same while the process runs, so the adapter can match
     * this delegate again when it creates holders.
     */
    override fun getViewType() = TaskItemUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is TaskItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(RowTaskBinding.inflate(parent.context.getInflater(), parent, false))

    override fun onBindViewHolder(item: TaskItemUiModel, holder: ViewHolder) = holder.bind(item)

    inner class ViewHolder(private val binding: RowTaskBinding) : RecyclerView.ViewHolder(binding.root) {

        // The listeners read this at click time, so a recycled holder reports the task bound last,
        // not the first.
        private lateinit var item: TaskItemUiModel

        init {
            itemView.setOnClickListener { onClickItem(item) }
            itemView.setOnLongClickListener {
                onLongClickItem(item)
                // Returning true consumes the long press, so no plain click follows it.
                true
            }
            binding.taskMoreIcon.setOnClickListener { onLongClickItem(item) }
            // A click, not a check change, so rebinding a recycled row reports nothing.
            binding.completedCheckBox.setOnClickListener {
                // isChecked already holds the toggled state when this runs, so the callback gets
                // the value the user chose.
                onClickCompletion(item, binding.completedCheckBox.isChecked)
            }
        }

        fun bind(item: TaskItemUiModel) {
            this.item = item
            with(binding) {
                titleTextView.text = item.translation?.title ?: item.title
                translationIconView.root.setVisible(item.translation != null)
                completedCheckBox.isChecked = item.isCompleted
                // When the status may not change, the box is disabled and takes no clicks.
                completedCheckBox.isEnabled = item.isAllowedToChangeStatus
                dueDateTextView.text = item.dueDateText
                dueDateTextView.setVisible(!item.dueDateText.isNullOrEmpty())
                attachmentsImageViewNew.setVisible(item.hasAttachments)
                taskMoreIcon.setVisible(item.showMoreIcon)
                groupNameTextView.text = item.recipientGroupName ?: item.assignedToLabel
                groupIconImageView.setVisible(item.showSharedIcon)
                avatarImageContainer.setVisible(!item.firstAvatarUrl.isNullOrEmpty())
                avatarImageView.loadNetworkImageWithCropping(item.firstAvatarUrl)
                secondAvatarImageContainer.setVisible(!item.secondAvatarUrl.isNullOrEmpty())
                secondAvatarImageView.loadNetworkImageWithCropping(item.secondAvatarUrl)
                includeAssigneeCountView.assigneeCountTextView.text = item.assigneeCountText
                includeAssigneeCountView.root.setVisible(!item.assigneeCountText.isNullOrEmpty())
            }
        }
    }
}
