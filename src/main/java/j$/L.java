/*
 * Adapts a java DoubleUnaryOperator to j$.util.function.w, whose method a forwards to
 * applyAsDouble. Here the factory is named b; it maps null to null and unwraps an M to its w.
 */
package j$;

import java.util.function.DoubleUnaryOperator;

public final class L implements j$.util.function.w {
    final DoubleUnaryOperator a;

    private L(DoubleUnaryOperator delegate) {
        this.a = delegate;
    }

    public static j$.util.function.w b(DoubleUnaryOperator delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof M ? ((M) delegate).a : new L(delegate);
    }

    public double a(double d) {
        return this.a.applyAsDouble(d);
    }
}
