/*
 * Plugs notification settings rows into the list adapter. Any NotificationSettingUiModel is
 * claimed here: the delegate inflates the row layout and hands each new holder the three
 * callbacks. Binding goes straight to the holder, which sets up the row by its kind.
 */
package com.vallelix.feature.settings.notification

import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.usecase.model.notification.NotificationSettings
import nl.vallelix.vallelix.databinding.ItemNotificationSettingBinding

class NotificationSettingItemDelegate(
    private val switchListener: (NotificationItem, Boolean) -> Unit,
    private val clickListener: (NotificationSection) -> Unit,
    private val privacyLevelClickListener: (NotificationSettings.PrivacyLevel) -> Unit
) : AdapterDelegate<NotificationSettingUiModel, NotificationSettingItemViewHolder> {

    /**
     * Keyed on the sealed base class, so all three row kinds share one view type and one layout.
     */
    override fun getViewType(): Int = NotificationSettingUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is NotificationSettingUiModel

    override fun onCreateViewHolder(parent: ViewGroup): NotificationSettingItemViewHolder {
        val binding = ItemNotificationSettingBinding.inflate(parent.context.getInflater(), parent, false)
        // Callbacks are handed over once per holder, not on each bind.
        return NotificationSettingItemViewHolder(binding, switchListener, clickListener, privacyLevelClickListener)
    }

    override fun onBindViewHolder(item: NotificationSettingUiModel, holder: NotificationSettingItemViewHolder) {
        holder.bindTo(item)
    }
}
