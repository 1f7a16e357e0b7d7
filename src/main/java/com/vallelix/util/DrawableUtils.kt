package com.vallelix.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object DrawableUtils {
    /**
     * Generates a circular drawable with configurable background color, stroke color and stroke width.
     * The input parameters are all optional and default to the participated network colors.
     *
     * @param context Android context for network color and UI conversions
     * @param backgroundColor Drawable's background color. Default: participated network toolbar background color
     * @param borderColor Drawable's border color. Default: participated network toolbar foreground color
     * @param borderSizeDp Drawable's border size in DP. Default: 1DP
     *
     * @return Drawable with all of the above specified parameters
     */
    @JvmStatic
    fun generateBorderedCircleDrawable(
        context: Context,
        @ColorInt backgroundColor: Int? = null,
        @ColorInt borderColor: Int? = null,
        borderSizeDp: Float = 1f
    ): Drawable {
        // Null colors fall back to the shared network colors, read once per call.
        val networkColors = NetworkColors.getInstance()
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(
                backgroundColor
                    ?: networkColors.toolbarBgColor
            )
            // The stroke width is converted from dp to whole pixels, so the 1dp default becomes
            // 3px on a 3x density screen.
            setStroke(
                UiUtils.convertDpsToPixels(context, borderSizeDp),
                borderColor
                    ?: networkColors.toolbarFgColor
            )
        }
        return drawable
    }
}
