/*
 * Shows the header row for the typed query at the top of the suggestion list. The delegate claims
 * SuggestionQueryUiModel items, and the holder stores the bound model so its click listener can
 * pass that model's query string, not a position, to the callback.
 */
package com.vallelix.feature.search.global.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.feature.search.global.SuggestionQueryUiModel
import nl.vallelix.vallelix.databinding.ItemSearchHeaderWithQueryBinding

class SearchSuggestionQueryHeaderDelegate(
    private val clickListener: (query: String) -> Unit
) : AdapterDelegate<SuggestionQueryUiModel, SearchSuggestionQueryHeaderDelegate.ViewHolder> {

    /**
     * Unlike the suggestion delegate, this view type is keyed on the model class hash rather than
     * on the delegate class.
     */
    override fun getViewType(): Int = SuggestionQueryUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is SuggestionQueryUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemSearchHeaderWithQueryBinding.inflate(parent.context.getInflater(), parent, false))

    override fun onBindViewHolder(item: SuggestionQueryUiModel, holder: ViewHolder) {
        holder.bindTo(item)
    }

    inner class ViewHolder(private val binding: ItemSearchHeaderWithQueryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var item: SuggestionQueryUiModel

        init {
            // This listener is installed once and reads the lateinit item when clicked, so it
            // needs bindTo to have run first.
            itemView.setOnClickListener {
                clickListener.invoke(item.query)
            }
        }

        fun bindTo(item: SuggestionQueryUiModel) {
            this.item = item
            binding.queryHeaderTextView.text = item.suggestionHeaderText
        }
    }
}
