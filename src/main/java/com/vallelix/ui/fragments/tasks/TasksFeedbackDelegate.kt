/*
 * Renders the feedback row in the task list and reports its URL when the row is tapped. The
 * adapter routes TaskFeedbackUiModel items here through isForViewType and creates holders through
 * onCreateViewHolder. Binding only stores the item, which the click listener, set once per holder,
 * reads later.
 */
package com.vallelix.ui.fragments.tasks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.ui.models.TaskUiModel
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemFeedbackBinding
import java.net.URL

class TasksFeedbackDelegate(private val itemClickListener: (URL) -> Unit) :
    AdapterDelegate<TaskUiModel.TaskFeedbackUiModel, TasksFeedbackDelegate.ViewHolder> {
    /**
     * The class hash serves as this delegate's view type id, and it is the same for every
     * instance.
     */
    override fun getViewType() = TasksFeedbackDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is TaskUiModel.TaskFeedbackUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        return ViewHolder(ItemFeedbackBinding.inflate(context.getInflater(), parent, false))
    }

    override fun onBindViewHolder(item: TaskUiModel.TaskFeedbackUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(binding: ItemFeedbackBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var item: TaskUiModel.TaskFeedbackUiModel

        init {
            // The item is read at click time, so a tap before bind would throw on the
            // uninitialized lateinit.
            binding.feedbackContainer.setOnClickListener { itemClickListener.invoke(item.url) }
            binding.informationTextView.text = itemView.context.getString(R.string.TASKS_FEEDBACK_INFORMATION)
        }

        fun bind(item: TaskUiModel.TaskFeedbackUiModel) {
            this.item = item
        }
    }
}
