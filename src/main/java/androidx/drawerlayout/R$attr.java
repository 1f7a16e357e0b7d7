/*
 * Holds one integer resource identifier for a drawer layout style attribute.
 */
package androidx.drawerlayout;

public final class R$attr {
    public static final int drawerLayoutStyle = 2130968983;
}
