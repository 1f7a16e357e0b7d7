/*
 * Shows an image when one is set; otherwise it paints a filled circle, or a rectangle, in the
 * background color and draws the `letters` string centred over it. init reads the text color,
 * background color and size ratio from styled attributes and builds the two paints once, and
 * onDraw reuses them on every draw. setLetters and setBackgroundPaint store a value and
 * invalidate, so the change appears on the next onDraw. setLetters must be given a non-null string
 * before the view draws without a drawable, because onDraw reads its length.
 */
package com.vallelix.ui.view.imageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import nl.vallelix.vallelix.R;

public class LetterImageView extends AppCompatImageView {

    private Paint textPaint;
    private Paint backgroundPaint;
    private Rect textBounds;

    /**
     * Opaque white text on a fully transparent background, in ARGB, unless the XML attributes
     * override them.
     */
    private int textColor = 0xFFFFFFFF;
    private int bgColor = 0x00000000;
    /**
     * Fixed at true, so onDraw always takes the circle branch and the rectangle branch is not
     * reached.
     */
    private final boolean isOval = true;
    /**
     * Fraction of the canvas height used as the text size; for example, 0.5 on an 80 px tall view
     * gives 40 px text.
     */
    private float textPaddingRatio = 0.5f;

    private String letters;

    public boolean isOval() {
        return isOval;
    }

    public LetterImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LetterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Indices 0, 1 and 2 are read directly as background color, text color and ratio, and each
        // falls back to the field's current value when the attribute is absent.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.LetterImageView, defStyle, 0
        );

        try {
            textColor = a.getColor(1, textColor);
            bgColor = a.getColor(0, bgColor);
            textPaddingRatio = a.getFloat(2, textPaddingRatio);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle();
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(bgColor);

        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without an image, draw the letters centred on a filled background
        if (getDrawable() == null) {
            textPaint.setTextSize(canvas.getHeight() * getTextPaddingRatio());
            // The color is reapplied on every draw, so a color set through setBackgroundPaint
            // takes effect here.
            backgroundPaint.setColor(bgColor);
            if (isOval()) {
                // The radius is half the shorter side, so the circle fits inside the view; a
                // 120x80 canvas gives a circle of radius 40 centred at (60, 40).
                canvas.drawCircle(
                        canvas.getWidth() / 2.0f,
                        canvas.getHeight() / 2.0f,
                        Math.min(canvas.getWidth(), canvas.getHeight()) / 2.0f,
                        backgroundPaint);
            } else {
                canvas.drawRect(
                        0, 0,
                        canvas.getWidth(),
                        canvas.getHeight(),
                        backgroundPaint);
            }

            textPaint.getTextBounds(letters, 0, letters.length(), textBounds);
            float textWidth = textPaint.measureText(letters);
            // The glyph bounds give the height for vertical centring, while measureText gives the
            // advance width for horizontal centring.
            float textHeight = textBounds.height();

            // The y coordinate is the text baseline, so half the glyph height is added below the
            // centre; on an 80 px canvas with 30 px glyphs the baseline sits at 55.
            canvas.drawText(
                    letters,
                    canvas.getWidth() / 2f - textWidth / 2f,
                    canvas.getHeight() / 2f + textHeight / 2f,
                    textPaint);
        }
    }

    public void setLetters(String letters) {
        this.letters = letters;
        this.invalidate();
    }

    /**
     * Despite its name, this takes a color int, not a Paint, and stores it for the next draw.
     */
    public void setBackgroundPaint(int backgroundPaint) {
        this.bgColor = backgroundPaint;
        this.invalidate();
    }

    private float getTextPaddingRatio() {
        return textPaddingRatio;
    }
}
