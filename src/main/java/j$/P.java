/*
 * Adapts a java IntBinaryOperator to j$.util.function.x, forwarding applyAsInt. The factory a
 * returns null for null, returns the field a that a Q holds, and otherwise builds a new P.
 */
package j$;

import java.util.function.IntBinaryOperator;

public final class P implements j$.util.function.x {
    final IntBinaryOperator a;

    private P(IntBinaryOperator delegate) {
        this.a = delegate;
    }

    public static j$.util.function.x a(IntBinaryOperator delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof Q ? ((Q) delegate).a : new P(delegate);
    }

    @Override
    public int applyAsInt(int left, int right) {
        return this.a.applyAsInt(left, right);
    }
}
