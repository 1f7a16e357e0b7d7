// Replaces Aztec's AztecVideoSpan (not served): a <video>, drawn as the thumbnail its owner loads into it.
package org.wordpress.aztec.spans;

import org.wordpress.aztec.AztecAttributes;

public class AztecVideoSpan extends AztecMediaSpan {
    public AztecVideoSpan(AztecAttributes attributes) {
        super(attributes);
    }
}
