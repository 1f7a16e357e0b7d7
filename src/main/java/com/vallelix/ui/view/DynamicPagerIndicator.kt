/*
 * A custom view that draws a row of rectangular page indicators for a ViewPager2 and highlights
 * the selected page. attach() registers a page-change callback and reads the adapter's item count
 * and current item; after that, the callback updates the selection and redraws. onMeasure works
 * out each indicator's width. When piWidth is 0, the width comes from the available space. onDraw
 * centres the whole strip inside the padded area and steps one rectangle along for each item.
 * Paints are rebuilt each time indicatorColor is assigned, and init assigns it, so both paints
 * exist before the first draw.
 */
package com.vallelix.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import nl.vallelix.ritualsconnect.R
import kotlin.math.roundToInt

class DynamicPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * RecyclerView.NO_POSITION is -1, which matches no loop index, so every indicator uses the
     * default paint until a position is set.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var itemCount = 0

    private var indicatorWidth = 0f
    private var indicatorHeight = 0f
    private var indicatorSpacing = 0f

    /**
     * Width each indicator is actually drawn with: computed in onMeasure, then read by
     * totalWidth() and onDraw.
     */
    private var measuredIndicatorWidth = 0f

    /**
     * Initialised only through the indicatorColor setter, so drawing before that assignment would
     * throw.
     */
    private lateinit var defaultPaint: Paint
    private lateinit var selectedPaint: Paint

    private val clipBounds = RectF()
    private val drawBounds = RectF()

    private var viewPager: ViewPager2? = null
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedPosition = position
                invalidate()
            }
        }

    /**
     * The setter rebuilds both paints, so a new ColorStateList takes effect on the next draw.
     */
    var indicatorColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        set(value) {
            field = value
            setupPaints(value)
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            nl.vallelix.vallelix.R.styleable.DynamicPagerIndicator,
            0,
            R.style.Widget_App_DynamicPagerIndicator
        )
        indicatorWidth = typedArray.getDimension(nl.vallelix.vallelix.R.styleable.DynamicPagerIndicator_piWidth, 0f)
        indicatorHeight = typedArray.getDimension(nl.vallelix.vallelix.R.styleable.DynamicPagerIndicator_piHeight, 0f)
        indicatorSpacing =
            typedArray.getDimension(nl.vallelix.vallelix.R.styleable.DynamicPagerIndicator_piSpacing, 0f)
        // Falling back to transparent makes every indicator invisible unless the style supplies
        // piColor.
        indicatorColor = typedArray.getColorStateList(nl.vallelix.vallelix.R.styleable.DynamicPagerIndicator_piColor)
            ?: ColorStateList.valueOf(Color.TRANSPARENT)
        typedArray.recycle()
    }

    private fun setSelectedPosition(position: Int) {
        selectedPosition = position
        invalidate()
    }

    private fun setItemCount(count: Int) {
        itemCount = count.coerceAtLeast(0)
        invalidate()

        // The count changes the desired width, so layout is requested, but not while a layout pass
        // is already running.
        if (!isInLayout) {
            requestLayout()
        }
    }

    private fun setupPaints(indicatorColor: ColorStateList) {
        // The selected colour is the list's entry for state_selected, and falls back to the
        // default colour when the list has none.
        val selectedState = intArrayOf(android.R.attr.state_selected)

        val defaultColor = indicatorColor.defaultColor
        val selectedColor = indicatorColor.getColorForState(selectedState, defaultColor)

        defaultPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = defaultColor }
        selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = selectedColor }
    }

    /**
     * Example with piWidth 0, a 300px width spec, 3 items and spacing 10: each indicator is 300/3
     * - 10 = 90, and the total is 90*3 + 10*2 = 290. With 0 items the divisor is coerced to 1,
     * which avoids dividing by zero.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If indicatorWidth is not set, calculate it so it spans the entire parent width.
        measuredIndicatorWidth = if (indicatorWidth == 0f) {
            (MeasureSpec.getSize(widthMeasureSpec) / itemCount.toFloat().coerceAtLeast(1f)) - indicatorSpacing
        } else indicatorWidth

        val desiredWidth = totalWidth() + paddingStart + paddingEnd
        val desiredHeight = indicatorHeight + paddingTop + paddingBottom

        val minWidth = suggestedMinimumWidth
        val minHeight = suggestedMinimumHeight

        // The desired size is raised to the suggested minimum, then resolveSize applies the
        // parent's EXACTLY or AT_MOST constraint.
        setMeasuredDimension(
            resolveSize(desiredWidth.roundToInt().coerceAtLeast(minWidth), widthMeasureSpec),
            resolveSize(desiredHeight.roundToInt().coerceAtLeast(minHeight), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bounds are rebuilt on every draw because size, padding or width may have changed since
        // the last one.
        recomputeRectBounds()

        // Clipping to the padded area keeps a strip wider than the view from drawing into the
        // padding.
        canvas.clipRect(clipBounds)

        for (i in 0 until itemCount) {
            val paint =
                if (i == selectedPosition) {
                    selectedPaint
                } else {
                    defaultPaint
                }

            canvas.drawRect(drawBounds, paint)
            // Moves the same rectangle one indicator width plus one gap to the right for the next
            // item.
            drawBounds.offset(measuredIndicatorWidth + indicatorSpacing, 0f)
        }
    }

    fun attach(viewPager: ViewPager2) {
        // Unregisters from any previous pager first, so the callback never stays registered on two
        // pagers.
        detach()

        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        setItemCount(viewPager.adapter?.itemCount ?: 0)
        setSelectedPosition(viewPager.currentItem)

        // Kept so that detach() can unregister the callback later.
        this.viewPager = viewPager
    }

    fun detach() {
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = null
    }

    /**
     * Calculates the bounds of the drawing canvas (clipping area) and the drawing area for first indicator
     */
    private fun recomputeRectBounds() {
        setToClipBounds(clipBounds)
        setToDrawBounds(drawBounds, clipBounds)

        drawBounds.apply {
            right = left + measuredIndicatorWidth
            bottom = top + indicatorHeight
        }
    }

    /**
     * n items have n - 1 gaps; the coercion keeps zero items from giving negative spacing.
     */
    private fun totalIndicatorSpacing() = indicatorSpacing * (itemCount - 1).coerceAtLeast(0)

    private fun totalWidth() = measuredIndicatorWidth * itemCount + totalIndicatorSpacing()

    private fun setToClipBounds(rect: RectF) {
        rect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat(),
        )
    }

    private fun setToDrawBounds(rect: RectF, clip: RectF) {
        rect.set(0f, 0f, totalWidth(), indicatorHeight)
        // Centres the strip in the clip area. For example, a clip centreX of 150 and a strip width
        // of 290 give a left edge of 150 - 145 = 5.
        rect.offset(clip.centerX() - rect.centerX(), clip.centerY() - rect.centerY())
    }
}
