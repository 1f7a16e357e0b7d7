/*
 * Shows one new-feature row and reports clicks on it. The click listener is set once in init and
 * reads whichever model the last bindTo stored, so one holder can be rebound to other items.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import androidx.recyclerview.widget.RecyclerView
import nl.vallelix.vallelix.databinding.ItemNewFeatureBinding

class NewFeatureViewHolder(
    private val binding: ItemNewFeatureBinding,
    newFeatureClickListener: (NewFeatureUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bindTo. A click before the first bind throws, because this lateinit property is still
     * uninitialized.
     */
    private lateinit var newFeatureUiModel: NewFeatureUiModel

    init {
        itemView.setOnClickListener {
            newFeatureClickListener.invoke(newFeatureUiModel)
        }
    }

    fun bindTo(item: NewFeatureUiModel) {
        this.newFeatureUiModel = item
        binding.newFeatureTitleTextView.text = item.title
        binding.newFeatureReleaseDateTextView.text = item.releaseDate
        binding.newFeatureFontAwesomeTextView.setIcon(item.icon.toString())
    }
}
