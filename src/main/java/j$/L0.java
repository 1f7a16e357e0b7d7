/*
 * Presents an m1 as a java Collector, mirroring K0. Every call converts afresh: accumulator via
 * s.a, combiner via w.a, finisher via O.a and supplier via A0.a, while characteristics hands the
 * m1's Set straight through. The factory a returns null for null, and when given a K0 it returns
 * the Collector that K0 wraps. A Collector passed through K0 and then back through L0 therefore
 * comes out as the same object.
 */
package j$;

import j$.util.stream.m1;

import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

public final class L0 implements Collector {
    final m1 a;

    private L0(m1 delegate) {
        this.a = delegate;
    }

    public static Collector a(m1 delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof K0 ? ((K0) delegate).a : new L0(delegate);
    }

    @Override // java.util.stream.Collector
    public BiConsumer accumulator() {
        return s.a(this.a.accumulator());
    }

    @Override // java.util.stream.Collector
    public Set characteristics() {
        return this.a.characteristics();
    }

    @Override // java.util.stream.Collector
    public BinaryOperator combiner() {
        return w.a(this.a.combiner());
    }

    @Override // java.util.stream.Collector
    public Function finisher() {
        return O.a(this.a.finisher());
    }

    @Override // java.util.stream.Collector
    public Supplier supplier() {
        return A0.a(this.a.supplier());
    }
}
