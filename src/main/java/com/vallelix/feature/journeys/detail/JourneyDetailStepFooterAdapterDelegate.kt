/*
 * Supplies the footer row of a journey's step list. It claims every JourneyStepUiModel.Footer
 * item, inflates the footer layout and binds nothing to it.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.vallelix.databinding.ItemJourneyStepFooterBinding

class JourneyDetailStepFooterAdapterDelegate :
    AdapterDelegate<JourneyStepUiModel.Footer, JourneyDetailStepFooterAdapterDelegate.ViewHolder> {

    /**
     * The view type comes from this delegate's class, so every instance of it reports the same
     * type.
     */
    override fun getViewType(): Int = javaClass.hashCode()
    override fun isForViewType(item: Any, position: Int): Boolean = item is JourneyStepUiModel.Footer
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ItemJourneyStepFooterBinding.inflate(parent.context.inflater, parent, false))

    /**
     * Left empty because Footer is an object with no fields to show.
     */
    override fun onBindViewHolder(item: JourneyStepUiModel.Footer, holder: ViewHolder) {}

    inner class ViewHolder(viewBinding: ItemJourneyStepFooterBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
