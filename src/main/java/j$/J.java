/*
 * Adapts a java DoubleToLongFunction to j$.util.function.v, forwarding applyAsLong. The factory a
 * returns null for null, and for a K it returns the v that K already wraps, avoiding a second
 * layer.
 */
package j$;

import java.util.function.DoubleToLongFunction;

public final class J implements j$.util.function.v {
    final DoubleToLongFunction a;

    private J(DoubleToLongFunction delegate) {
        this.a = delegate;
    }

    public static j$.util.function.v a(DoubleToLongFunction delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof K ? ((K) delegate).a : new J(delegate);
    }

    @Override
    public long applyAsLong(double value) {
        return this.a.applyAsLong(value);
    }
}
