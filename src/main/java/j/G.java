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
        j$.util.function.u wrapped = this.a;
        j$.util.function.u otherWrapped = F.a(other);
        // Casts the delegate to F, so this only works when the wrapped u is an F; any other u type
        // throws ClassCastException.
        return a(F.a(((F) wrapped).a.and(a(otherWrapped))));
    }

    @Override // java.util.function.DoublePredicate
    public DoublePredicate negate() {
        // Same F cast as and(); the negated platform predicate is rewrapped for the caller.
        return a(F.a(((F) this.a).a.negate()));
    }

    @Override // java.util.function.DoublePredicate
    public DoublePredicate or(DoublePredicate other) {
        j$.util.function.u wrapped = this.a;
        j$.util.function.u otherWrapped = F.a(other);
        return a(F.a(((F) wrapped).a.or(a(otherWrapped))));
    }

    @Override // java.util.function.DoublePredicate
    public boolean test(double value) {
        // test also depends on the delegate being an F.
        return ((F) this.a).a.test(value);
    }
}
