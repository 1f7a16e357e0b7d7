/*
 * Adapter delegate that claims EventReminderUiModel items, inflates an ItemReminderSettingBinding
 * row for each holder and binds items through EventReminderViewHolder. Each holder gets the
 * listener, which receives a selection flag and an int value.
 */
package com.vallelix.feature.settings.eventreminders

import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater
import nl.vallelix.vallelix.databinding.ItemReminderSettingBinding

class EventReminderDelegate(
    private val eventReminderSelectedListener: (key: Boolean, value: Int) -> Unit
) : AdapterDelegate<EventReminderUiModel, EventReminderViewHolder> {
    /**
     * The view type comes from the class's hash code, so every instance of this delegate reports
     * the same type.
     */
    override fun getViewType(): Int = EventReminderDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, viewType: Int): Boolean = item is EventReminderUiModel

    override fun onCreateViewHolder(parent: ViewGroup): EventReminderViewHolder {
        val viewBinding = ItemReminderSettingBinding.inflate(parent.context.inflater, parent, false)
        return EventReminderViewHolder(viewBinding, eventReminderSelectedListener)
    }

    override fun onBindViewHolder(item: EventReminderUiModel, holder: EventReminderViewHolder) =
        holder.bindTo(item)
}
