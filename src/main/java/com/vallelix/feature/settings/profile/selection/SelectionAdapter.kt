package com.vallelix.feature.settings.profile.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Checkable rows of (key, label) pairs for the language and phone-code pickers; a click reports the
 * key and the screen decides what becomes checked.
 */
internal class SelectionAdapter(
    private val items: List<Pair<String, String>>,
    private val isChecked: (String) -> Boolean,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    class ViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    /**
     * The cast depends on the root of simple_list_item_multiple_choice being a CheckedTextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (key, label) = items[position]
        holder.textView.text = label
        holder.textView.isChecked = isChecked(key)
        /**
         * The listener is set again on every bind, so a recycled holder reports the key of the row
         * it currently shows.
         */
        holder.textView.setOnClickListener {
            onClick(key)
            // Every row is rebound because a click can change the checked state of rows other than
            // this one. Checked state is always read back through isChecked, never toggled
            // locally.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size
}
