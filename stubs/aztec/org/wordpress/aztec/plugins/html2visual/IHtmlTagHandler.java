// Replaces Aztec's IHtmlTagHandler (not served): a plugin that renders the tags it claims while HTML is parsed.
package org.wordpress.aztec.plugins.html2visual;

import android.text.Editable;

import org.wordpress.aztec.plugins.IAztecPlugin;
import org.xml.sax.Attributes;

public interface IHtmlTagHandler extends IAztecPlugin {
    boolean canHandleTag(String tag);

    boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes, int nestingLevel);
}
