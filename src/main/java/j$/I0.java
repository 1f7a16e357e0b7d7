/*
 * Wraps a java BaseStream as an l1, forwarding each call to it. Methods that return a stream pass
 * the result back through j0, so chained calls stay l1, and spliterator converts its result
 * through h.a. j0 maps null to null, and given a J0 it returns the l1 that J0 holds, so I0 and J0
 * undo each other.
 */
package j$;

import j$.util.Spliterator;
import j$.util.stream.l1;

import java.util.Iterator;
import java.util.stream.BaseStream;

public final class I0 implements l1 {

    final BaseStream a;

    private I0(BaseStream delegate) {
        this.a = delegate;
    }

    public static l1 j0(BaseStream delegate) {
        if (delegate == null) {
            return null;
        }
        return delegate instanceof J0 ? ((J0) delegate).a : new I0(delegate);
    }

    @Override
    public void close() {
        this.a.close();
    }

    @Override
    public boolean isParallel() {
        return this.a.isParallel();
    }

    @Override
    public Iterator iterator_2() {
        return this.a.iterator();
    }

    @Override
    public l1 onClose(Runnable closeHandler) {
        return j0(this.a.onClose(closeHandler));
    }

    @Override
    public l1 parallel_2() {
        return j0(this.a.parallel());
    }

    @Override
    public l1 sequential_2() {
        return j0(this.a.sequential());
    }

    @Override
    public Spliterator spliterator() {
        return h.a(this.a.spliterator());
    }

    @Override
    public l1 unordered() {
        return j0(this.a.unordered());
    }
}
