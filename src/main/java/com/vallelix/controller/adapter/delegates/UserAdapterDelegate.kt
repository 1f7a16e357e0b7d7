/*
 * Builds user rows whose layout and extra widgets depend on the ItemType passed in.
 * onCreateViewHolder inflates that type's layout resource, and the holder's init looks up the
 * type-specific views and attaches listeners once. bind then stores the user and refreshes the
 * avatar, badge, presence, name, job title and status icon. Listeners read the stored user and the
 * delegate's current clickListener when tapped, so they follow both rebinding and setListener.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView

import nl.vallelix.ritualsconnect.R

/**
 *  A user row adapter delegate for RV based on the ItemType
 */
class UserAdapterDelegate(
    private val type: UserListAdapter.ItemType,
    private var clickListener: (UserUiModel) -> Unit = {},
    private val removeListener: (UserUiModel) -> Unit = {}
) : AdapterDelegate<UserUiModel, UserAdapterDelegate.ViewHolder> {

    // Replaces the row click callback. ViewHolder is inner and its listener reads clickListener at
    // tap time, so rows already created also use the new callback.
    fun setListener(listener: (UserUiModel) -> Unit) {
        clickListener = listener
    }

    // Keyed on the UserUiModel class hash code and shared by every instance of this delegate,
    // whatever its ItemType.
    override fun getViewType() = stable

    override fun isForViewType(item: Any, position: Int) = item is UserUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(parent.context.getInflater().inflate(type.resId, parent, false))

    override fun onBindViewHolder(item: UserUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var item: UserUiModel

        private val avatarImage: AvatarWithStatusImageView = itemView.findViewById(R.id.avatarImage)
        private val basicRowItemName: TextView = itemView.findViewById(R.id.basic_row_item_name)
        private val basicRowItemDescription: TextView = itemView.findViewById(R.id.basic_row_item_description)
        /**
         * Assigned only for AUDIENCE and USERS rows, and the when in bind touches it only for
         * those types. removeButton likewise exists only for SELECTED rows.
         */
        private lateinit var audienceStatusIcon: ImageView
        private lateinit var removeButton: ImageView

        init {
            // A missing required view fails here with the type name in the message, rather than
            // later in bind as an uninitialized lateinit error.
            if (type == UserListAdapter.ItemType.AUDIENCE ||
                type == UserListAdapter.ItemType.USERS
            ) {
                audienceStatusIcon = itemView.findViewById<ImageView>(R.id.audience_status_icon)
                    ?: throw IllegalStateException("Required view \"audienceStatusIcon\" for type ${type.name} is missing.")
            }
            if (type == UserListAdapter.ItemType.SELECTED) {
                removeButton = itemView.findViewById<ImageView>(R.id.removeButton)
                    ?: throw IllegalStateException("Required view \"removeButton\" for type ${type.name} is missing.")
                // Both the remove lambda and the row click lambda read item at click time, so each
                // reports the user bound most recently to this recycled row.
                removeButton.setOnClickListener { removeListener(item) }
            }
            itemView.setOnClickListener { clickListener(item) }
        }

        fun bind(item: UserUiModel) {
            this.item = item

            // The admin badge is always off here; only the external flag varies per user.
            avatarImage.setBadge(
                isAdmin = false,
                isExternal = item.isExternal
            )
            // Loads the avatar into the inner image view, cropped to a circle, with a placeholder
            // and no crossfade.
            GlideApp
                .with(itemView)
                .load(item.avatarUri)
                .placeholder(R.drawable.icons_user_avatar_placeholder)
                .dontAnimate()
                .circleCrop()
                .into(avatarImage.avatarImage)

            // Presence is updated only when onlineStatus is known; a null status skips the call.
            if (item.onlineStatus != null) {
                avatarImage.updatePresenceState(item.onlineStatus, item.isDnd)
            }
            basicRowItemName.text = item.name
            // The description line is hidden when the job title is null or empty and shown for any
            // other text.
            basicRowItemDescription.setVisible(item.jobTitle.isNullOrEmpty().not())
            basicRowItemDescription.text = item.jobTitle

            val context = itemView.context

            // Only USERS and AUDIENCE rows drive the status icon; SELECTED and any other type fall
            // to the else branch and do nothing here.
            when (type) {
                UserListAdapter.ItemType.USERS -> {
                    // In USERS lists the icon marks selection: it is hidden when the user is
                    // unselected and shows a tinted checkmark when selected.
                    audienceStatusIcon.setVisible(item.isSelected)
                    if (item.isSelected) {
                        audienceStatusIcon.setImageResource(R.drawable.ic_checkmark)
                        audienceStatusIcon.setColorFilter(
                            context.getColorCompat(R.color.event_attending),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
                UserListAdapter.ItemType.AUDIENCE -> {
                    audienceStatusIcon.setVisible(true)
                    // In AUDIENCE lists the icon is always visible and reflects the RSVP answer.
                    // Each branch sets both the image and the tint, so a recycled row does not
                    // keep the previous user's state.
                    when (item.rsvpStatus) {
                        HasEventModel.EventResponse.ATTEND -> {
                            audienceStatusIcon.setImageResource(R.drawable.ic_checkmark)
                            audienceStatusIcon.setColorFilter(
                                context.getColorCompat(R.color.event_attending),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        HasEventModel.EventResponse.MAYBE -> {
                            audienceStatusIcon.setImageResource(R.drawable.ic_questionmark_default)
                            audienceStatusIcon.setColorFilter(
                                context.getColorCompat(R.color.event_declined),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        HasEventModel.EventResponse.DECLINE -> {
                            audienceStatusIcon.setImageResource(R.drawable.ic_clear_default)
                            audienceStatusIcon.setColorFilter(
                                context.getColorCompat(R.color.event_maybe),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        else -> {
                            // Any other RSVP value shows the default question mark with the tint
                            // cleared.
                            audienceStatusIcon.setImageResource(R.drawable.ic_questionmark_default)
                            audienceStatusIcon.clearColorFilter()
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    companion object {
        private val stable = UserUiModel::class.java.hashCode()
    }
}
