/*
 * Plugs new-feature rows into the delegate-based adapter: it claims items that are
 * NewFeatureUiModel, inflates the row binding, and builds a holder that receives the click
 * listener passed to this delegate.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.vallelix.databinding.ItemNewFeatureBinding

class NewFeatureDelegate(
    private val newFeatureClickListener: (NewFeatureUiModel) -> Unit
) : AdapterDelegate<NewFeatureUiModel, NewFeatureViewHolder> {
    /**
     * The view type comes from the delegate class's hash code, so every instance of this delegate
     * reports the same type.
     */
    override fun getViewType(): Int = this::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is NewFeatureUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): NewFeatureViewHolder {
        val binding = ItemNewFeatureBinding.inflate(parent.context.inflater, parent, false)
        return NewFeatureViewHolder(binding, newFeatureClickListener)
    }

    override fun onBindViewHolder(item: NewFeatureUiModel, holder: NewFeatureViewHolder) {
        holder.bindTo(item)
    }
}
