/*
 * Shows each tag as a checkbox tinted with the toolbar colour and reports the tag id and the new
 * checked state when it is toggled. bind stores the tag, sets the text, then sets the checked
 * state through setCheckedSilently with the holder's single listener, and reapplies the colour
 * filter. The listener reads the stored tag when a toggle happens, so it reports the id of the tag
 * bound last.
 */
package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setCheckedSilently
import com.vallelix.extensions.setDrawableColorFilter
import com.vallelix.ui.models.TagUiModel
import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.databinding.RowTagBinding

class TagsDelegate(private val checkTagClickListener: (String, Boolean) -> Unit) : AdapterDelegate<TagUiModel, TagsDelegate.ViewHolder> {

    override fun getViewType(): Int = TagUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int) = item is TagUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(RowTagBinding.inflate(parent.context.getInflater(), parent, false))

    override fun onBindViewHolder(item: TagUiModel, holder: ViewHolder) = holder.bind(item)

    inner class ViewHolder(private val binding: RowTagBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var tag: TagUiModel
        private val toolbarBgColor = NetworkColors.getInstance().toolbarBgColor

        // Created once per holder and reused on every bind. It reapplies the toolbar tint on each
        // change before forwarding the tag id and checked state.
        private val checkChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            with(binding.checkBoxTag) {
                setDrawableColorFilter(toolbarBgColor)
                checkTagClickListener(this@ViewHolder.tag.eid, isChecked)
            }
        }

        fun bind(item: TagUiModel) {
            tag = item
            with(binding.checkBoxTag) {
                text = item.text
                setCheckedSilently(item.isChecked, checkChangedListener)
                // The filter is applied again after the checked state is set, so the box keeps the
                // toolbar colour after every bind.
                setDrawableColorFilter(toolbarBgColor)
            }
        }
    }
}
