/*
 * Supplies a static section divider: the Divider singleton maps to the row_section_divider layout,
 * and binding does nothing because the row carries no data.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.inflater
import nl.vallelix.ritualsconnect.R

class DividerDelegate(
    private val context: Context,
) : AdapterDelegate<DividerDelegate.Divider, DividerDelegate.ViewHolder> {

    override fun getViewType(): Int = Divider::class.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is Divider

    override fun onCreateViewHolder(group: ViewGroup): ViewHolder {
        val view = context.inflater.inflate(R.layout.row_section_divider, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(item: Divider, holder: ViewHolder) = Unit

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Single marker instance; placing it in the item list puts a divider row at that position.
     */
    object Divider
}
