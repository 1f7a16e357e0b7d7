package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.api.GlideApp
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.view.imageView.AvatarImageView
import nl.vallelix.ritualsconnect.R

/**
 * Loads the author's avatar; the author's name becomes the avatar's description, and that of the
 * author text view when it has none of its own.
 */
class AuthorAvatarRenderer<T>(
    private val layout: View,
    private val avatarImageView: AvatarImageView,
    private val authorTextView: TextView?
) : Rendererer<T> where T : HasAvatar, T : HasAuthor {

    override fun render(item: T) {
        // The placeholder shows while loading and on error; the image is cropped to a circle and
        // loaded into the avatar view's own target.
        GlideApp.with(layout)
            .load(item.authorAvatar)
            .placeholder(R.drawable.icons_user_avatar_placeholder)
            .error(R.drawable.icons_user_avatar_placeholder)
            .circleCrop()
            .into(avatarImageView.target)
        avatarImageView.contentDescription = item.authorName
        // Only an author text view with empty text gets the name as its description.
        authorTextView?.takeIf { it.text.isNullOrEmpty() }?.contentDescription = item.authorName
    }
}
