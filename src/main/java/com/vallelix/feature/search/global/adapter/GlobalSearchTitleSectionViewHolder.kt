/*
 * Binds a section title row by setting the title text and coloring it with the toolbar background
 * color from NetworkColors.
 */
package com.vallelix.feature.search.global.adapter

import androidx.recyclerview.widget.RecyclerView
import com.vallelix.feature.search.global.SearchTitleSectionUiModel
import com.vallelix.util.NetworkColors
import nl.vallelix.vallelix.databinding.SectionSearchResultBinding

class GlobalSearchTitleSectionViewHolder(
    private val binding: SectionSearchResultBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindTo(item: SearchTitleSectionUiModel) {
        // The color is read on every bind, so rebinding picks up its current value.
        binding.searchSectionTextView.setTextColor(NetworkColors.getInstance().toolbarBgColor)
        binding.searchSectionTextView.text = item.text
    }
}
