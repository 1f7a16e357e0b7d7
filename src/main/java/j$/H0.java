/*
 * Presents a j$.util.function.UnaryOperator as a java UnaryOperator, with apply forwarding to
 * field a. andThen and compose convert the java argument with N.a, compose on a, and wrap the
 * result with O.a, so they return a plain java Function.
 */
package j$;

import java.util.function.Function;
import java.util.function.UnaryOperator;

public final class H0 implements UnaryOperator {

    j$.util.function.UnaryOperator a;

    @Override
    public Object apply(Object t) {
        return this.a.apply(t);
    }

    @Override
    public Function andThen(Function after) {
        return O.a(this.a.andThen(N.a(after)));
    }

    @Override
    public Function compose(Function before) {
        return O.a(this.a.compose(N.a(before)));
    }
}
