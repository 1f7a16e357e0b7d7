// Replaces Aztec's link span (not served): a link drawn with the view's LinkFormatter style.
package org.wordpress.aztec.spans;

import android.text.TextPaint;
import android.text.style.URLSpan;

import org.wordpress.aztec.formatting.LinkFormatter;

public class AztecURLSpan extends URLSpan {
    private final LinkFormatter linkFormatter;

    public AztecURLSpan(String url, LinkFormatter linkFormatter) {
        super(url);
        this.linkFormatter = linkFormatter;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (linkFormatter != null) linkFormatter.applyTo(ds);
    }
}
