/*
 * Shows a focusable, wrap-content popup of six reaction icons. Tapping an icon passes its
 * ReactionType and true to the callback set through setReactionClickListener, then closes the
 * popup. If no callback has been set, a tap only closes it.
 */
package com.vallelix.ui.view.reactions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.vallelix.module.data.model.domain.ReactableModel
import nl.vallelix.ritualsconnect.R

class ReactionsPopupView(context: Context) : PopupWindow(context), View.OnClickListener {

    /**
     * Starts as a no-op, so a tap before setReactionClickListener just dismisses the popup.
     * onClick always passes true as the Boolean.
     */
    private var reactionCallback: ((ReactableModel.ReactionType, Boolean) -> Unit) = { _, _ -> }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_reactions, null)

        width = WRAP_CONTENT
        height = WRAP_CONTENT
        isFocusable = true
        elevation = ELEVATION.toFloat()

        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.background_reactions_popup
            )
        )

        setClickListeners()
    }

    fun setReactionClickListener(
        callback: ((ReactableModel.ReactionType, Boolean) -> Unit),
    ) {
        reactionCallback = callback
    }

    /**
     * All six icons share this popup as their listener, and onClick tells them apart by view id.
     */
    private fun setClickListeners() {
        contentView.findViewById<ImageView>(R.id.imgReactionLike).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.imgReactionLove).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.imgReactionCelebrate).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.imgReactionLaugh).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.imgReactionSurprised).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.imgReactionSad).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A view id outside these six matches no branch, so no callback fires, but the popup is
        // still dismissed below.
        when (v.id) {
            R.id.imgReactionLike -> reactionCallback(ReactableModel.ReactionType.LIKE, true)
            R.id.imgReactionLove -> reactionCallback(ReactableModel.ReactionType.LOVE, true)
            R.id.imgReactionCelebrate -> reactionCallback(ReactableModel.ReactionType.CELEBRATE, true)
            R.id.imgReactionLaugh -> reactionCallback(ReactableModel.ReactionType.LAUGH, true)
            R.id.imgReactionSurprised -> reactionCallback(ReactableModel.ReactionType.SURPRISED, true)
            R.id.imgReactionSad -> reactionCallback(ReactableModel.ReactionType.SAD, true)
        }

        dismiss()
    }

    companion object {
        /**
         * Passed straight to elevation, which is in pixels, so this is 8px rather than 8dp.
         */
        private const val ELEVATION = 8
    }
}
