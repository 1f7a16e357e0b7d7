// Replaces Aztec's LinkFormatter (not served): the colour and underline of links in an AztecText.
package org.wordpress.aztec.formatting;

import org.wordpress.aztec.AztecText;

public class LinkFormatter {
    public static class LinkStyle {
        final int linkColor;
        final boolean linkUnderline;

        public LinkStyle(int linkColor, boolean linkUnderline) {
            this.linkColor = linkColor;
            this.linkUnderline = linkUnderline;
        }
    }

    private final LinkStyle linkStyle;

    /**
     * The editor argument is ignored in this stub, unlike Aztec, whose formatter keeps the view it
     * formats.
     */
    public LinkFormatter(AztecText editor, LinkStyle linkStyle) {
        this.linkStyle = linkStyle;
    }

    public void applyTo(android.text.TextPaint paint) {
        paint.setColor(linkStyle.linkColor);
        paint.setUnderlineText(linkStyle.linkUnderline);
    }
}
