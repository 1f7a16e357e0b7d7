/*
 * Shows either one date, as a month over a day, or a start–end range, by switching between two
 * inflated LinearLayouts. Each setter makes its own layout VISIBLE and the other GONE, so only the
 * most recent call's mode is shown. Every constructor runs init, which assigns the lateinit views,
 * so the setters are usable right after construction. The formatMultiDate helper colors the month
 * part of a range label and is public for reuse outside the view.
 */
package com.vallelix.ui.view.customView

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.Locale

import nl.vallelix.ritualsconnect.R

/**
 * Widget that shows a single date or a date range.
 */
class SimpleDateView : FrameLayout {

    private lateinit var singleDateLinearLayout: LinearLayout
    private lateinit var multiDateLinearLayout: LinearLayout
    private lateinit var monthTextView: TextView
    private lateinit var dayTextView: TextView
    private lateinit var multiDateStartTextView: TextView
    private lateinit var multiDateEndTextView: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * inflate with this as the parent attaches the layout, so findViewById finds the children.
     * Touching any lateinit field before this runs would throw.
     */
    private fun init() {
        inflate(context, R.layout.view_simple_date, this)
        singleDateLinearLayout = findViewById(R.id.singleDateLinearLayout)
        multiDateLinearLayout = findViewById(R.id.multiDateLinearLayout)
        monthTextView = findViewById(R.id.monthTextView)
        dayTextView = findViewById(R.id.dayTextView)
        multiDateStartTextView = findViewById(R.id.multiDateStartTextView)
        multiDateEndTextView = findViewById(R.id.multiDateEndTextView)
    }

    /**
     * Display a single date.
     *
     * @param month A month.
     * @param day A day.
     */
    fun setDate(month: CharSequence, day: CharSequence) {
        singleDateLinearLayout.visibility = View.VISIBLE
        multiDateLinearLayout.visibility = View.GONE
        // The month is uppercased with the device's default locale, so "jan" is shown as "JAN".
        // The day is shown unchanged.
        monthTextView.text = month.toString().uppercase(Locale.getDefault())
        dayTextView.text = day
    }

    /**
     * Display a range of dates.
     *
     * @param startMonth A start month.
     * @param startDay A start day.
     * @param endMonth A end month.
     * @param endDay A end day.
     */
    fun setDateRange(startMonth: String, startDay: String, endMonth: String, endDay: String) {
        singleDateLinearLayout.visibility = View.GONE
        multiDateLinearLayout.visibility = View.VISIBLE
        // Both ends are built with formatMultiDate, so only the month part of each label takes the
        // month color.
        multiDateStartTextView.text = formatMultiDate(context, startMonth, startDay)
        multiDateEndTextView.text = formatMultiDate(context, endMonth, endDay)
    }

    /**
     * Display a range of dates.
     *
     * @param startDate A start date.
     * @param endDate A end date.
     */
    fun setDateRange(startDate: CharSequence, endDate: CharSequence) {
        singleDateLinearLayout.visibility = View.GONE
        multiDateLinearLayout.visibility = View.VISIBLE
        // This overload shows the given CharSequences as they are, with no uppercasing or month
        // coloring, and keeps any spans the caller already applied.
        multiDateStartTextView.text = startDate
        multiDateEndTextView.text = endDate
    }

    companion object {
        /**
         * Builds "<MONTH> <day>" and colors the first month.length characters. For example, month
         * "mar" and day "5" give "MAR 5", with characters 0 to 3 in event_date_month_color.
         */
        fun formatMultiDate(context: Context, month: String, day: String): SpannableString {
            val monthColor = ContextCompat.getColor(context, R.color.event_date_month_color)
            val text = "${month.uppercase(Locale.getDefault())} $day"
            val spannable = SpannableString(text)
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the span takes the
            // color, while text added after the month does not.
            spannable.setSpan(ForegroundColorSpan(monthColor), 0, month.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }
}
