/*
 * Adapter delegate for section title rows in global search. It claims SearchTitleSectionUiModel
 * items, inflates the section layout into a separate GlobalSearchTitleSectionViewHolder and
 * forwards each bind to that holder's bindTo.
 */
package com.vallelix.feature.search.global.adapter

import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.feature.search.global.SearchTitleSectionUiModel
import nl.vallelix.vallelix.databinding.SectionSearchResultBinding

class GlobalSearchTitleSectionDelegate :
    AdapterDelegate<SearchTitleSectionUiModel, GlobalSearchTitleSectionViewHolder> {

    /**
     * Keyed by this class's hash so title rows get a view type distinct from other delegate
     * classes.
     */
    override fun getViewType(): Int = this::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is SearchTitleSectionUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): GlobalSearchTitleSectionViewHolder {
        return GlobalSearchTitleSectionViewHolder(
            SectionSearchResultBinding.inflate(parent.context.getInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(item: SearchTitleSectionUiModel, holder: GlobalSearchTitleSectionViewHolder) {
        holder.bindTo(item)
    }
}
