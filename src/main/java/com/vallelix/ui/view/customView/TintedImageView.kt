package com.vallelix.ui.view.customView

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import nl.vallelix.ritualsconnect.R

/**
 * Tinted image view.
 *
 * On Android 5.0 (API level 21) the drawable is wrapped and set again so the tint is applied.
 */
class TintedImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attributeSet: AttributeSet?) {
        val attributes = context.theme.obtainStyledAttributes(
            attributeSet, nl.vallelix.vallelix.R.styleable.TintedImageView, 0, 0
        )
        // The finally block recycles the typed array even if reading the color throws.
        try {
            // Styleable index 0 is the tint color
            val tintColor = attributes.getColor(
                0,
                ContextCompat.getColor(context, R.color.grey_icon)
            )
            setTintColor(tintColor)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Sets the tint color of the image drawable.
     *
     * @param newColor The color to apply.
     */
    fun setTintColor(@ColorInt newColor: Int) {
        // Without a drawable nothing is tinted. A drawable set later does not get the tint from
        // XML unless this is called again.
        this.drawable?.let { drawable ->
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                // mutate() keeps the tint from reaching other users of the same drawable resource.
                val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTint(wrappedDrawable, newColor)
                this.setImageDrawable(wrappedDrawable)
                drawable.invalidateSelf()
            } else {
                DrawableCompat.setTint(drawable.mutate(), newColor)
            }
        }
    }
}
