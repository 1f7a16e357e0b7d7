/*
 * Shows a recipient as a row with a circular avatar and a name, and reports taps on the row with
 * the bound model. The holder is inner, so its click listener, set once in init, can call the
 * delegate's callback. The listener reads the item property at tap time, so the callback gets the
 * model from the latest bind. The status and description views of the group-row layout are hidden
 * once per holder, and bind never shows them.
 */
package com.vallelix.controller.adapter.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.api.GlideApp
import com.vallelix.extensions.getInflater
import com.vallelix.ui.models.RecipientItemUiModel

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowGroupItemBinding

class RecipientItemDelegate(
    private val recipientClickListener: (RecipientItemUiModel) -> Unit
) : AdapterDelegate<RecipientItemUiModel, RecipientItemDelegate.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(RowGroupItemBinding.inflate(parent.context.getInflater(), parent, false))

    override fun onBindViewHolder(item: RecipientItemUiModel, holder: ViewHolder) = holder.bind(item)

    override fun getViewType(): Int = RecipientItemUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int): Boolean = item is RecipientItemUiModel

    inner class ViewHolder(private val binding: RowGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {

        lateinit var item: RecipientItemUiModel

        init {
            binding.root.setOnClickListener {
                recipientClickListener(item)
            }

            binding.statusContainerLinearLayout.visibility = View.GONE
            binding.groupDescriptionTextView.visibility = View.GONE
        }

        fun bind(item: RecipientItemUiModel) {
            this.item = item
            // Glide shows a grey circle while the avatar loads and crops the result to a circle.
            GlideApp.with(binding.root)
                .load(item.avatar)
                .placeholder(R.drawable.grey_circle)
                .circleCrop()
                .into(binding.groupAvatar.target)
            binding.groupNameTextView.text = item.name
        }
    }
}
