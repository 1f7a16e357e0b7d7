/*
 * DiffUtil compares old and new lists through these callbacks: identity first, then equality, then
 * a payload naming the changed fields. A null new list counts as empty, so every old row is
 * removed. A row never matches a row of the other kind, so a header turning into an item becomes a
 * removal plus an insertion.
 */
package com.vallelix.feature.settings.notification.group

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationHeaderUiModel
import com.vallelix.feature.settings.notification.group.GroupNotificationUiModel.GroupNotificationItemUiModel

/**
 * Rows are the same group (or the same collection header); a changed row gets a Bundle payload
 * with only the changed keys, which the delegates apply without a full rebind.
 */
class GroupNotificationSettingsDiffCallback(
    private val oldItems: List<GroupNotificationUiModel>,
    newItems: List<GroupNotificationUiModel>?
) : DiffUtil.Callback() {

    /**
     * Normalised once here so the size and index lookups below need no null checks.
     */
    private val newItems = newItems.orEmpty()

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return when {
            // Group rows match by groupEid alone, so a renamed group is a change of the same row,
            // not a move or a removal.
            old is GroupNotificationItemUiModel && new is GroupNotificationItemUiModel -> old.groupEid == new.groupEid
            old is GroupNotificationHeaderUiModel && new is GroupNotificationHeaderUiModel -> old.groupCollectionType == new.groupCollectionType
            else -> false
        }
    }

    /**
     * Relies on the models' equals; getChangePayload is only consulted for pairs where this
     * returns false.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    /**
     * For example, an item whose name alone changed yields a Bundle holding only "name", and the
     * delegates update just the label.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        val bundle = Bundle()
        when {
            old is GroupNotificationItemUiModel && new is GroupNotificationItemUiModel -> {
                if (old.notificationStatus != new.notificationStatus) bundle.putSerializable("notificationStatus", new.notificationStatus)
                if (old.avatar != new.avatar) bundle.putString("avatar", new.avatar)
                if (old.name != new.name) bundle.putString("name", new.name)
            }
            old is GroupNotificationHeaderUiModel && new is GroupNotificationHeaderUiModel -> {
                if (old.notificationStatus != new.notificationStatus) bundle.putSerializable("notificationStatus", new.notificationStatus)
                // The header text goes under "allText", not "text", so the code reading the
                // payload has to use that key.
                if (old.text != new.text) bundle.putString("allText", new.text)
            }
        }
        // An empty bundle becomes null, for example when only fields not compared here differ;
        // RecyclerView then falls back to a full rebind of the row.
        return if (bundle.isEmpty) null else bundle
    }
}
