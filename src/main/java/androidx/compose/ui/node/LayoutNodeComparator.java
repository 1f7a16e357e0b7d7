/*
 * Orders LayoutNode objects through one shared instance whose compare casts both arguments and
 * passes them to LayoutNode.compareLayoutNodes. The class implements both java.util.Comparator and
 * the j$ Comparator interface. Each method that builds a derived comparator (reversed and the
 * thenComparing variants) passes this instance to the matching Comparator$_CC default helper
 * instead of using code of its own.
 */
package androidx.compose.ui.node;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class LayoutNodeComparator implements Comparator, j$.util.Comparator {
    /**
     * This is the only instance, because the private constructor stops callers from creating
     * others, and the class keeps no state between calls.
     */
    public static final LayoutNodeComparator INSTANCE = new LayoutNodeComparator();

    private LayoutNodeComparator() {
    }

    @Override
    public final int compare(Object layoutNode1, Object layoutNode2) {
        // The casts throw ClassCastException when either argument is not a LayoutNode.
        return LayoutNode.compareLayoutNodes((LayoutNode) layoutNode1, (LayoutNode) layoutNode2);
    }

    @Override
    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}
