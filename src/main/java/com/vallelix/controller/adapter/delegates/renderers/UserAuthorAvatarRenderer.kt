/*
 * Wraps AuthorAvatarRenderer for items that have both an avatar and an author, first marking the
 * avatar as an external user when the item is a HasUserAuthor.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasUserAuthor
import com.vallelix.ui.view.imageView.AvatarImageView

class UserAuthorAvatarRenderer<T> (
    layout: View,
    private val messageAvatarImageView: AvatarImageView,
    authorTextView: TextView?

): Rendererer<T>  where T : HasAvatar, T : HasAuthor {

    private val authorAvatarRenderer = AuthorAvatarRenderer<T>(
        layout,
        messageAvatarImageView,
        authorTextView
    )

    override fun render(item: T) {
        // The flag is set before delegating; items that are not HasUserAuthor leave the avatar's
        // external flag as the previous render set it.
        if(item is HasUserAuthor) {
            messageAvatarImageView.setIsExternalUser(item.isExternalAuthor)
        }
        authorAvatarRenderer.render(item)
    }
}
