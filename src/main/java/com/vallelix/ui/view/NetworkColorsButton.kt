/*
 * Button whose background is built in code from colors given as XML attributes. While enabled it
 * shows a rounded rectangle in the normal color, and in every other state a copy of that color
 * with a different alpha, all wrapped in a ripple tinted by the text colors. Each constructor
 * calls init, which reads the attributes, derives the disabled color and installs the background
 * once.
 */
package com.vallelix.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.ColorUtils
import nl.vallelix.vallelix.R

class NetworkColorsButton : AppCompatButton {

    private var backgroundNormalColor: Int = Color.RED
    private var backgroundPressedColor: Int = Color.RED
    private var backgroundFocusedColor: Int = Color.RED
    private var backgroundDisabledColor: Int = Color.RED
    private var backgroundDisabledTransparency: Float = 1.0f

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.NetworkColorsButton, defStyle, 0
        )

        // A missing attribute yields 0, which is fully transparent, and replaces the RED field
        // default.
        backgroundNormalColor = typedArray.getInt(R.styleable.NetworkColorsButton_backgroundNormalColor, 0)
        backgroundPressedColor = typedArray.getInt(R.styleable.NetworkColorsButton_backgroundPressedColor, 0)
        backgroundFocusedColor = typedArray.getInt(R.styleable.NetworkColorsButton_backgroundFocusedColor, 0)
        // The value is read as a fraction with base 1, so it is used as a plain ratio; when the
        // attribute is absent it defaults to 1.
        backgroundDisabledTransparency = typedArray.getFraction(R.styleable.NetworkColorsButton_backgroundDisabledTransparency, 1, 1, 1f)
        // Keeps the RGB of the normal color and replaces only its alpha: a fraction of 0.5 gives
        // 255 * 0.5 = 127.5, truncated to alpha 127. The default 1 gives 255, so the disabled look
        // then matches the normal one.
        backgroundDisabledColor = ColorUtils.setAlphaComponent(backgroundNormalColor, (255 * backgroundDisabledTransparency).toInt())

        // Recycled only after all values are read, because the array must not be used afterwards.
        typedArray.recycle()

        invalidateBackground()
    }

    private fun invalidateBackground() {
        // With a null mask, the ripple is clipped to the state list content, so it follows the
        // rounded shape.
        background = RippleDrawable(
            textColors,
            getStateListDrawableForRipple(),
            null
        )
    }

    private fun getStateListDrawableForRipple(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // The state list picks the first matching entry, so the enabled entry must be added before
        // the wildcard; otherwise the wildcard would match every state.
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_enabled),
            getDrawableOfColor(backgroundNormalColor)
        )
        stateListDrawable.addState(
            StateSet.WILD_CARD,
            getDrawableOfColor(backgroundDisabledColor)
        )
        return stateListDrawable
    }

    private fun getDrawableOfColor(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The radius is in raw pixels and is not scaled for screen density.
        gradientDrawable.cornerRadius = 3f
        gradientDrawable.setColor(color)
        return gradientDrawable
    }
}
