/*
 * Renders plain String items as section headers in the same lists that carry group rows. Each
 * holder inflates ItemListHeaderBinding and puts the string into textListHeader.
 */
package com.vallelix.feature.groupselection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.vallelix.databinding.ItemListHeaderBinding

internal class GroupSelectionHeaderAdapterDelegate : AdapterDelegate<String, GroupSelectionHeaderAdapterDelegate.ViewHolder> {
    /**
     * This type is derived from the class, so it is the same for every instance of this delegate.
     */
    override fun getViewType(): Int = GroupSelectionHeaderAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        // Any String item matches, so every string placed in the list is shown as a header row.
        return item is String
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding: ItemListHeaderBinding =
            ItemListHeaderBinding.inflate(parent.context.inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: String, holder: ViewHolder) = holder.bind(item)

    internal inner class ViewHolder(private val viewBinding: ItemListHeaderBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(header: String) {
            viewBinding.textListHeader.text = header
        }
    }
}
