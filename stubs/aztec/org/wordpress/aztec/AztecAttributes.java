// Replaces Aztec's AztecAttributes (not served): the attributes of a parsed HTML tag, readable and writable by name.
package org.wordpress.aztec;

import org.xml.sax.helpers.AttributesImpl;

public class AztecAttributes extends AttributesImpl {
    public void setValue(String name, String value) {
        int index = getIndex(name);
        if (index >= 0) {
            setValue(index, value);
        } else {
            addAttribute("", name, name, "CDATA", value);
        }
    }
}
