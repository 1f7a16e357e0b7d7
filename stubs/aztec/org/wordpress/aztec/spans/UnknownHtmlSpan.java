// Replaces Aztec's UnknownHtmlSpan (not served): marks a tag the parser does not render, keeping its raw HTML.
package org.wordpress.aztec.spans;

public class UnknownHtmlSpan {
    private final String rawHtml;

    public UnknownHtmlSpan(String rawHtml) {
        this.rawHtml = rawHtml;
    }

    public String getRawHtml() {
        return rawHtml;
    }
}
