// Replaces Aztec's EnhancedMovementMethod (not served): routes taps on links, images, videos and unknown tags of an AztecText.
package org.wordpress.aztec;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import org.wordpress.aztec.spans.AztecMediaSpan;
import org.wordpress.aztec.spans.UnknownHtmlSpan;

public class EnhancedMovementMethod extends ArrowKeyMovementMethod {
    /** One listener for all views, set by AztecText.setOnLinkTappedListener. */
    public static AztecText.OnLinkTappedListener linkTappedListener;

    private static final EnhancedMovementMethod INSTANCE = new EnhancedMovementMethod();

    public static EnhancedMovementMethod getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (event.getAction() == MotionEvent.ACTION_UP && widget instanceof AztecText && layout != null) {
            AztecText view = (AztecText) widget;
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                int offset = layout.getOffsetForHorizontal(line, x);
                if (offset > 0 && layout.getPrimaryHorizontal(offset) > x) offset--;
                AztecMediaSpan media = spanAt(text, offset, AztecMediaSpan.class);
                URLSpan link = spanAt(text, offset, URLSpan.class);
                UnknownHtmlSpan unknown = spanAt(text, offset, UnknownHtmlSpan.class);
                if (media != null) {
                    view.onMediaTapped(media);
                    return true;
                } else if (link != null && view.isLinkTapEnabled()) {
                    if (linkTappedListener != null) linkTappedListener.onLinkTapped(widget, link.getURL());
                    return true;
                } else if (unknown != null) {
                    view.onUnknownHtmlTapped(unknown);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, text, event);
    }

    private static <T> T spanAt(Spannable text, int offset, Class<T> kind) {
        for (T span : text.getSpans(offset, offset + 1, kind)) {
            if (text.getSpanStart(span) <= offset && offset < text.getSpanEnd(span)) return span;
        }
        return null;
    }
}
