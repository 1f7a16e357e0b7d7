/*
 * Renders a tile that names the group's type and offers one membership action button. The inner
 * ViewHolder uses the delegate's context for strings and the delegate's callback for button
 * clicks, passing the item from the latest bind. The button text depends on the membership type,
 * and types with no action get a blank title, which hides the button.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.inflater
import com.vallelix.extensions.visible
import com.vallelix.ui.models.GroupMembershipTileUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ViewGroupMembershipTileBinding

class GroupMembershipDelegate(
    private val context: Context,
    private val membershipClickListener: (GroupMembershipTileUiModel) -> Unit = {}
) : AdapterDelegate<GroupMembershipTileUiModel, GroupMembershipDelegate.ViewHolder> {

    // The view type is derived from the delegate class rather than the model class.
    override fun getViewType(): Int =
        GroupMembershipDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is GroupMembershipTileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ViewGroupMembershipTileBinding.inflate(parent.context.inflater, parent, false))

    override fun onBindViewHolder(item: GroupMembershipTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: ViewGroupMembershipTileBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var item: GroupMembershipTileUiModel

        init {
            // The tint is applied once when the holder is created, from the shared NetworkColors
            // instance. bind never reapplies it, so a later color change does not reach existing
            // holders.
            ViewCompat.setBackgroundTintList(binding.membershipActionButton, ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor))
            binding.membershipActionButton.setOnClickListener {
                membershipClickListener(item)
            }
        }

        fun bind(item: GroupMembershipTileUiModel) {
            this.item = item
            val groupTypeLabel = when (item.groupType) {
                // Business unit, local department and department groups all share the private
                // label. Any type not listed puts an empty label into the title.
                GroupType.PRIVATE, GroupType.BUSINESS_UNIT, GroupType.LOCAL_DEPARTMENT, GroupType.DEPARTMENT -> context.getString(R.string.GROUP_TYPE_PRIVATE)
                GroupType.RESTRICTED -> context.getString(R.string.GROUP_TYPE_RESTRICTED)
                GroupType.PUBLIC -> context.getString(R.string.GROUP_TYPE_PUBLIC)
                GroupType.SECRET -> context.getString(R.string.GROUP_TYPE_SECRET)
                else -> ""
            }

            binding.groupTypeLabel.text = context.getString(R.string.GROUP_LIMITED_MEMBERSHIP_TITLE, groupTypeLabel)

            val buttonTitle = when (item.membershipType) {
                MembershipType.REQUEST_MEMBERSHIP -> context.getString(R.string.GROUP_ACTION_REQUEST_MEMBERSHIP)
                MembershipType.PENDING_MEMBERSHIP -> context.getString(R.string.GROUP_MEMBERSHIP_REQUEST_PENDING)
                MembershipType.JOIN_GROUP -> context.getString(R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION)
                // These two types get an empty title, which hides the button below.
                MembershipType.MEMBER, MembershipType.NON_MEMBER -> ""
            }

            binding.membershipActionButton.apply {
                // Text and enabled state are set only when the button is shown, so a hidden button
                // keeps the values from an earlier bind.
                visible = buttonTitle.isNotBlank()

                if (visible) {
                    text = buttonTitle
                    isEnabled = item.isEnabled
                    // A disabled button is dimmed to 20% opacity.
                    alpha = if (item.isEnabled) 1f else 0.2f
                }
            }
        }
    }
}
