/*
 * Draws a text header at the top-left of a LinearLayout and pushes the first child down below it.
 * init sets up the paint, reads the label and spacing from XML attributes and measures the label
 * once. onDraw paints the label using that measured height as the baseline, and onLayout raises
 * the first child's top margin to at least the label height plus the spacing. The label is
 * measured only in init, so it is fixed after construction.
 */
package com.vallelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallelix.util.UiUtils;

import nl.vallelix.ritualsconnect.R;
import nl.vallelix.vallelix.R.styleable;

public class SectionView extends LinearLayout {

    private String headerLabel;
    private float headerBottomMargin;

    private TextPaint textPaint;

    private Rect textBounds;

    public SectionView(Context context) {
        super(context);
        init(context, null);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SectionView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default; clearing this flag is what lets the header text be
        // painted.
        setWillNotDraw(false);

        // Paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // 16dp is converted to pixels so the text keeps the same size across screen densities.
        textPaint.setTextSize(UiUtils.convertDpsToPixels(context, 16.0f));
        textPaint.setColor(getResources().getColor(R.color.grey_500));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        // Attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, styleable.SectionView, 0, 0);
        // With null attrs, or if the attribute is not set, headerLabel falls back to an empty
        // string.
        if (attrs != null) {
            try {
                // This 18dp default applies only when attrs are given but the margin attribute is
                // absent; with null attrs headerBottomMargin stays 0.
                int defaultHeaderBottomMargin = UiUtils.convertDpsToPixels(context, 18.0f);
                headerLabel = attributes.getString(styleable.SectionView_headerLabel);
                headerBottomMargin = attributes.getDimension(styleable.SectionView_headerBottomMargin, defaultHeaderBottomMargin);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                attributes.recycle();
            }
        }

        if (headerLabel == null) {
            headerLabel = "";
        }

        textBounds = new Rect();
        // Only the measured height is used later, by onDraw for the baseline and by onLayout for
        // the child's offset.
        textPaint.getTextBounds(headerLabel, 0, headerLabel.length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // y is the baseline, so placing it at the measured height keeps the label's top inside the
        // view.
        canvas.drawText(headerLabel, 0, textBounds.height(), textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // Inside a LinearLayout this LayoutParams is LinearLayout.LayoutParams, which supplies
            // topMargin.
            final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // For example, a 20px text height and an 18px margin give a top margin of 38. Only the
            // first child is moved. Each call to setLayoutParams asks for layout again, so the loop
            // stops only once the margin reaches the needed space.
            if (layoutParams.topMargin < textBounds.height() + headerBottomMargin) {
                layoutParams.topMargin = (int) Math.ceil(textBounds.height() + headerBottomMargin);
                child.setLayoutParams(layoutParams);
            }
        }
    }
}
