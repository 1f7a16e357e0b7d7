/*
 * Renders group search rows. Each GroupItemUiModel is bound into a ViewHolder that loads a round
 * avatar, builds a member-count subtitle with an optional type label, and picks a trailing control
 * from the item's action. As an inner class, the holder calls the delegate's two callbacks
 * directly: the row click goes to one and the membership-control click to the other, each with the
 * latest bound item.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.models.MembershipType
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowGroupItemBinding

class GroupItemDelegate(private val groupClickListener: (item: GroupItemUiModel) -> Unit, private val groupMembershipClickListener: (item: GroupItemUiModel) -> Unit) :
    AdapterDelegate<GroupItemUiModel, GroupItemDelegate.ViewHolder> {

    override fun getViewType(): Int =
        GroupItemUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is GroupItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(RowGroupItemBinding.inflate(parent.context.inflater, parent, false))

    override fun onBindViewHolder(item: GroupItemUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: RowGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Replaced on each bind and read by the click listeners, so clicks report the item
         * currently shown.
         */
        lateinit var item: GroupItemUiModel

        init {
            itemView.setOnClickListener {
                groupClickListener(item)
            }
            binding.groupMembershipStatus.setOnClickListener {
                groupMembershipClickListener(item)
            }
        }

        fun bind(item: GroupItemUiModel) {
            this.item = item

            // Locked covers a pending request or a membership that cannot be left. For example,
            // MEMBER with canLeave false is locked, while MEMBER with canLeave true stays
            // clickable.
            val isMembershipLocked = (item.membershipType == MembershipType.PENDING_MEMBERSHIP)
                || (item.membershipType == MembershipType.MEMBER && !item.canLeave)

            // The grey circle shows until the avatar loads, and circleCrop keeps the loaded image
            // round to match it.
            GlideApp.with(itemView).load(item.avatar)
                .placeholder(R.drawable.grey_circle)
                .circleCrop()
                .into(binding.groupAvatar.target)

            binding.groupNameTextView.text = item.name
            binding.groupDescriptionTextView.text = generateDescription(item)

            // Every branch sets both the membership control and the next icon, because a recycled
            // holder may keep the visibility left by a previous item.
            when (item.action) {
                GroupItemUiModel.Action.NEXT -> {
                    binding.groupMembershipStatus.visibility = View.GONE
                    binding.nextIcon.visibility = View.VISIBLE
                }
                GroupItemUiModel.Action.MEMBERSHIP -> {
                    setMembershipIcon(item)
                    binding.groupMembershipStatus.visibility = View.VISIBLE
                    binding.groupMembershipStatus.isEnabled = !isMembershipLocked
                    // Child 1 shows while a membership request is running, and child 0 otherwise.
                    binding.groupMembershipStatus.displayedChild = if (item.isRequestInProgress) 1 else 0
                    binding.nextIcon.visibility = View.GONE
                }
                GroupItemUiModel.Action.NONE -> {
                    binding.groupMembershipStatus.visibility = View.GONE
                    binding.nextIcon.visibility = View.GONE
                }
            }
        }

        private fun generateDescription(model: GroupItemUiModel): String {
            val resources = itemView.resources
            // membersCount both selects the plural form and fills it in, so counts of 1 and 12 can
            // pick different strings.
            var description = resources.getQuantityString(R.plurals.GROUP_SEARCH_CELL_SUBTITLE_TEXT, model.membersCount, model.membersCount)

            // When a label exists, the result reads "<count text> - <label>". Otherwise the count
            // text stands alone.
            getGroupTypeLabel(model.groupType)?.let {
                description = String.format("%s - %s", description, it)
            }

            return description
        }

        /**
         * Only these four types get a label. Any other type yields null, which leaves the subtitle
         * without one.
         */
        private fun getGroupTypeLabel(type: GroupType) = when (type) {
            GroupType.PRIVATE -> itemView.resources.getString(R.string.GROUP_TYPE_PRIVATE)
            GroupType.RESTRICTED -> itemView.resources.getString(R.string.GROUP_TYPE_RESTRICTED)
            GroupType.PUBLIC -> itemView.resources.getString(R.string.GROUP_TYPE_PUBLIC)
            GroupType.SECRET -> itemView.resources.getString(R.string.GROUP_TYPE_SECRET)
            else -> null
        }

        private fun setMembershipIcon(model: GroupItemUiModel) {
            // Color.WHITE marks "no tint": the color filter is cleared instead of applied
            val pair = when (model.membershipType) {
                MembershipType.PENDING_MEMBERSHIP -> Pair(R.drawable.icons_timelapse_icon, Color.WHITE)
                MembershipType.MEMBER -> if (model.canLeave) {
                    Pair(R.drawable.ic_checkmark, itemView.context.getColorCompat(R.color.main_toolbar_background))
                } else {
                    Pair(R.drawable.ic_checkmark, Color.WHITE)
                }
                else -> Pair(R.drawable.plus_icon, Color.WHITE)
            }

            binding.groupMembershipIcon.setImageResource(pair.first)

            // White means no tint. Only a member who can leave gets the toolbar color as a filter,
            // unless that color is itself white. Every other case clears any filter left from an
            // earlier bind.
            if (pair.second != Color.WHITE) {
                binding.groupMembershipIcon.setColorFilter(pair.second, PorterDuff.Mode.SRC_ATOP)
            } else {
                binding.groupMembershipIcon.clearColorFilter()
            }
        }
    }
}
