/*
 * Presents an l1 as a java BaseStream, the inverse of I0. Each call forwards to the l1: iterator
 * goes to iterator_2, parallel and sequential go to parallel_2 and sequential_2, and spliterator
 * passes through i.a. Every call that returns a stream re-enters j0. j0 yields null for null and
 * unwraps an I0 back to its BaseStream, so converting in both directions leaves no nested
 * adapters.
 */
package j$;

import j$.util.stream.l1;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.stream.BaseStream;

public final class J0 implements BaseStream {
    final l1 a;

    private J0(l1 delegate) {
        this.a = delegate;
    }

    public static BaseStream j0(l1 delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof I0 ? ((I0) delegate).a : new J0(delegate);
    }

    @Override
    public void close() {
        this.a.close();
    }

    @Override // java.util.stream.BaseStream
    public boolean isParallel() {
        return this.a.isParallel();
    }

    @Override // java.util.stream.BaseStream
    public Iterator iterator() {
        return this.a.iterator_2();
    }

    @Override // java.util.stream.BaseStream
    public BaseStream onClose(Runnable closeHandler) {
        return j0(this.a.onClose(closeHandler));
    }

    @Override // java.util.stream.BaseStream
    public BaseStream parallel() {
        return j0(this.a.parallel_2());
    }

    @Override // java.util.stream.BaseStream
    public BaseStream sequential() {
        return j0(this.a.sequential_2());
    }

    @Override // java.util.stream.BaseStream
    public Spliterator spliterator() {
        return i.a(this.a.spliterator());
    }

    @Override // java.util.stream.BaseStream
    public BaseStream unordered() {
        return j0(this.a.unordered());
    }
}
