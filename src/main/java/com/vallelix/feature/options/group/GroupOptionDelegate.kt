/*
 * Adapter delegate that claims every GroupOptionUiModel item, inflates an option row into a
 * GroupOptionViewHolder and binds items to it. The click handler given here is passed to each view
 * holder, so a tap on any row reports that row's option type.
 */
package com.vallelix.feature.options.group

import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.GroupOptionType
import nl.vallelix.vallelix.databinding.ItemGroupOptionBinding

class GroupOptionDelegate(private val clickHandler: (GroupOptionType) -> Unit) :
    AdapterDelegate<GroupOptionUiModel, GroupOptionViewHolder> {
    /**
     * Derived from the class's hash, so every instance of this delegate reports the same view
     * type.
     */
    override fun getViewType() = GroupOptionDelegate::class.java.hashCode()

    override fun isForViewType(data: Any, position: Int) = data is GroupOptionUiModel

    override fun onCreateViewHolder(parent: ViewGroup): GroupOptionViewHolder {
        val context = parent.context
        val binding = ItemGroupOptionBinding.inflate(context.inflater, parent, false)
        return GroupOptionViewHolder(binding, clickHandler)
    }

    override fun onBindViewHolder(data: GroupOptionUiModel, viewHolder: GroupOptionViewHolder) {
        viewHolder.bindTo(data)
    }
}
