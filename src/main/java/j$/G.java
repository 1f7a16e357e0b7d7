package j$;

import java.util.function.DoublePredicate;

/**
 * Presents a j$ u predicate as a platform DoublePredicate.
 */
public final class G implements DoublePredicate {
    final j$.util.function.u a;

    private G(j$.util.function.u delegate) {
        this.a = delegate;
    }

    public static DoublePredicate a(j$.util.function.u delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof F ? ((F) delegate).a : new G(delegate);
    }

    @Override // java.util.function.DoublePredicate
    public DoublePredicate and(DoublePredicate other) {
        // The platform default combines through test below, so any u type works.
        return DoublePredicate.super.and(other);
    }

    @Override // java.util.function.DoublePredicate
    public DoublePredicate negate() {
        // Same as and(): the platform default negates test below.
        return DoublePredicate.super.negate();
    }

    @Override // java.util.function.DoublePredicate
    public DoublePredicate or(DoublePredicate other) {
        return DoublePredicate.super.or(other);
    }

    @Override // java.util.function.DoublePredicate
    public boolean test(double value) {
        // test delegates straight to the wrapped u, whose test method is b.
        return this.a.b(value);
    }
}
