/*
 * Shows the pager position as one white text label instead of per-page markers. The label reads
 * the current position, counted from one, and the total. init adds a centred TextView with 6 dp
 * padding on every side. populateWithAdapter formats the label and stores the item count, and
 * toggleSelected reuses that stored count. populateWithAdapter therefore has to run before
 * toggleSelected, or the total shows as 0.
 */
package com.vallelix.ui.view.infinitePager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallelix.util.UiUtils;

import nl.vallelix.ritualsconnect.R;

public class NumberIndicator extends PagerIndicator {

    private TextView textView;
    private int totalItemCount;

    public NumberIndicator(Context context) {
        super(context);
        init(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Six density-independent pixels are converted to device pixels so the padding looks the
        // same size on every screen density.
        int padding = UiUtils.convertDpsToPixels(getContext(), 6);
        textView = new TextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        textView.setLayoutParams(params);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));

        addView(textView);
    }

    @Override
    void populateWithAdapter(int selection, int itemCount) {
        // The count is kept for toggleSelected, which only receives positions.
        totalItemCount = itemCount;

        // Selection is zero-based, so the first of 5 items passes 1 and 5 to the format string.
        String text = getContext().getString(R.string.PROGRESS_INDICATOR_LABEL, selection + 1, itemCount);
        textView.setText(text);
    }

    @Override
    void toggleSelected(int prev, int current) {
        // The previous position is not needed, because the whole label is rewritten from the
        // current position.
        populateWithAdapter(current, totalItemCount);
    }
}
