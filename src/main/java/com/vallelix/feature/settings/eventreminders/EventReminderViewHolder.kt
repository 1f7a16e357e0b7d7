/*
 * Binds one reminder row to a checkbox and passes user toggles to a callback as (isChecked,
 * minutesBefore). The same listener instance is reused across binds and reads the current item.
 */
package com.vallelix.feature.settings.eventreminders

import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.ViewUtils
import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.databinding.ItemReminderSettingBinding

class EventReminderViewHolder(
    private val binding: ItemReminderSettingBinding,
    private val eventReminderSelectedListener: (Boolean, Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned in bindTo before the listener is attached, so the listener always reads the current
     * row.
     */
    private lateinit var item: EventReminderUiModel

    /**
     * Read once when the holder is built, so later binds reuse that value.
     */
    private val toolbarBgColor: Int = NetworkColors.getInstance().toolbarBgColor

    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        ViewUtils.setDrawableColorFilter(buttonView, toolbarBgColor)
        // Checking a 15-minute row sends (true, 15).
        eventReminderSelectedListener(isChecked, item.minutesBefore)
    }

    fun bindTo(item: EventReminderUiModel) {
        this.item = item
        binding.eventReminderCheckbox.text = item.text
        // Detach the listener so restoring the checked state doesn't report a user selection
        binding.eventReminderCheckbox.setOnCheckedChangeListener(null)
        binding.eventReminderCheckbox.isChecked = item.checked
        binding.eventReminderCheckbox.setOnCheckedChangeListener(onCheckedChangeListener)
        // Applied on every bind, not only on toggle, so a recycled row gets the filter too.
        ViewUtils.setDrawableColorFilter(binding.eventReminderCheckbox, toolbarBgColor)
    }
}
