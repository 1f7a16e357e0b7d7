/*
 * Mirror of N: shows a j$.util.function.Function as a java Function. apply forwards to it. andThen
 * and compose turn the argument into a j$ function with N.a, compose on the wrapped function and
 * convert back through a. a keeps null as null and returns the java Function inside an N rather
 * than wrapping it.
 */
package j$;

import java.util.function.Function;

public final class O implements Function {
    final j$.util.function.Function a;

    private O(j$.util.function.Function delegate) {
        this.a = delegate;
    }

    public static Function a(j$.util.function.Function delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof N ? ((N) delegate).a : new O(delegate);
    }

    @Override // java.util.function.Function
    public Object apply(Object t) {
        return this.a.apply(t);
    }

    @Override // java.util.function.Function
    public Function andThen(Function after) {
        return a(this.a.andThen(N.a(after)));
    }

    @Override // java.util.function.Function
    public Function compose(Function before) {
        return a(this.a.compose(N.a(before)));
    }
}
