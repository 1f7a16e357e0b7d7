package com.vallelix.ui.view.imageView

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import nl.vallelix.ritualsconnect.R

/**
 * A round avatar; images are loaded into target. External users get a small badge at the
 * bottom end corner.
 */
class AvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val target: ImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        clipToOutline = true
    }

    private val externalBadge: ImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_globe)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(android.graphics.Color.WHITE)
        }
        visibility = View.GONE
    }

    init {
        addView(target, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(externalBadge, LayoutParams(0, 0, Gravity.BOTTOM or Gravity.END))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The badge takes a third of the avatar.
        val badgeSize = minOf(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 3
        externalBadge.layoutParams.width = badgeSize
        externalBadge.layoutParams.height = badgeSize
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setIsExternalUser(isExternal: Boolean) {
        externalBadge.visibility = if (isExternal) View.VISIBLE else View.GONE
    }

    fun setColorFilter(colorFilter: ColorFilter) {
        target.colorFilter = colorFilter
    }

    fun clearColorFilter() {
        target.clearColorFilter()
    }
}
