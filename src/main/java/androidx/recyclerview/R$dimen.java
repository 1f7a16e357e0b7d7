/*
 * Holds three integer identifiers for fast-scroll dimension resources: thickness, margin and
 * minimum range.
 */
package androidx.recyclerview;

public final class R$dimen {
    public static final int fastscroll_default_thickness = 2131165390;
    public static final int fastscroll_margin = 2131165391;
    public static final int fastscroll_minimum_range = 2131165392;
}
