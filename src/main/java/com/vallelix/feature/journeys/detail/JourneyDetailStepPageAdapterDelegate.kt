/*
 * Shows each journey step as a clickable card. It claims JourneyStepUiModel.Step items and
 * inflates the step layout. On bind it sets the title and a status label: the label's text depends
 * on the step type, and its colour and trailing check icon depend on whether the step is done.
 * Taps go back through onCardClick as a position, not as the item.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.StepType
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemJourneyStepBinding

class JourneyDetailStepPageAdapterDelegate(
    private val onCardClick: (position: Int) -> Unit
) : AdapterDelegate<JourneyStepUiModel.Step, JourneyDetailStepPageAdapterDelegate.ViewHolder> {

    override fun getViewType(): Int = javaClass.hashCode()
    override fun isForViewType(item: Any, position: Int): Boolean = item is JourneyStepUiModel.Step
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ItemJourneyStepBinding.inflate(parent.context.inflater, parent, false))

    override fun onBindViewHolder(item: JourneyStepUiModel.Step, holder: ViewHolder) { holder.bind(item) }

    inner class ViewHolder(private val viewBinding: ItemJourneyStepBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: JourneyStepUiModel.Step) = with(viewBinding) {
            // As an expression, this when must cover every StepType, so a new type won't compile
            // until it gets a label here.
            val label = when (item.type) {
                StepType.PAGE -> itemView.context.getString(R.string.JOURNEYS_READ)
                StepType.QUIZ -> itemView.context.getString(R.string.LABEL_QUIZ)
            }
            @DrawableRes
            val doneStepIcon = if (item.isDone) R.drawable.ic_baseline_check_24 else 0

            @ColorRes
            val color = if (item.isDone) R.color.green_lighter else R.color.text
            labelReadStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, doneStepIcon, 0)
            labelReadStatus.setTextColor(ResourcesCompat.getColor(root.resources, color, null))
            labelReadStatus.text = label
            textTitle.text = item.title

            root.setOnClickListener {
                // The position is read at click time, not bind time, so it reflects moves made
                // after binding.
                onCardClick(absoluteAdapterPosition)
            }
        }
    }
}
