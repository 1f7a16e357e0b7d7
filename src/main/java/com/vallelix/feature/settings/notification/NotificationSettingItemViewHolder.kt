/*
 * Shows one row of the notification settings list and sends its input back through the callbacks.
 * bindTo stores the row and sets title, subtitle and indicator by kind. The row click and the
 * switch callback both read that stored row when the event fires, so a recycled holder reports for
 * the row it currently shows.
 */
package com.vallelix.feature.settings.notification

import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.module.data.model.domain.NotificationItem
import com.vallelix.ui.view.SettingsItemView.Indicator
import com.vallelix.usecase.model.notification.NotificationSettings
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemNotificationSettingBinding

class NotificationSettingItemViewHolder(
    private val binding: ItemNotificationSettingBinding,
    private val switchListener: (NotificationItem, Boolean) -> Unit,
    clickListener: (NotificationSection) -> Unit,
    privacyLevelClickListener: (NotificationSettings.PrivacyLevel) -> Unit
) : RecyclerView.ViewHolder(binding.root), OnCheckedChangeListener {

    /**
     * Set only by bindTo, so bindTo must run before any click or toggle reads it.
     */
    private lateinit var item: NotificationSettingUiModel
    /**
     * The row's switch, found by id on the root view; its changes reach onCheckedChanged once an
     * item row attaches this holder as listener.
     */
    private val itemSettingsSwitch: Switch = binding.root.findViewById(R.id.itemSettingSwitch)

    init {
        // One listener for the holder's lifetime. Item rows ignore the row click because their
        // switch takes the input.
        itemView.setOnClickListener {
            when (val item = this.item) {
                is NotificationSettingUiModel.NotificationItemUiModel -> Unit
                is NotificationSettingUiModel.NotificationSectionUiModel -> clickListener.invoke(item.type)
                is NotificationSettingUiModel.PrivacyLevelUiModel -> privacyLevelClickListener(item.level)
            }
        }
    }

    fun bindTo(item: NotificationSettingUiModel) {
        this.item = item
        when (item) {
            is NotificationSettingUiModel.NotificationItemUiModel -> {
                binding.notificationSettingItemView.setTitle(item.text)
                // Cleared so a recycled holder does not keep the subtitle of a section or privacy
                // row it showed before.
                binding.notificationSettingItemView.setSubtitle(null)
                binding.notificationSettingItemView.setChecked(item.enabled)
                // The holder itself is the listener, so the same instance is reattached on every
                // item bind.
                itemSettingsSwitch.setOnCheckedChangeListener(this)
                binding.notificationSettingItemView.setIndicator(Indicator.SWITCH)
            }
            is NotificationSettingUiModel.NotificationSectionUiModel -> {
                binding.notificationSettingItemView.setTitle(item.title)
                binding.notificationSettingItemView.setSubtitle(item.subTitle)
                binding.notificationSettingItemView.setIndicator(Indicator.ARROW)
            }
            is NotificationSettingUiModel.PrivacyLevelUiModel -> {
                binding.notificationSettingItemView.setTitle(item.title)
                binding.notificationSettingItemView.setSubtitle(item.levelText)
                binding.notificationSettingItemView.setIndicator(Indicator.NONE)
            }
        }
    }

    /**
     * The cast expects the bound row to be a NotificationItemUiModel, the only kind for which
     * bindTo attaches this listener.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        switchListener(
            (item as NotificationSettingUiModel.NotificationItemUiModel).item,
            isChecked
        )
    }
}
