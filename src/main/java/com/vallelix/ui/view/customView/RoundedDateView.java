/*
 * A FrameLayout that inflates view_rounded_date into itself and shows one of two blocks. The
 * single-date block shows a month and a day, and the range block shows a start line and an end
 * line. setDate and setDateRange each show their own block and hide the other. Until one of them
 * is called, both blocks keep the visibility given in the layout XML. Months are uppercased, and
 * in range mode only the month part is colored.
 */
package com.vallelix.ui.view.customView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import nl.vallelix.ritualsconnect.R;

/**
 * Creates a rounded date view that supports both single and duration events.
 * Style and layouts are encapsulated and can be set using:
 *
 * setDate(String month, String day) for a single day event
 * setDateRange(String startMonth, String startDay, String endMonth, String endDay) for a multi day event.
 */
public class RoundedDateView extends FrameLayout {
    private TextView multiDateEndText;
    private TextView multiDateStartText;
    private TextView singleDateDayText;
    private TextView singleDateMonthText;
    private View multiDateLayout;
    private View singleDateLayout;

    public RoundedDateView(Context context) {
        super(context);
        init();
    }

    public RoundedDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundedDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child references are set whichever constructor the
     * layout inflater uses; passing this as root attaches the inflated children directly to this
     * view.
     */
    private void init() {
        View rootView = FrameLayout.inflate(getContext(), R.layout.view_rounded_date, this);

        singleDateLayout = rootView.findViewById(R.id.singleDateLinearLayout);
        multiDateLayout = rootView.findViewById(R.id.multiDateLinearLayout);

        singleDateDayText = rootView.findViewById(R.id.dayTextView);
        singleDateMonthText = rootView.findViewById(R.id.monthTextView);

        multiDateStartText = rootView.findViewById(R.id.multiDateStartTextView);
        multiDateEndText = rootView.findViewById(R.id.multiDateEndTextView);
    }

    public void setDate(String month, String day) {
        singleDateLayout.setVisibility(VISIBLE);
        multiDateLayout.setVisibility(GONE);

        // A null month or day argument is not guarded; month.toUpperCase throws on null.
        singleDateMonthText.setText(month.toUpperCase());
        singleDateDayText.setText(day);
    }

    public void setDateRange(String startMonth, String startDay, String endMonth, String endDay) {
        singleDateLayout.setVisibility(GONE);
        multiDateLayout.setVisibility(VISIBLE);

        multiDateStartText.setText(formatMultiDate(startMonth, startDay));
        multiDateEndText.setText(formatMultiDate(endMonth, endDay));
    }

    private SpannableString formatMultiDate(String month, String day) {
        // The color is resolved from resources on each call, so it follows the current context's
        // resource configuration.
        int colorPrimary = ContextCompat.getColor(getContext(), R.color.event_date_month_color);
        SpannableString content = new SpannableString(month.toUpperCase() + " " + day);
        // The span uses the length of the month passed in; for example "jan" and "5" give "JAN 5"
        // with indices 0 to 3 colored and the space and day left in the default color.
        content.setSpan(new ForegroundColorSpan(colorPrimary), 0, month.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return content;
    }
}
