/*
 * Reverse of J: shows a j$.util.function.v as a java DoubleToLongFunction whose applyAsLong
 * forwards to it. The factory a returns null for null and unwraps a J to its original function.
 */
package j$;

import java.util.function.DoubleToLongFunction;

public final class K implements DoubleToLongFunction {
    final j$.util.function.v a;

    private K(j$.util.function.v delegate) {
        this.a = delegate;
    }

    public static DoubleToLongFunction a(j$.util.function.v delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof J ? ((J) delegate).a : new K(delegate);
    }

    @Override // java.util.function.DoubleToLongFunction
    public long applyAsLong(double value) {
        return this.a.applyAsLong(value);
    }
}
