/*
 * Exposes a java DoublePredicate as a j$.util.function.u, with b forwarding to test. The factory a
 * keeps null as null and unwraps a G to the u inside it instead of wrapping again.
 */
package j$;

import java.util.function.DoublePredicate;

public final class F implements j$.util.function.u {
    final DoublePredicate a;

    private F(DoublePredicate delegate) {
        this.a = delegate;
    }

    public static j$.util.function.u a(DoublePredicate delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof G ? ((G) delegate).a : new F(delegate);
    }

    public boolean b(double d) {
        return this.a.test(d);
    }
}
