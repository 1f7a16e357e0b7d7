/*
 * Adapts a java DoubleStream to s1 by forwarding each operation. Function arguments are converted
 * to java types before each call, and results are converted back: DoubleStream results re-enter
 * j0, object streams go through R0.j0, long streams through P0.j0, and OptionalDouble results
 * through j$.time.d.r. onClose, parallel_2, sequential_2 and unordered return l1 through I0.j0
 * instead. j0 yields null for null and unwraps an N0 to the DoubleStream it holds.
 */
package j$;

import j$.util.Spliterator;
import j$.util.function.BiConsumer;
import j$.util.stream.G1;
import j$.util.stream.IntStream;
import j$.util.stream.Stream;
import j$.util.stream.l1;
import j$.util.stream.s1;

import java.util.Iterator;
import java.util.stream.BaseStream;
import java.util.stream.DoubleStream;

public final class M0 implements s1 {
    final DoubleStream a;

    private M0(DoubleStream delegate) {
        a = delegate;
    }

    public static s1 j0(DoubleStream delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof N0 ? ((N0) delegate).a : new M0(delegate);
    }

    @Override
    public j$.util.o B(j$.util.function.r accumulator) {
        // reduce without an identity gives an OptionalDouble, which is empty for an empty stream;
        // it is converted by j$.time.d.r.
        return j$.time.d.r(this.a.reduce(A.a(accumulator)));
    }

    @Override
    public Object C(j$.util.function.K supplier, j$.util.function.H accumulator, BiConsumer combiner) {
        // Three-argument collect: the supplier, the per-element accumulator and the combiner are
        // each converted; the platform calls the combiner when it merges partial results.
        return this.a.collect(A0.a(supplier), t0.a(accumulator), s.a(combiner));
    }

    @Override
    public double F(double identity, j$.util.function.r op) {
        // With an identity, an empty stream returns the identity itself; for example, F(0.0, op)
        // on no elements gives 0.0.
        return this.a.reduce(identity, A.a(op));
    }

    @Override
    public s1 G(j$.util.function.w mapper) {
        return j0(this.a.map(M.a(mapper)));
    }

    @Override
    public Stream H(j$.util.function.t mapper) {
        return R0.j0(this.a.mapToObj(E.a(mapper)));
    }

    @Override
    public boolean I(j$.util.function.u predicate) {
        return this.a.noneMatch(G.a(predicate));
    }

    @Override
    public boolean N(j$.util.function.u predicate) {
        return this.a.allMatch(G.a(predicate));
    }

    @Override
    public boolean U(j$.util.function.u predicate) {
        return this.a.anyMatch(G.a(predicate));
    }

    @Override
    public j$.util.o average() {
        return j$.time.d.r(this.a.average());
    }

    @Override
    public Stream boxed() {
        return R0.j0(this.a.boxed());
    }

    @Override
    public s1 c(j$.util.function.s action) {
        return j0(this.a.peek(C.a(action)));
    }

    @Override
    public void close() {
        this.a.close();
    }

    @Override
    public long count() {
        return this.a.count();
    }

    @Override
    public s1 distinct() {
        return j0(this.a.distinct());
    }

    @Override
    public j$.util.o findAny() {
        return j$.time.d.r(this.a.findAny());
    }

    @Override
    public j$.util.o findFirst() {
        return j$.time.d.r(this.a.findFirst());
    }

    @Override
    public void h0(j$.util.function.s action) {
        this.a.forEachOrdered(C.a(action));
    }

    @Override
    public boolean isParallel() {
        return this.a.isParallel();
    }

    @Override
    public j$.util.s.a iterator() {
        return b.a(this.a.iterator());
    }

    @Override
    public Iterator iterator_2() {
        // The cast selects the BaseStream form, so iterator_2 returns the platform iterator
        // unchanged, while iterator converts it through b.a.
        return ((BaseStream) this.a).iterator();
    }

    @Override
    public void k(j$.util.function.s action) {
        this.a.forEach(C.a(action));
    }

    @Override
    public s1 limit(long maxSize) {
        return j0(this.a.limit(maxSize));
    }

    @Override
    public j$.util.o max() {
        return j$.time.d.r(this.a.max());
    }

    @Override
    public j$.util.o min() {
        return j$.time.d.r(this.a.min());
    }

    @Override
    public l1 onClose(Runnable runnable) {
        // The result is typed l1, not s1, so the double-specific methods are no longer available
        // after this call.
        return I0.j0(this.a.onClose(runnable));
    }

    @Override
    public l1 parallel_2() {
        // The same DoubleStream method runs as in parallel below; only the wrapper, and so the
        // returned type, differs.
        return I0.j0(((BaseStream) this.a).parallel());
    }

    @Override
    public s1 parallel() {
        return j0(this.a.parallel());
    }

    @Override
    public s1 s(j$.util.function.u predicate) {
        return j0(this.a.filter(G.a(predicate)));
    }

    @Override
    public l1 sequential_2() {
        return I0.j0(((BaseStream) this.a).sequential());
    }

    @Override
    public s1 sequential() {
        return j0(this.a.sequential());
    }

    @Override
    public s1 skip(long n) {
        return j0(this.a.skip(n));
    }

    @Override
    public s1 sorted() {
        return j0(this.a.sorted());
    }

    @Override
    public Spliterator.a spliterator_2() {
        // spliterator_2 returns the double-specialized spliterator through j.a; spliterator
        // returns the general one through h.a.
        return j.a(this.a.spliterator());
    }

    @Override
    public Spliterator spliterator() {
        return h.a(((BaseStream) this.a).spliterator());
    }

    @Override
    public double sum() {
        return this.a.sum();
    }

    @Override
    public s1 t(j$.util.function.t mapper) {
        // t is flatMap: each value goes through the converted mapper, and the elements of the
        // streams it returns are joined in order.
        return j0(this.a.flatMap(E.a(mapper)));
    }

    @Override
    public double[] toArray() {
        return this.a.toArray();
    }

    @Override
    public IntStream n(H mapper) {
        // Passes the field a of mapper, or null when mapper is null, straight to mapToInt; the
        // IntStream result is turned into an IntStream of this library by convert.
        return $r8$wrapper$java$util$stream$IntStream$_V_WRP.convert(this.a.mapToInt(mapper == null ? null : mapper.a));
    }

    @Override
    public G1 u(j$.util.function.v mapper) {
        return P0.j0(this.a.mapToLong(K.a(mapper)));
    }

    @Override
    public l1 unordered() {
        return I0.j0(this.a.unordered());
    }

    @Override
    public j$.util.l summaryStatistics() {
        // Running summaryStatistics consumes the wrapped stream; the next line then always throws
        // Error, so no j$.util.l is ever returned.
        this.a.summaryStatistics();
        throw new Error("Java 8+ API desugaring (library desugaring) cannot convert from java.util.DoubleSummaryStatistics");
    }
}
