/*
 * Switches a message view between its deleted and normal look. For a deleted item it hides the
 * like controls, clears embeds and the read-more link, and shows the deleted text in
 * secondary-colored italics. Otherwise it restores the primary color and upright type.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Deletable
import nl.vallelix.ritualsconnect.R

class DeletableRenderer(
    private val likeButtonLayout: View,
    private val countersLikesTextView: View,
    private val messageEmbedLayout: ViewGroup,
    private val messageReadMoreText: View,
    private val messageBodyText: TextView
) : Rendererer<Deletable> {
    private val context: Context = likeButtonLayout.context

    override fun render(item: Deletable) {
        likeButtonLayout.visibility = if (item.isDeleted) View.GONE else View.VISIBLE
        countersLikesTextView.visibility = if (!item.isDeleted) View.VISIBLE else View.GONE
        if (item.isDeleted) {
            messageEmbedLayout.removeAllViews()
            messageReadMoreText.setVisible(false)
            messageBodyText.setVisible(true)
            messageBodyText.text = item.deletedText
            messageBodyText.setTextColor(context.getColorCompat(R.color.message_secondary_text_color))
            // Passing the current typeface together with ITALIC keeps its family while adding the
            // italic style.
            messageBodyText.setTypeface(messageBodyText.typeface, Typeface.ITALIC)
        } else {
            messageBodyText.setTextColor(context.getColorCompat(R.color.message_primary_text_color))
            // Typeface.create gives the upright variant of the current family, undoing the italics
            // set by an earlier deleted render of this view.
            messageBodyText.typeface = Typeface.create(messageBodyText.typeface, Typeface.NORMAL)
        }
    }
}
