/*
 * A FrameLayout wrapping a non-clickable ImageButton that shows the reaction icon. A tap reports a
 * LIKE toggle through reactionsCallback. Holding for 300 ms opens a ReactionsPopupView given that
 * same callback and fires reactionsPopupCallback. The touch listener and the delayed runnable
 * share isLongPress and executeLongClick to tell the two gestures apart.
 */
package com.vallelix.ui.view.reactions

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.util.UiUtils
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.R.styleable

/**
 * Reaction button is implemented as a FrameLayout that contains an ImageButton
 *
 * Reaction popup is shown on long press
 */
@SuppressLint("ClickableViewAccessibility")
class ReactionButton
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val imageButton: ImageButton
    // This is 20% of the screen width at construction and caps the popup's horizontal offset.
    private val defaultXOffset: Double

    // Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. The delayed runnable opens the
    // popup only if it is still set.
    private var isLongPress = false
    // Becomes true once the popup opens for the current press. The touch listener returns it, so
    // the later events and the click are consumed.
    private var executeLongClick = false

    private var reactionsCallback: (reaction: ReactionType, isSelected: Boolean) -> Unit = { _, _ -> }

    private var reactionsPopupCallback: () -> Unit = {}

    init {
        defaultXOffset = UiUtils.getScreenWidth(context) * 0.2

        val styledAttributes = context.obtainStyledAttributes(attrs, styleable.ReactionButton)
        // Returns 0 when the attribute is absent, which selects the match-parent layout below.
        val size = styledAttributes.getDimension(styleable.ReactionButton_reactionButtonSize, 0.0f)

        imageButton = ImageButton(context).apply {
            background = null
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            isClickable = false
            isFocusable = false
            // mirror the pressed/selected state of this layout
            isDuplicateParentStateEnabled = true
            layoutParams = if (size != 0.0f) {
                val sizeInt = size.toInt()
                LayoutParams(sizeInt, sizeInt, Gravity.CENTER)
            } else {
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            setPadding(0, 0, 0, 0)
            setImageResource(R.drawable.ic_reaction_like_inactive)
        }

        setListeners()

        addView(imageButton)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners() {
        this.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isLongPress = true
                    // Reset so that a new press isn't swallowed because an earlier press opened
                    // the popup.
                    executeLongClick = false
                    // A new delayed runnable is posted on every ACTION_DOWN and is never removed.
                    // A copy of the event captured here is the one passed to the popup.
                    val downEvent = MotionEvent.obtain(event)
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isLongPress) {
                            showReactionsPopup(downEvent)
                            executeLongClick = true
                        }
                        downEvent.recycle()
                    }, 300)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isLongPress = false
                }
            }

            // consume the touch once the popup was shown, so the click listener isn't triggered
            executeLongClick
        }

        setOnClickListener {
            // Passes the inverse of this layout's selected state, and nothing here updates that
            // state.
            reactionsCallback.invoke(ReactionType.LIKE, !isSelected)
        }
    }

    private fun showReactionsPopup(event: MotionEvent) {
        if (event.rawX == 0f) {
            return
        }

        val location = IntArray(2)
        this.getLocationOnScreen(location)

        // If the button's left edge is past screen x 0, the offset is 0. Otherwise it is the touch
        // x, capped at defaultXOffset. For example, on a 1080 px screen the cap is 216, so rawX
        // 300 gives 216 and rawX 150 gives 150.
        val dx = if (location[0] > 0) {
            0
        } else if (event.rawX > defaultXOffset) {
            defaultXOffset.toInt()
        } else {
            event.rawX.toInt()
        }

        ReactionsPopupView(context).apply {
            setReactionClickListener(reactionsCallback)
        }.showAsDropDown(this, dx, -(this.height * 2), Gravity.TOP)

        // keep the parent from intercepting the ongoing touch gesture
        parent.requestDisallowInterceptTouchEvent(true)

        reactionsPopupCallback.invoke()
    }

    fun setReactionsClickListener(callback: (reaction: ReactionType, isSelected: Boolean) -> Unit) {
        reactionsCallback = callback
    }

    fun setReactionsPopupListener(callback: () -> Unit) {
        reactionsPopupCallback = callback
    }

    fun setReaction(isSelected: Boolean, reaction: ReactionType?) {
        if (!isSelected) {
            imageButton.run {
                setImageResource(R.drawable.ic_reaction_like_inactive)
                tag = R.drawable.ic_reaction_like_inactive
            }
        }

        // A null reaction keeps the icon set above, or leaves it unchanged when selected.
        reaction ?: return

        // Runs even when isSelected is false, so a non-null reaction replaces the inactive icon.
        imageButton.setReaction(reaction)
    }

    fun getDrawableTag(): Int {
        return imageButton.tag as Int
    }

    companion object {
        /**
         * Maps each ReactionType to its icon and stores the resource id in tag, which
         * getDrawableTag reads back.
         */
        fun ImageView.setReaction(reactionType: ReactionType) {
            val drawableRes = when (reactionType) {
                ReactionType.LIKE -> R.drawable.ic_reaction_like
                ReactionType.LOVE -> R.drawable.ic_reaction_love
                ReactionType.CELEBRATE -> R.drawable.ic_reaction_celebrate
                ReactionType.LAUGH -> R.drawable.ic_reaction_laugh
                ReactionType.SURPRISED -> R.drawable.ic_reaction_surprised
                ReactionType.SAD -> R.drawable.ic_reaction_sad
            }

            setImageDrawable(AppCompatResources.getDrawable(context, drawableRes))
            tag = drawableRes
        }
    }
}
