package j$;

import java.util.function.DoubleUnaryOperator;

/**
 * Presents a j$ w operator as a platform DoubleUnaryOperator.
 */
public final class M implements DoubleUnaryOperator {
    final j$.util.function.w a;

    @Override // java.util.function.DoubleUnaryOperator
    public double applyAsDouble(double operand) {
        // Delegates to the wrapped w, whose apply method is a.
        return this.a.a(operand);
    }

    @Override // java.util.function.DoubleUnaryOperator
    public DoubleUnaryOperator andThen(DoubleUnaryOperator after) {
        // Composition uses the platform default, which calls applyAsDouble above.
        return DoubleUnaryOperator.super.andThen(after);
    }

    @Override // java.util.function.DoubleUnaryOperator
    public DoubleUnaryOperator compose(DoubleUnaryOperator before) {
        return DoubleUnaryOperator.super.compose(before);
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
