package com.vallelix.ui.view.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import com.vallelix.util.UiUtils

/**
 * An image span centred on the text line, optionally pushed right by an indent.
 */
class CenteredImageSpan(context: Context, @DrawableRes resourceId: Int) : ImageSpan(context, resourceId) {

    private var indentPx = 0

    fun setIndent(context: Context, indentDp: Int) {
        indentPx = UiUtils.convertDpsToPixels(context, indentDp.toFloat())
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textMetrics = paint.fontMetricsInt
            val textCenter = (textMetrics.descent + textMetrics.ascent) / 2
            val half = bounds.height() / 2
            fm.ascent = minOf(textMetrics.ascent, textCenter - half)
            fm.descent = maxOf(textMetrics.descent, textCenter + half)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right + indentPx
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val image: Drawable = drawable
        val metrics = paint.fontMetricsInt
        val transY = y + (metrics.descent + metrics.ascent) / 2 - image.bounds.height() / 2
        canvas.save()
        canvas.translate(x + indentPx, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
