// Replaces Aztec's media span base (not served): an inline image whose drawable can be swapped once loaded.
package org.wordpress.aztec.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import org.wordpress.aztec.AztecAttributes;

public abstract class AztecMediaSpan extends ReplacementSpan {
    private final AztecAttributes attributes;
    private Drawable drawable;

    protected AztecMediaSpan(AztecAttributes attributes) {
        this.attributes = attributes;
    }

    public AztecAttributes getAttributes() {
        return attributes;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
        }
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = drawable != null ? drawable.getBounds() : new Rect(0, 0, 1, 1);
        if (fm != null) {
            fm.ascent = fm.top = -bounds.height();
            fm.descent = fm.bottom = 0;
        }
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) return;
        canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().height());
        drawable.draw(canvas);
        canvas.restore();
    }
}
