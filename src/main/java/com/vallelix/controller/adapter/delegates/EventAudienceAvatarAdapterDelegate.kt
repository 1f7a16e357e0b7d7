/*
 * Draws one tile in an event's audience strip: either a user's round avatar or a text tile with
 * the count of further invitees. The delegate claims AudienceItem values and inflates
 * ViewEventAvatarTileBinding. The holder picks a branch by the item's subtype and toggles which of
 * the two views is visible. Taps on either view call the same argument-less constructor callback,
 * so the caller is not told which tile was tapped.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.ui.models.AudienceItem
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ViewEventAvatarTileBinding

class EventAudienceAvatarAdapterDelegate(
    private val clickListener: () -> Unit,
) : AdapterDelegate<AudienceItem, EventAudienceAvatarAdapterDelegate.AvatarViewHolder> {

    /**
     * The type key is taken from the delegate class rather than from AudienceItem, so both user
     * and counter tiles share this one view type.
     */
    override fun getViewType(): Int = EventAudienceAvatarAdapterDelegate::class.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is AudienceItem

    override fun onCreateViewHolder(parent: ViewGroup): AvatarViewHolder {
        val inflater = parent.context.inflater
        val binding = ViewEventAvatarTileBinding.inflate(inflater, parent, false)
        return AvatarViewHolder(binding)
    }

    override fun onBindViewHolder(item: AudienceItem, holder: AvatarViewHolder) = holder.onBind(item)

    inner class AvatarViewHolder(
        private val binding: ViewEventAvatarTileBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.inviteeImage.setOnClickListener { clickListener() }
            binding.extraCountText.setOnClickListener { clickListener() }
        }

        fun onBind(item: AudienceItem) {
            when (item) {
                is AudienceItem.User -> showUserAvatar(item)
                is AudienceItem.Counter -> showInviteesCount(item)
            }
        }

        private fun showInviteesCount(counter: AudienceItem.Counter) {
            // The count fills the string's format argument; for example, a count of 12 is
            // substituted into EVENT_AVATAR_LIST_EXTRA_COUNT.
            itemView.resources.getString(R.string.EVENT_AVATAR_LIST_EXTRA_COUNT, counter.count).also {
                binding.extraCountText.setVisibility(View.VISIBLE)
                binding.extraCountText.text = it
                binding.inviteeImage.setVisibility(View.GONE)
            }
        }

        private fun showUserAvatar(user: AudienceItem.User) {
            // Both visibilities are set on each branch because a recycled holder may last have
            // shown the other kind of tile.
            binding.extraCountText.setVisibility(View.GONE)
            binding.inviteeImage.setVisibility(View.VISIBLE)

            // The placeholder shows while the avatar loads, and circleCrop makes the image round.
            GlideApp.with(itemView).load(user.avatar)
                .placeholder(R.drawable.icons_user_avatar_placeholder)
                .circleCrop()
                .into(binding.inviteeImage.target)

            // Non-attending invitees are shown faded
            if (user.status == HasEventModel.EventResponse.ATTEND) {
                // Clearing is needed because a recycled tile may still carry the filter from a
                // non-attending invitee.
                binding.inviteeImage.clearColorFilter()
            } else {
                // SRC_ATOP paints white_80 only over pixels already drawn, so the circle's
                // transparent corners stay clear.
                binding.inviteeImage.setColorFilter(
                    PorterDuffColorFilter(
                        itemView.context.getColorCompat(R.color.white_80),
                        PorterDuff.Mode.SRC_ATOP,
                    ),
                )
            }
        }
    }

    companion object {
        const val ACTUAL_TILE_SIZE_DP = 27
    }
}
