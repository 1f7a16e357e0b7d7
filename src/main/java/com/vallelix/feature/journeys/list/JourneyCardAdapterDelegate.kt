/*
 * Shows each journey as a card in a RecyclerView. The list adapter asks isForViewType, then
 * onCreateViewHolder, then onBindViewHolder, which hands the item to ViewHolder.bind. Bind sets
 * the text and visibility and loads the images. Taps on the card or its continue button pass the
 * bound item back through the constructor callback.
 */
package com.vallelix.feature.journeys.list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.formatMonthDayAndYear
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.JourneysModel
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemJourneyCardBinding

class JourneyCardAdapterDelegate(
    private val onCardClick: (JourneysModel) -> Unit
) : AdapterDelegate<JourneysModel, JourneyCardAdapterDelegate.ViewHolder> {

    /**
     * The class hash code serves as the view type id, so every card from this delegate shares one
     * type.
     */
    override fun getViewType(): Int = JourneyCardAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is JourneysModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemJourneyCardBinding.inflate(parent.context.getInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(item: JourneysModel, holder: ViewHolder) {
        holder.bind(item)
    }

    // Progress is a fraction between 0 and 1
    @DrawableRes
    private fun getProgressImage(progress: Float): Int = when (progress) {
        // Exact zero gets its own image before the range checks. For example, 0.6 matches the
        // 0.5..0.75 branch and gives progress_3, and 1.0 falls to else and gives progress_4.
        0f -> R.drawable.img_journey_progress_0
        in 0f..0.25f -> R.drawable.img_journey_progress_1
        in 0.26f..0.5f -> R.drawable.img_journey_progress_2
        in 0.5f..0.75f -> R.drawable.img_journey_progress_3
        else -> R.drawable.img_journey_progress_4
    }

    inner class ViewHolder(
        private val viewBinding: ItemJourneyCardBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Set by bind. Both listeners read it when clicked, so a click before the first bind would
         * throw.
         */
        lateinit var item: JourneysModel

        init {
            // The listeners are attached once per holder and read the current item, so recycled
            // holders need no new listeners.
            viewBinding.root.setOnClickListener { onCardClick(item) }
            viewBinding.buttonContinue.setOnClickListener { onCardClick(item) }
        }

        fun bind(item: JourneysModel) {
            this.item = item

            viewBinding.labelTitle.text = item.title
            // New cards show only the badge. Cards that are neither new nor completed show
            // progress and continue. Completed cards show their completion date.
            viewBinding.groupNewBadge.isVisible = item.isNew
            viewBinding.imageProgress.isVisible = !item.isNew && item.completionDate == null
            viewBinding.buttonContinue.isVisible = !item.isNew && item.completionDate == null
            viewBinding.labelCompletionDate.isVisible = item.completionDate != null

            with(viewBinding.root.context) {
                viewBinding.labelAssignedDate.text = resources.getString(
                    R.string.JOURNEYS_ASSIGNED_DATE,
                    item.assignedDate.formatMonthDayAndYear()
                )
                viewBinding.labelCompletionDate.text = resources.getString(
                    R.string.JOURNEYS_COMPLETED_DATE,
                    item.completionDate?.formatMonthDayAndYear()
                )
            }

            GlideApp.with(viewBinding.root)
                .load(item.imageUrl)
                .placeholder(ColorDrawable(Color.parseColor(item.backgroundColor)))
                .into(viewBinding.imageHero)

            GlideApp.with(viewBinding.root)
                .load(getProgressImage(item.progress))
                .fitCenter()
                .into(viewBinding.imageProgress)
        }
    }
}
