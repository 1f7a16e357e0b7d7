/*
 * Shows search suggestion rows in a recycler list. The delegate claims every SuggestionUiModel
 * item, inflates a row binding and hands each bind to its view holder. The holder keeps the last
 * bound item so that its single click listener reports that item and the current adapter position
 * to the constructor callback. Each icon is either a remote URL that Glide loads with a circle
 * crop, or a local layered drawable that is tinted first and then loaded through Glide.
 */
package com.vallelix.feature.search.global.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.api.GlideRequest
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SuggestionUiModel
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemSuggestionBinding

class SearchSuggestionItemDelegate(
    private val suggestionItemClickListener: (SuggestionUiModel, position: Int) -> Unit
) : AdapterDelegate<SuggestionUiModel, SearchSuggestionItemDelegate.ViewHolder> {

    /**
     * The view type comes from the hash code of the delegate class, so every instance of this
     * delegate reports the same type.
     */
    override fun getViewType(): Int = SearchSuggestionItemDelegate::class.java.hashCode()
    override fun isForViewType(item: Any, position: Int) = item is SuggestionUiModel
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemSuggestionBinding.inflate(parent.context.getInflater(), parent, false))

    override fun onBindViewHolder(item: SuggestionUiModel, holder: ViewHolder) {
        holder.bindTo(item)
    }

    inner class ViewHolder(private val binding: ItemSuggestionBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var item: SuggestionUiModel

        init {
            // The listener is set once per holder and reads item only when a click happens, so a
            // recycled holder reports whatever it was bound to last; a click before the first
            // bindTo would throw, because item is lateinit.
            itemView.setOnClickListener { suggestionItemClickListener.invoke(item, adapterPosition) }
        }

        fun bindTo(item: SuggestionUiModel) {
            this.item = item
            binding.primaryTextView.text = item.primaryText
            binding.secondaryTextView.text = item.secondaryText
            // Blank text, including text that is only spaces, hides the secondary line so the row
            // shows the primary text alone.
            binding.secondaryTextView.setVisible(item.secondaryText.isNotBlank())

            glideRequest(item.image).into(binding.suggestionIconImageView)
        }

        /**
         * The when has no else branch, so the Api and Local cases together cover every image
         * source.
         */
        private fun glideRequest(source: SearchItemUiModel.ImageSource): GlideRequest<Drawable> {
            return when (source) {
                is SearchItemUiModel.ImageSource.Api -> {
                    GlideApp.with(itemView)
                        .load(source.url)
                        .circleCrop()
                }

                is SearchItemUiModel.ImageSource.Local -> {
                    // Local icons are layered drawables: tint the background and foreground layers separately
                    val drawable = ContextCompat.getDrawable(itemView.context, source.iconId) as LayerDrawable

                    // findDrawableByLayerId returns null when no layer has that id, so this cast
                    // throws if the background layer is missing or is not a GradientDrawable,
                    // while the foreground below uses a safe call and is simply skipped.
                    val backgroundDrawable = drawable.findDrawableByLayerId(R.id.iconBackground) as GradientDrawable
                    backgroundDrawable.setTint(itemView.context.getColorCompat(R.color.suggestion_icon_background))

                    val foregroundDrawable = drawable.findDrawableByLayerId(R.id.iconForeground)
                    foregroundDrawable?.setTint(itemView.context.getColorCompat(R.color.white))

                    GlideApp.with(itemView).load(drawable)
                }
            }
        }
    }
}
