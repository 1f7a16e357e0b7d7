/*
 * Renders one group row in the notification settings list. bindTo stores the item model, then
 * fills in the name, the avatar, the notification indicator and the spacer's visibility. The click
 * listeners are set once in init and read the lateinit field only when a click happens, so they
 * always report the most recently bound item. bindTo must therefore run before any click. The view
 * switcher either shows the checkbox indicator (child 0) or, for IN_PROGRESS, child 1.
 */
package com.vallelix.feature.settings.notification.group

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationSettingViewHolder(
    private val binding: ItemSettingsGroupNotificationBinding,
    groupNotificationActionListener: (GroupNotificationUiModel.GroupNotificationItemUiModel) -> Unit,
    groupNotificationListener: (GroupNotificationUiModel.GroupNotificationItemUiModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set only by bindTo. Reading it earlier, for example from a click before the first bind,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var groupNotificationUiModel: GroupNotificationUiModel.GroupNotificationItemUiModel
    /**
     * Read once when the holder is built and reused as the tint for the ENABLED and NEUTRAL
     * indicators.
     */
    private val toolbarBgColor = NetworkColors.getInstance().toolbarBgColor

    init {
        // Attached once per holder instead of on each bind. Because the lambda reads the field at
        // click time, a recycled holder passes along its current item and not the one it was
        // created for.
        itemView.setOnClickListener { groupNotificationListener(groupNotificationUiModel) }
        binding.groupNotificationViewSwitcher.setOnClickListener {
            groupNotificationActionListener(groupNotificationUiModel)
        }
    }

    fun bindTo(groupNotificationUiModel: GroupNotificationUiModel.GroupNotificationItemUiModel) {
        this.groupNotificationUiModel = groupNotificationUiModel
        setName(groupNotificationUiModel.name)
        setAvatar(groupNotificationUiModel.avatar)
        setNotificationStatus(groupNotificationUiModel.notificationStatus)
        // The spacer is shown only for LOCAL_DEPARTMENT groups outside the
        // MY_BUSINESS_UNITS_SEARCH collection. A LOCAL_DEPARTMENT group in that search collection,
        // or any other group type, hides it.
        ViewUtils.setVisible(
            binding.groupNotificationSpace,
            groupNotificationUiModel.groupType == GroupType.LOCAL_DEPARTMENT &&
                groupNotificationUiModel.groupCollectionType != GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH
        )
    }

    /**
     * Every branch except IN_PROGRESS sets both the image and the tint, and returns the switcher
     * to child 0. A recycled row therefore never keeps the previous item's look.
     */
    fun setNotificationStatus(notificationStatus: NotificationStatus) {
        when (notificationStatus) {
            NotificationStatus.ENABLED -> {
                with(binding) {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_checked)
                    groupNotificationIndicator.setColorFilter(toolbarBgColor, PorterDuff.Mode.SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            NotificationStatus.DISABLED -> {
                with(binding) {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_unchecked)
                    // The tint has to be cleared because a recycled view may still carry the
                    // filter that ENABLED or NEUTRAL applied.
                    groupNotificationIndicator.clearColorFilter()
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            NotificationStatus.NEUTRAL -> {
                with(binding) {
                    groupNotificationIndicator.setImageResource(R.drawable.checkbox_neutral)
                    groupNotificationIndicator.setColorFilter(toolbarBgColor, PorterDuff.Mode.SRC_ATOP)
                    groupNotificationViewSwitcher.displayedChild = 0
                }
            }

            // Only flips the switcher. The indicator keeps whatever image and tint it had until a
            // later status sets them and shows child 0 again.
            NotificationStatus.IN_PROGRESS -> {
                with(binding) {
                    groupNotificationViewSwitcher.displayedChild = 1
                }
            }

            else -> {}
        }
    }

    /**
     * Glide shows the grey circle while the image loads, crops the result to a circle and delivers
     * it to the avatar view's target.
     */
    fun setAvatar(url: String) {
        GlideApp.with(itemView)
            .load(url)
            .placeholder(R.drawable.grey_circle)
            .circleCrop()
            .into(binding.groupNotificationAvatar.target)
    }

    fun setName(name: String) {
        binding.groupNotificationName.text = name
    }
}
