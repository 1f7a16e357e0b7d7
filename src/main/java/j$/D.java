/*
 * Turns a java DoubleFunction into a j$.util.function.t whose apply forwards to it. The factory a
 * returns null for null, and for an E it hands back the t that E wraps, so D and E round-trip
 * without stacking wrappers.
 */
package j$;

import java.util.function.DoubleFunction;

public final class D implements j$.util.function.t {
    final DoubleFunction a;

    private D(DoubleFunction delegate) {
        this.a = delegate;
    }

    public static j$.util.function.t a(DoubleFunction delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof E ? ((E) delegate).a : new D(delegate);
    }

    @Override
    public Object apply(double value) {
        return this.a.apply(value);
    }
}
