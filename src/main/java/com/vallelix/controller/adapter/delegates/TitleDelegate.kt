/*
 * Renders Title items as plain text rows. The delegate matches Title instances and inflates the
 * title row binding, and bind copies the title string into its text view.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getInflater

import nl.vallelix.vallelix.databinding.RowTitleBinding

class TitleDelegate(
    private val context: Context
) : AdapterDelegate<Title, TitleDelegate.ViewHolder> {
    override fun getViewType() = stable

    override fun isForViewType(item: Any, position: Int) = item is Title

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        binding = RowTitleBinding.inflate(parent.context.getInflater(), parent, false)
    )

    override fun onBindViewHolder(item: Title, holder: ViewHolder) {
        holder.bind(item)
    }

    /**
     * Nested rather than inner because it reads no delegate state. It keeps no item reference
     * since the row has no click handling.
     */
    class ViewHolder(
        private val binding: RowTitleBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(title: Title) {
            binding.titleTextView.text = title.title
        }
    }

    companion object {
        private val stable = Title::class.java.hashCode()
    }
}
