/*
 * Adapter delegate for GroupNotificationItemUiModel rows. It creates
 * GroupNotificationSettingViewHolder instances on the same layout binding as the header rows and
 * hands each one the action and item listeners. Full binds pass the model to bindTo. Payload binds
 * read a Bundle of changed fields and call the matching holder setter, so status, avatar or name
 * can change without a full rebind.
 */
package com.vallelix.feature.settings.notification.group

import android.os.Bundle
import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegateWithPayload
import com.vallelix.extensions.inflater
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationItemUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationSettingDelegate(
    private val groupNotificationActionListener: (item: GroupNotificationItemUiModel) -> Unit,
    private val groupNotificationListener: (item: GroupNotificationItemUiModel) -> Unit
) : AdapterDelegateWithPayload<GroupNotificationItemUiModel, GroupNotificationSettingViewHolder> {
    /**
     * The view type is this class's hash code, which keeps it apart from the header delegate's
     * type as long as the two hashes differ.
     */
    override fun getViewType(): Int = GroupNotificationSettingDelegate::class.java.hashCode()

    override fun isForViewType(
        item: Any,
        position: Int
    ): Boolean = item is GroupNotificationItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup): GroupNotificationSettingViewHolder =
        GroupNotificationSettingViewHolder(
            ItemSettingsGroupNotificationBinding.inflate(parent.context.inflater, parent, false),
            groupNotificationActionListener,
            groupNotificationListener
        )

    override fun onBindViewHolder(
        item: GroupNotificationItemUiModel,
        holder: GroupNotificationSettingViewHolder
    ) {
        holder.bindTo(item)
    }

    @Suppress("DEPRECATION")
    override fun onBindViewHolder(
        item: GroupNotificationItemUiModel,
        holder: GroupNotificationSettingViewHolder,
        payloads: MutableList<Any>
    ) {
        // Assigned before the changes are applied, so the holder keeps the new item even though
        // only some views are updated.
        holder.groupNotificationUiModel = item
        // Only the first payload is used, and it must be a Bundle; an empty list throws.
        val bundle = payloads[0] as Bundle
        // Keys other than notificationStatus, avatar and name fall through the when and are
        // ignored.
        for (key in bundle.keySet()) {
            when (key) {
                "notificationStatus" -> {
                    holder.setNotificationStatus(bundle.getSerializable(key) as NotificationStatus)
                }

                "avatar" -> {
                    // A missing or null value for "avatar" or "name" throws on the non-null
                    // assertion.
                    holder.setAvatar(bundle.getString(key)!!)
                }

                "name" -> {
                    holder.setName(bundle.getString(key)!!)
                }
            }
        }
    }
}
