/*
 * Draws the show-all row of a global search section. The delegate claims
 * SearchShowAllSectionUiModel items and binds them through its view holder. The holder stores the
 * section's result type on each bind, and a tap on the card passes that type to the listener given
 * at construction.
 */
package com.vallelix.feature.search.global.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchShowAllSectionUiModel
import nl.vallelix.vallelix.databinding.ItemSearchShowAllBinding

class GlobalSearchShowAllDelegate(
    private val searchShowAllItemClickListener: (SearchItemUiModel.SearchItemType) -> Unit
) : AdapterDelegate<SearchShowAllSectionUiModel, GlobalSearchShowAllDelegate.ViewHolder> {

    override fun getViewType(): Int = this::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is SearchShowAllSectionUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemSearchShowAllBinding.inflate(parent.context.getInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(item: SearchShowAllSectionUiModel, holder: ViewHolder) {
        holder.bindTo(item)
    }

    inner class ViewHolder(private val binding: ItemSearchShowAllBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the type of the last bound item. A recycled holder takes the new type on rebind,
         * so a click reports the type of the row currently shown.
         */
        private lateinit var searchItemType: SearchItemUiModel.SearchItemType

        init {
            binding.showAllCardView.setOnClickListener {
                searchShowAllItemClickListener.invoke(searchItemType)
            }
        }

        fun bindTo(item: SearchShowAllSectionUiModel) {
            searchItemType = item.type
            binding.searchShowAllTextView.text = item.text
        }
    }
}
