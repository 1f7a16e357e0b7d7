package com.vallelix.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class FontAwesome @Inject constructor(val context: Context) {

    /**
     * Generates a drawable for font awesome key (name).
     *
     * You should call this method passing the raw font awesome key.
     * In this method you DON'T need to pass 'fa-'. Unknown keys fall back to the solid circle icon.
     *
     * @param name      The raw font awesome key.
     * @param sizeDp    Size in DIPs of the resulting drawable.
     * @param textSize  The textSize that will be applied to the character used to generate the drawable.
     *                  This value has no direct correspondence with the final size of the drawable,
     *                  since it depends on the character that was chosen.
     */
    fun createDrawableFromName(name: String, sizeDp: Float, textSize: Float): Drawable {
        val unicode = unicodeFromName(name)
        return createDrawableFromUnicode(unicode, sizeDp, textSize)
    }

    /**
     * Generates a drawable for a font awesome char.
     *
     * @param unicode   The font awesome char.
     * @param sizeDp    Size in DPs of the resulting drawable.
     * @param textSize  The textSize that will be applied to the character used to generate the drawable.
     *                  This value has no direct correspondence with the final size of the drawable,
     *                  since it depends on the character that was chosen.
     */
    fun createDrawableFromUnicode(unicode: String, sizeDp: Float, textSize: Float): Drawable {
        // The bitmap is square, with a side of sizeDp converted to pixels; for example, 24dp gives
        // 72px at 3x density.
        val sizePx = UiUtils.convertDpsToPixels(context, sizeDp)
        val textPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            setTextSize(textSize)
            typeface = TypefaceUtils.getTypefaceAwesome(context)
        }
        val myBitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val myCanvas = Canvas(myBitmap)

        // The text is centered horizontally by Align.CENTER at width / 2. Vertically, the baseline
        // is moved down by half of (descent + ascent); ascent is negative, so the glyph box ends
        // up centered on height / 2.
        myCanvas.drawText(unicode, (myCanvas.width / 2).toFloat(),
            (((myCanvas.height / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)).toInt()).toFloat(),
            textPaint)

        return BitmapDrawable(context.resources, myBitmap)
    }

    private fun unicodeFromName(name: String): String {
        val packageName = context.packageName
        // Keys take the form "fa_" plus the name with dashes turned to underscores, so
        // "arrow-left" looks up the string resource fa_arrow_left.
        val resourceName = "fa_" + name.replace("-", "_")
        val id = context.resources.getIdentifier(resourceName, "string", packageName)
        // getIdentifier returns 0 when no resource exists, and that case falls back to the solid
        // circle.
        return if (id > 0)
            context.getString(id)
        else
            context.getString(R.string.fa_circle_solid)
    }
}
