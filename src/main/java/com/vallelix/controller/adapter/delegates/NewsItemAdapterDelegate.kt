/*
 * Renders news items as compact list tiles: every news item after position 0, plus a scheduled
 * news item at position 0. bind maps the model to an acknowledgeable UI model once. That model
 * feeds the acknowledgement label, shown only when the feature toggle is on, and the title line
 * budget, which uses it even when the toggle is off. bind then shows or clears the scheduled date,
 * loads the cover image, and applies the read state and the processing label. As in the header
 * delegate, the holder remembers the last bound item and forwards clicks only for non-duplicated
 * items.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.extensions.beautify
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.mappers.toAcknowledgeableUiModel

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ViewNewsListItemTileBinding

class NewsItemAdapterDelegate(
    private val listener: OnNewsClicked,
    private val unreadMarkerColor: Int,
    private val featureToggleModel: FeatureToggleModel,
) : AdapterDelegate<NewsModel, NewsItemAdapterDelegate.NewsViewHolder> {

    interface OnNewsClicked {
        fun onNewsItemClicked(item: NewsModel)
    }

    /**
     * The type comes from the hash of the delegate class, so every instance of this delegate
     * shares it.
     */
    override fun getViewType() = NewsItemAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        // && binds tighter than ||, so this reads as "(not first and news) or (first, news and
        // scheduled)". Example: published news at position 2 returns true, published news at
        // position 0 returns false, and scheduled news at position 0 returns true.
        return position != 0 && item is NewsModel && item.type == MessageModel.Type.NEWS || position == 0 && item is NewsModel &&
            item.type == MessageModel.Type.NEWS && item.status == HasStatusModel.Status.SCHEDULED
    }

    override fun onCreateViewHolder(parent: ViewGroup): NewsViewHolder {
        val viewBinding = ViewNewsListItemTileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )

        return NewsViewHolder(viewBinding, unreadMarkerColor, listener, featureToggleModel)
    }

    override fun onBindViewHolder(item: NewsModel, holder: NewsViewHolder) {
        holder.bind(item)
    }

    class NewsViewHolder(
        private val viewBinding: ViewNewsListItemTileBinding,
        private val unreadMarkerColor: Int,
        private val listener: OnNewsClicked,
        private val featureToggleModel: FeatureToggleModel,
    ) : RecyclerView.ViewHolder(viewBinding.root), View.OnClickListener {

        private val ackNewsLabelRenderer: AckNewsLabelRenderer =
            AckNewsLabelRenderer(viewBinding.ackNewsLabelLayout, viewBinding.ackNewsTextView, true)

        private val newsCoverImageView: ImageView
        private val newsTitleTextView: TextView
        private val processingTextView: TextView
        private var item: NewsModel? = null

        init {
            itemView.setOnClickListener(this)
            newsCoverImageView = viewBinding.newsCoverImageView
            newsTitleTextView = viewBinding.newsTitleTextView
            processingTextView = viewBinding.processingTextView.root
        }

        fun bind(newsModel: NewsModel) {
            item = newsModel
            // The model is mapped once so that the label and the title line count see the same
            // acknowledgement state.
            val acknowledgeable = newsModel.toAcknowledgeableUiModel()

            if (featureToggleModel.acknowledgeableNews) {
                renderAckNews(acknowledgeable)
            }
            renderTitle(newsModel, acknowledgeable)
            renderScheduledDate(newsModel)
            GlideApp.with(itemView)
                .load(newsModel.headerImage)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.broken_image)
                .centerCrop()
                .into(newsCoverImageView)
            // The read state is expressed through the item view's selected state. The background
            // is then tinted with LIGHTEN, which keeps the lighter of each pixel and the marker
            // colour.
            itemView.isSelected = newsModel.isRead
            itemView.background.setColorFilter(unreadMarkerColor, PorterDuff.Mode.LIGHTEN)

            // The processing label appears only for duplicated items.
            processingTextView.setVisible(newsModel.status == HasStatusModel.Status.DUPLICATED)
        }

        private fun renderTitle(newsModel: NewsModel, acknowledgeable: Acknowledgeable) {
            // Every shown label (scheduled date, acknowledgement) takes one line from the title
            viewBinding.newsTitleTextView.maxLines = MAX_TITLE_LINES - listOf(
                newsModel.status == HasStatusModel.Status.SCHEDULED,
                acknowledgeable.isAcknowledgeable,
            ).count { it } + 1
            newsTitleTextView.text = newsModel.title
        }

        private fun renderScheduledDate(newsModel: NewsModel) {
            // When publishAt is null, the text becomes null but the date view still shows for a
            // scheduled item.
            if (newsModel.status == HasStatusModel.Status.SCHEDULED) {
                viewBinding.newsScheduledDateTextView.text = newsModel.publishAt?.toInstant()?.beautify(itemView.context, true)
                viewBinding.newsScheduledDateTextView.setVisible(true)
            } else {
                // Non-scheduled items clear and hide the date, so a recycled holder does not show
                // a previous item's date.
                viewBinding.newsScheduledDateTextView.text = null
                viewBinding.newsScheduledDateTextView.setVisible(false)
            }
        }

        private fun renderAckNews(ackNews: Acknowledgeable) {
            ackNewsLabelRenderer.render(ackNews)
        }

        override fun onClick(v: View) {
            // A click before the first bind, or on a duplicated item, does nothing.
            item?.let {
                if (it.status != HasStatusModel.Status.DUPLICATED) {
                    listener.onNewsItemClicked(it)
                }
            }
        }
    }

    companion object {
        /**
         * This value is the base of the formula in renderTitle, which adds one. The largest limit
         * the tile ever gets is therefore 3.
         */
        private const val MAX_TITLE_LINES = 2
    }
}
