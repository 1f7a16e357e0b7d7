/*
 * Adapts a java Collector to m1. Each of its four functions is converted anew on every call rather
 * than cached: accumulator through r.b, combiner through v.a, finisher through N.a and supplier
 * through z0.a. characteristics passes the same Set straight through. The factory a keeps null as
 * null and returns the Collector inside an L0.
 */
package j$;

import j$.util.function.BiConsumer;
import j$.util.function.Function;
import j$.util.stream.m1;

import java.util.Set;
import java.util.stream.Collector;

public final class K0 implements m1 {
    final Collector a;

    private K0(Collector delegate) {
        this.a = delegate;
    }

    public static m1 a(Collector delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof L0 ? ((L0) delegate).a : new K0(delegate);
    }

    @Override
    public BiConsumer accumulator() {
        return r.b(this.a.accumulator());
    }

    @Override
    public Set characteristics() {
        return this.a.characteristics();
    }

    @Override
    public j$.util.function.p combiner() {
        return v.a(this.a.combiner());
    }

    @Override
    public Function finisher() {
        return N.a(this.a.finisher());
    }

    @Override
    public j$.util.function.K supplier() {
        return z0.a(this.a.supplier());
    }
}
