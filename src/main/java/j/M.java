package j$;

import java.util.function.DoubleUnaryOperator;

/**
 * Presents a j$ w operator as a platform DoubleUnaryOperator.
 */
public final class M implements DoubleUnaryOperator {
    final j$.util.function.w a;

    @Override // java.util.function.DoubleUnaryOperator
    public double applyAsDouble(double operand) {
        // Casts to L, so only a w that is an L works here; other implementations fail with
        // ClassCastException.
        return ((L) this.a).a.applyAsDouble(operand);
    }

    @Override // java.util.function.DoubleUnaryOperator
    public DoubleUnaryOperator andThen(DoubleUnaryOperator after) {
        j$.util.function.w wrapped = this.a;
        j$.util.function.w afterWrapped = L.b(after);
        // Composition uses the same L cast and rewraps the result through L and M.
        return a(L.b(((L) wrapped).a.andThen(a(afterWrapped))));
    }

    @Override // java.util.function.DoubleUnaryOperator
    public DoubleUnaryOperator compose(DoubleUnaryOperator before) {
        j$.util.function.w wrapped = this.a;
        j$.util.function.w beforeWrapped = L.b(before);
        return a(L.b(((L) wrapped).a.compose(a(beforeWrapped))));
    }

    private M(j$.util.function.w delegate) {
        this.a = delegate;
    }

    public static DoubleUnaryOperator a(j$.util.function.w delegate) {
        if (delegate == null) {
            return null;
        }
        // An L unwraps to its platform operator.
        return delegate instanceof L ? ((L) delegate).a : new M(delegate);
    }
}
