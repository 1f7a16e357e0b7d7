// Replaces Aztec's image span (not served): an <img> shown through the view's image loader.
package org.wordpress.aztec.spans;

import org.wordpress.aztec.AztecAttributes;

public class AztecImageSpan extends AztecMediaSpan {
    public AztecImageSpan(AztecAttributes attributes) {
        super(attributes);
    }
}
