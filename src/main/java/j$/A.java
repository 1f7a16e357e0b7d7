/*
 * Adapts a j$.util.function.r to java.util.function.DoubleBinaryOperator by forwarding
 * applyAsDouble. The factory a returns null for null, returns the field a of a z instead of
 * wrapping it, and otherwise wraps.
 */
package j$;

import java.util.function.DoubleBinaryOperator;

public final class A implements DoubleBinaryOperator {
    final j$.util.function.r a;

    private A(j$.util.function.r delegate) {
        this.a = delegate;
    }

    public static DoubleBinaryOperator a(j$.util.function.r delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof z ? ((z) delegate).a : new A(delegate);
    }

    @Override // java.util.function.DoubleBinaryOperator
    public double applyAsDouble(double left, double right) {
        return a.applyAsDouble(left, right);
    }
}
