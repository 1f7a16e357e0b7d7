/*
 * Renders the item at list position 0 as a large header tile when it is a news item that is
 * published, draft or duplicated. The delegate claims that position in isForViewType, inflates the
 * header tile binding, and passes each item to NewsViewHolder.bind. bind fills the cover image,
 * title, unread marker and processing label, and renders the acknowledgement label only when the
 * feature toggle is on. The holder keeps the last bound item so its click handler can pass it to
 * the listener, but it never passes a duplicated item.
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
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.mappers.toAcknowledgeableUiModel

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ViewNewsListHeaderTileBinding

/**
 * An [AdapterDelegate] (for a [RecyclerView.Adapter]) for displaying the news item at the first position
 * (view type: [MessageModel.Type.NEWS], status: [HasStatusModel.Status.PUBLISHED],
 * [HasStatusModel.Status.DRAFT] or [HasStatusModel.Status.DUPLICATED])
 *
 */
class NewsHeaderAdapterDelegate(
    private val listener: OnNewsClicked,
    private val unreadMarkerColor: Int,
    private val featureToggleModel: FeatureToggleModel
) : AdapterDelegate<NewsModel, NewsHeaderAdapterDelegate.NewsViewHolder> {

    interface OnNewsClicked {
        fun onNewsItemClicked(item: NewsModel)
    }

    /**
     * The type comes from the hash of this delegate's class, so every instance reports the same
     * view type.
     */
    override fun getViewType() = NewsHeaderAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        // Only position 0 can match here. Example: a scheduled news item at position 0 fails this
        // check and is claimed by NewsItemAdapterDelegate instead, as is any news item at position
        // 1 or later.
        return position == 0 && item is NewsModel && item.type == MessageModel.Type.NEWS &&
                (item.status == HasStatusModel.Status.PUBLISHED || HasStatusModel.Status.DRAFT == item.status ||
                        HasStatusModel.Status.DUPLICATED == item.status)
    }

    override fun onCreateViewHolder(parent: ViewGroup): NewsViewHolder {
        val itemViewBinding = ViewNewsListHeaderTileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return NewsViewHolder(itemViewBinding, unreadMarkerColor, listener, featureToggleModel)
    }

    override fun onBindViewHolder(item: NewsModel, holder: NewsViewHolder) {
        holder.bind(item)
    }

    class NewsViewHolder(
        itemViewBinding: ViewNewsListHeaderTileBinding,
        private val unreadMarkerColor: Int,
        private val listener: OnNewsClicked,
        private val featureToggleModel: FeatureToggleModel,
    ) : RecyclerView.ViewHolder(itemViewBinding.root), View.OnClickListener {

        /**
         * The renderer is created once per holder against the included acknowledgement views and
         * is reused on every bind.
         */
        private val ackNewsLabelRenderer: AckNewsLabelRenderer =
            AckNewsLabelRenderer(itemViewBinding.ackNewsLabelLayout, itemViewBinding.newsAckInclude.ackNewsTextView)

        private val newsCoverImageView: ImageView
        private val newsTitleTextView: TextView
        private val unreadIndicatorTextView: View
        private val processingTextView: TextView
        private var item: NewsModel? = null

        init {
            // The listener is registered once, and onClick reads whichever item was bound last.
            itemView.setOnClickListener(this)
            newsCoverImageView = itemView.findViewById(R.id.newsCoverImageView)
            newsTitleTextView = itemView.findViewById(R.id.newsTitleTextView)
            unreadIndicatorTextView = itemView.findViewById(R.id.unreadIndicatorTextView)
            processingTextView = itemView.findViewById(R.id.processingTextView)
        }

        fun bind(item: NewsModel) {
            // The bound item is stored first so that later clicks act on the newest model.
            this.item = item
            if (featureToggleModel.acknowledgeableNews) {
                renderAckNews(item.toAcknowledgeableUiModel())
            }
            GlideApp.with(itemView)
                .load(item.headerImage)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.broken_image)
                .centerCrop()
                .into(newsCoverImageView)
            newsTitleTextView.text = item.title
            val read = item.isRead
            // The marker is visible only for unread items. Read items use GONE, so the marker
            // takes up no space in the layout.
            unreadIndicatorTextView.visibility = if (read) View.GONE else View.VISIBLE
            // SRC_ATOP paints unreadMarkerColor only where the background drawable is already
            // opaque, so the marker keeps its shape and takes the new colour.
            unreadIndicatorTextView.background.setColorFilter(unreadMarkerColor, PorterDuff.Mode.SRC_ATOP)
            // The processing label is shown only for duplicated items, which also ignore clicks in
            // onClick.
            processingTextView.setVisible(item.status == HasStatusModel.Status.DUPLICATED)
        }

        private fun renderAckNews(ackNews: Acknowledgeable) {
            ackNewsLabelRenderer.render(ackNews)
        }

        override fun onClick(v: View) {
            // A click before the first bind does nothing because item is still null.
            item?.let {
                if (it.status != HasStatusModel.Status.DUPLICATED) {
                    listener.onNewsItemClicked(it)
                }
            }
        }
    }
}
