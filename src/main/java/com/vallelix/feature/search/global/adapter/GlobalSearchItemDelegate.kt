/*
 * Draws result rows of global search. The delegate claims SearchItemUiModel items, inflates the
 * result layout and hands binding to its view holder. The holder keeps the last bound model, so a
 * tap reports that model and the row's current adapter position to the listener.
 */
package com.vallelix.feature.search.global.adapter

import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.getInflater
import com.vallelix.feature.search.global.SearchItemUiModel
import android.view.ViewGroup
import nl.vallelix.vallelix.databinding.ItemSearchResultBinding

class GlobalSearchItemDelegate(
    private val searchItemClickListener: (SearchItemUiModel, Int) -> Unit
) : AdapterDelegate<SearchItemUiModel, GlobalSearchItemDelegate.ViewHolder> {

    override fun getViewType(): Int = this::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is SearchItemUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemSearchResultBinding.inflate(parent.context.getInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(item: SearchItemUiModel, holder: ViewHolder) {
        holder.bindTo(item)
    }

    inner class ViewHolder(private val binding: ItemSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Must be assigned by bindTo before the click listener reads it.
         */
        private lateinit var item: SearchItemUiModel

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects moves since binding; it
                // can be RecyclerView.NO_POSITION while the row is being removed.
                searchItemClickListener.invoke(item, adapterPosition)
            }
        }

        fun bindTo(item: SearchItemUiModel) {
            this.item = item

            binding.itemSearchPrimaryTextView.text = item.primaryText
            binding.itemSearchSecondaryTextView.text = item.secondaryText

            binding.itemSearchBodyTextView.text = item.body
            // The body view is hidden when body is null, empty or only whitespace.
            binding.itemSearchBodyTextView.setVisible(!item.body.isNullOrBlank())

            // Both branches yield a Glide request that loads into the same image view. Remote URLs
            // are cropped to a circle, and local drawable ids are shown uncropped.
            when (val image = item.image) {
                is SearchItemUiModel.ImageSource.Api -> GlideApp.with(itemView)
                    .load(image.url)
                    .circleCrop()
                is SearchItemUiModel.ImageSource.Local -> GlideApp.with(itemView)
                    .load(image.iconId)
            }.into(binding.itemSearchImageView)
        }
    }
}
