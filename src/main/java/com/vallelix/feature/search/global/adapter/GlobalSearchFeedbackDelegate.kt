/*
 * Supplies the feedback row of the global search list to a delegate-based adapter. It claims
 * SearchFeedbackUiModel items, inflates the feedback layout and reports taps through the listener
 * given at construction. The row shows fixed text, so all setup happens once per view holder and
 * binding does nothing.
 */
package com.vallelix.feature.search.global.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.feature.search.global.SearchFeedbackUiModel
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemFeedbackBinding

class GlobalSearchFeedbackDelegate(
    private val searchFeedbackItemClickListener: () -> Unit
) : AdapterDelegate<SearchFeedbackUiModel, GlobalSearchFeedbackDelegate.ViewHolder> {

    /**
     * The view type is the hash of this delegate's class, so each delegate class gets its own
     * type.
     */
    override fun getViewType(): Int = this::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is SearchFeedbackUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            ItemFeedbackBinding.inflate(parent.context.getInflater(), parent, false)
        )
    }

    override fun onBindViewHolder(item: SearchFeedbackUiModel, holder: ViewHolder) {
        // no-op
    }

    inner class ViewHolder(binding: ItemFeedbackBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.feedbackContainer.setOnClickListener {
                searchFeedbackItemClickListener.invoke()
            }

            binding.informationTextView.text = itemView.context.getString(R.string.SEARCH_FEEDBACK_INFORMATION)
        }
    }
}
