/*
 * Binds task assignee rows for a delegate-based RecyclerView adapter. The delegate claims any
 * TaskAssigneeUiModel item, inflates a basic list row for it and hands binding to the view holder.
 * The holder loads the avatar as a circle and fills in the name and description. A row click
 * passes on the model that was last bound to that row.
 */
package com.vallelix.feature.tasks.assignees

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowItemOfBasicListBinding

class TaskAssigneeDelegate(private val onAssigneeClick: (TaskAssigneeUiModel) -> Unit) :
    AdapterDelegate<TaskAssigneeUiModel, TaskAssigneeDelegate.ViewHolder> {

    /**
     * The view type is the model class's hash code, so it is the same for every
     * TaskAssigneeUiModel item.
     */
    override fun getViewType() = TaskAssigneeUiModel::class.java.hashCode()
    override fun isForViewType(item: Any, position: Int) = item is TaskAssigneeUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val binding = RowItemOfBasicListBinding.inflate(context.inflater, parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: TaskAssigneeUiModel, holder: ViewHolder) = holder.bind(item)

    inner class ViewHolder(private val binding: RowItemOfBasicListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private lateinit var assignee: TaskAssigneeUiModel

        init {
            // The listener is attached once per holder and reads assignee only when clicked, so a
            // recycled row reports whatever bind stored most recently.
            binding.root.setOnClickListener { onAssigneeClick(assignee) }
        }

        fun bind(assignee: TaskAssigneeUiModel) {
            this.assignee = assignee

            GlideApp.with(itemView)
                .load(assignee.avatarUrl)
                .placeholder(R.drawable.icons_user_avatar_placeholder)
                .dontAnimate()
                .circleCrop()
                .into(binding.avatarImage.avatarImage)

            with(binding) {
                basicRowItemName.text = assignee.name
                basicRowItemDescription.run {
                    // An empty description is set to GONE rather than INVISIBLE, so the second
                    // line takes no space.
                    visibility = if (assignee.description.isNotEmpty()) View.VISIBLE else View.GONE
                    text = assignee.description
                }
            }
        }
    }
}
