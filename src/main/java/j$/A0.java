/*
 * Presents a j$.util.function.K as a java.util.function.Supplier whose get forwards to it. The
 * factory a maps null to null, takes the field a out of a z0, and wraps anything else.
 */
package j$;

import java.util.function.Supplier;

public final class A0 implements Supplier {
    final j$.util.function.K a;

    private A0(j$.util.function.K delegate) {
        this.a = delegate;
    }

    public static Supplier a(j$.util.function.K delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof z0 ? ((z0) delegate).a : new A0(delegate);
    }

    @Override // java.util.function.Supplier
    public Object get() {
        return a.get();
    }
}
