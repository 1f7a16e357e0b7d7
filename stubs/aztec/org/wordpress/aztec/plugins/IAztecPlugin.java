// Replaces Aztec's IAztecPlugin (org.wordpress:aztec, not served): marker for plugins added to AztecText.
package org.wordpress.aztec.plugins;

public interface IAztecPlugin {
}
