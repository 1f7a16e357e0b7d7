/*
 * Reverse of D: presents a j$.util.function.t as a java DoubleFunction. Passing a D to a returns
 * the DoubleFunction it already holds, so converting back and forth adds no layers; null stays
 * null.
 */
package j$;

import java.util.function.DoubleFunction;

public final class E implements DoubleFunction {
    final j$.util.function.t a;

    private E(j$.util.function.t delegate) {
        this.a = delegate;
    }

    public static DoubleFunction a(j$.util.function.t delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof D ? ((D) delegate).a : new E(delegate);
    }

    @Override // java.util.function.DoubleFunction
    public Object apply(double value) {
        return this.a.apply(value);
    }
}
