/*
 * Holds one option row. The container's click listener is set once at construction and reads the
 * most recently bound model, so a recycled holder always reports the type of the item it currently
 * shows.
 */
package com.vallelix.feature.options.group

import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.isVisible
import com.vallelix.module.data.model.domain.GroupOptionType
import nl.vallelix.vallelix.databinding.ItemGroupOptionBinding

class GroupOptionViewHolder(
    private val binding: ItemGroupOptionBinding,
    clickHandler: (GroupOptionType) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var groupOptionUiModel: GroupOptionUiModel

    /**
     * A click before the first bindTo call fails, because the lateinit model has not been set yet.
     */
    init {
        binding.groupOptionContainer.setOnClickListener {
            clickHandler.invoke(groupOptionUiModel.type)
        }
    }

    fun bindTo(groupOptionUiModel: GroupOptionUiModel) {
        this.groupOptionUiModel = groupOptionUiModel
        with(binding) {
            groupOptionIcon.setImageResource(groupOptionUiModel.icon)
            groupOptionText.setText(groupOptionUiModel.title)
            groupOptionDescription.isVisible = !groupOptionUiModel.description.isNullOrBlank()
            groupOptionDescription.setText(groupOptionUiModel.description)
        }
    }
}
