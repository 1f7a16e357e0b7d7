/*
 * Adapter delegate that creates and binds GroupNotificationHeaderViewHolder rows for
 * GroupNotificationHeaderUiModel items, giving every holder the header click listener. A full bind
 * hands the whole model to the holder. A payload bind applies only the changed fields found in a
 * Bundle, so a status or text change updates the row without a full rebind.
 */
package com.vallelix.feature.settings.notification.group

import android.os.Bundle
import android.view.ViewGroup
import com.vallelix.controller.adapter.delegates.AdapterDelegateWithPayload
import com.vallelix.extensions.inflater
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.NotificationStatus
import nl.vallelix.vallelix.databinding.ItemSettingsGroupNotificationBinding

class GroupNotificationHeaderDelegate(
    private val groupNotificationHeaderListener: (item: GroupNotificationHeaderUiModel) -> Unit
) : AdapterDelegateWithPayload<GroupNotificationHeaderUiModel, GroupNotificationHeaderViewHolder> {
    /**
     * The view type is the delegate class's hash code, which does not change during a run.
     */
    override fun getViewType(): Int = GroupNotificationHeaderDelegate::class.java.hashCode()

    override fun isForViewType(
        item: Any,
        position: Int
    ): Boolean = item is GroupNotificationHeaderUiModel

    override fun onCreateViewHolder(parent: ViewGroup): GroupNotificationHeaderViewHolder =
        GroupNotificationHeaderViewHolder(
            ItemSettingsGroupNotificationBinding.inflate(parent.context.inflater, parent, false),
            groupNotificationHeaderListener
        )

    override fun onBindViewHolder(
        item: GroupNotificationHeaderUiModel,
        holder: GroupNotificationHeaderViewHolder
    ) {
        holder.bindTo(item)
    }

    @Suppress("DEPRECATION")
    override fun onBindViewHolder(
        item: GroupNotificationHeaderUiModel,
        holder: GroupNotificationHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        // The model is replaced first so a later click reports the updated item, not the one from
        // the last full bind.
        holder.groupNotificationHeaderUiModel = item
        // Only the first payload is read, and it must be a Bundle; further payloads are ignored,
        // and an empty list throws.
        val bundle = payloads[0] as Bundle
        // Only notificationStatus and allText are applied; any other key is skipped.
        for (key in bundle.keySet()) {
            when (key) {
                "notificationStatus" -> {
                    @Suppress("DEPRECATION")
                    holder.setNotificationStatus(bundle.getSerializable(key) as NotificationStatus)
                }

                "allText" -> {
                    // A missing or null "allText" value throws on the non-null assertion.
                    holder.setText(bundle.getString(key)!!)
                }

                else -> Unit
            }
        }
    }
}
