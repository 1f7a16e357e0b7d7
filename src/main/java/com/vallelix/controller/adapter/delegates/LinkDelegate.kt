/*
 * Shows each LinkUiModel as a title-only row and reports a tap anywhere on the row to the
 * listener, which defaults to doing nothing. Each ViewHolder sets up the click once, and bind only
 * swaps the link that the click reads.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.getInflater
import com.vallelix.viewmodel.featured.LinkUiModel
import nl.vallelix.vallelix.databinding.RowLinkBinding

class LinkDelegate(
    private val context: Context,
    private val listener: (LinkUiModel) -> Unit = { }
) :
    AdapterDelegate<LinkUiModel, LinkDelegate.ViewHolder> {

    override fun getViewType() = LinkUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int) = item is LinkUiModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        RowLinkBinding.inflate(parent.context.getInflater(), parent, false),
        listener
    )

    override fun onBindViewHolder(item: LinkUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    class ViewHolder(
        private val binding: RowLinkBinding,
        listener: (LinkUiModel) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set in bind, and read by the click handler, so a tap reports the link bound most
         * recently.
         */
        private lateinit var item: LinkUiModel

        init {
            itemView.setOnClickListener {
                listener(item)
            }
        }

        fun bind(link: LinkUiModel) {
            item = link

            binding.linkTextView.text = link.title
        }
    }
}
