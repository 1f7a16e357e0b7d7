/*
 * Fits a drawable through the image matrix and anchors it to the top or bottom edge, centred
 * horizontally. The anchor comes from a styled integer attribute read once at construction.
 * setFrame recomputes the scale and translation each time the view's bounds change, then lets the
 * superclass apply the bounds.
 */
package com.vallelix.ui.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import nl.vallelix.vallelix.R
import kotlin.math.max

class CroppingImageView : AppCompatImageView {

    private var matrixType: MatrixCropType = MatrixCropType.TOP_CENTER

    private enum class MatrixCropType(private val value: Int) {
        TOP_CENTER(value = 0),
        BOTTOM_CENTER(value = 1);

        companion object {
            /**
             * Unknown attribute values fall back to TOP_CENTER instead of failing.
             */
            fun fromValue(value: Int): MatrixCropType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return TOP_CENTER
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CroppingImageView, 0, 0)
            try {
                // Index 0 is the first attribute of the CroppingImageView styleable, and a missing
                // value defaults to 0, which is TOP_CENTER.
                matrixType = MatrixCropType.fromValue(array.getInteger(0, 0))
            } finally {
                // Recycling in finally returns the TypedArray even if reading the value throws.
                array.recycle()
            }
        }
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (drawable != null) {
            val viewWidth = r - l.toFloat()
            val viewHeight = b - t.toFloat()
            val drawableWidth = drawable.intrinsicWidth.toFloat()
            val drawableHeight = drawable.intrinsicHeight.toFloat()
            val heightRatio = viewHeight / drawableHeight
            val widthRatio = viewWidth / drawableWidth
            // Scale up only when the view exceeds the drawable in some dimension
            val scale = if (viewWidth > drawableWidth || viewHeight > drawableHeight) {
                // The larger ratio makes the image cover both dimensions. For example, a 1080x600
                // view with an 800x800 drawable gives widthRatio 1.35 and heightRatio 0.75, so
                // scale is 1.35 and the drawable becomes 1080x1080.
                max(widthRatio, heightRatio)
            } else {
                // If the view fits inside the drawable in both dimensions, the image keeps its
                // intrinsic size and the overflow is cropped by the translation.
                1f
            }
            val matrix = imageMatrix
            matrix.setScale(scale, scale, 0F, 0F)
            translateByMatrixType(matrix,
                                  viewWidth,
                                  drawableWidth * scale,
                                  viewHeight,
                                  drawableHeight * scale
            )
            imageMatrix = matrix
        }
        return super.setFrame(l, t, r, b)
    }

    private fun translateByMatrixType(
        matrix: Matrix,
        viewWidth: Float,
        scaledDrawableWidth: Float,
        viewHeight: Float,
        scaledDrawableHeight: Float
    ) {
        when (matrixType) {
            MatrixCropType.TOP_CENTER -> {
                // A drawable wider than the view gets a negative x offset, so equal parts are cut
                // from both sides. The top edge stays at 0.
                matrix.postTranslate((viewWidth - scaledDrawableWidth) / 2, 0F)
            }
            MatrixCropType.BOTTOM_CENTER -> {
                // In the 1080x600 example, y is 600 - 1080 = -480, so the bottom of the image
                // lines up with the view's bottom and the top is cut.
                matrix.postTranslate((viewWidth - scaledDrawableWidth) / 2, viewHeight - scaledDrawableHeight)
            }
        }
    }
}
