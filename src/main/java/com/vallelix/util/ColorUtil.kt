/*
 * Classifies a color as light or dark by its relative luminance, and shifts a color's HSV value
 * toward a target brightness.
 */
package com.vallelix.util

import android.graphics.Color

import androidx.annotation.ColorInt

object ColorUtil {
    private const val THRESHOLD_COLOR_BRIGHTNESS = 0.65

    @JvmStatic
    fun getColorBrightness(@ColorInt color: Int): ColorBrightness {
        var red = Color.red(color) / 255.0
        var green = Color.green(color) / 255.0
        var blue = Color.blue(color) / 255.0

        // Converts each sRGB channel, scaled to 0..1, to linear light. Mid grey (128) becomes
        // about 0.216 and so counts as DARK.
        red = if (red <= 0.03928) red / 12.92 else Math.pow((red + 0.055) / 1.055, 2.4)
        green = if (green <= 0.03928) green / 12.92 else Math.pow((green + 0.055) / 1.055, 2.4)
        blue = if (blue <= 0.03928) blue / 12.92 else Math.pow((blue + 0.055) / 1.055, 2.4)

        // Luminance runs from 0 for black to 1 for white. Only values above 0.65 count as LIGHT.
        val luminance = 0.2126 * red + 0.7152 * green + 0.0722 * blue

        return if (luminance > THRESHOLD_COLOR_BRIGHTNESS) ColorBrightness.LIGHT else ColorBrightness.DARK
    }

    @JvmStatic
    fun alterColorBrightness(
        targetBrightness: ColorBrightness,
        @ColorInt color: Int
    ): Int {
        val correctionRatio = 0.8f
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        when (targetBrightness) {
            // Hue and saturation stay the same. DARK scales value by 0.8, so 0.5 becomes 0.4.
            // LIGHT adds 0.2 after scaling, so 0.5 becomes 0.6, and 1.0 stays 1.0.
            ColorBrightness.DARK -> hsv[2] = hsv[2] * correctionRatio
            ColorBrightness.LIGHT -> hsv[2] = hsv[2] * correctionRatio + 0.2f
        }

        return Color.HSVToColor(hsv)
    }
}
