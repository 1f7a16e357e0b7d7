/*
 * Presents a java Function as a j$.util.function.Function. apply forwards to it; andThen and
 * compose convert the argument with O.a, compose on the java side, and rewrap the result through
 * a. The factory a returns null for null and unwraps an O to its original Function.
 */
package j$;

import j$.util.function.Function;

public final class N implements Function {
    final java.util.function.Function a;

    private N(java.util.function.Function delegate) {
        this.a = delegate;
    }

    public static Function a(java.util.function.Function delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof O ? ((O) delegate).a : new N(delegate);
    }

    @Override
    public Object apply(Object t) {
        return this.a.apply(t);
    }

    @Override
    public Function andThen(Function after) {
        return a(this.a.andThen(O.a(after)));
    }

    @Override
    public Function compose(Function before) {
        return a(this.a.compose(O.a(before)));
    }
}
