/*
 * Displays one group-notification header row: its text and a checkbox-style indicator whose image
 * and tint follow the NotificationStatus. The delegate calls bindTo for a full bind or the
 * individual setters for payload updates. In both cases it first assigns
 * groupNotificationHeaderUiModel, which the click listener set in init reads when the switcher is
 * tapped.
 */
package com.vallelix.feature.settings.notification.group

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationHeaderViewHolder(
    private val binding: ItemSettingsGroupNotificationBinding,
    groupNotificationHeaderListener: (item: GroupNotificationHeaderUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read once per holder, so the tint stays whatever NetworkColors returned when the holder was
     * created.
     */
    private val toolbarBgColor = NetworkColors.getInstance().toolbarBgColor
    /**
     * Must be assigned before the first click; the delegate sets it on both bind paths.
     */
    lateinit var groupNotificationHeaderUiModel: GroupNotificationHeaderUiModel

    init {
        // The listener reads the field at click time, so it reports whichever model was bound
        // last.
        binding.groupNotificationViewSwitcher.setOnClickListener {
            groupNotificationHeaderListener(groupNotificationHeaderUiModel)
        }
    }

    fun bindTo(item: GroupNotificationHeaderUiModel) {
        groupNotificationHeaderUiModel = item
        // The header uses the same item binding as group rows, so the avatar and its spacer are
        // hidden.
        ViewUtils.setVisible(binding.groupNotificationAvatar, false)
        ViewUtils.setVisible(binding.groupNotificationSpace, false)
        setText(item.text)
        setNotificationStatus(item.notificationStatus)
    }

    fun setText(text: String) {
        binding.groupNotificationName.setText(text)
    }

    /**
     * Child 0 of the switcher shows the indicator. IN_PROGRESS switches to child 1 and leaves the
     * image as it was, and any other status changes nothing.
     */
    fun setNotificationStatus(notificationStatus: NotificationStatus) {
        when (notificationStatus) {
            NotificationStatus.ENABLED -> {
                binding.groupNotificationIndicator.setImageResource(R.drawable.checkbox_checked)
                binding.groupNotificationIndicator.setColorFilter(toolbarBgColor, PorterDuff.Mode.SRC_ATOP)
                binding.groupNotificationViewSwitcher.displayedChild = 0
            }

            NotificationStatus.DISABLED -> {
                binding.groupNotificationIndicator.setImageResource(R.drawable.checkbox_unchecked)
                // Clearing the tint matters because holders are reused; a tint left over from an
                // ENABLED or NEUTRAL bind would otherwise stay on the unchecked box.
                binding.groupNotificationIndicator.clearColorFilter()
                binding.groupNotificationViewSwitcher.displayedChild = 0
            }

            NotificationStatus.NEUTRAL -> {
                binding.groupNotificationIndicator.setImageResource(R.drawable.checkbox_neutral)
                binding.groupNotificationIndicator.setColorFilter(toolbarBgColor, PorterDuff.Mode.SRC_ATOP)
                binding.groupNotificationViewSwitcher.displayedChild = 0
            }

            NotificationStatus.IN_PROGRESS -> binding.groupNotificationViewSwitcher.displayedChild = 1

            else -> {}
        }
    }
}
