/*
 * Holds arrays of attribute identifiers for styleable resources, with twelve index constants that
 * name positions in the twelve-entry RecyclerView array. Shared arrays such as ColorStateListItem
 * and FontFamily carry the same values as the arrays of the same names in the drawer and
 * swipe-refresh classes.
 */
package androidx.recyclerview;

public final class R$styleable {
    /**
     * The indices cover 0 to 11 with no gaps or duplicates, so each entry of the RecyclerView
     * array has one name. For example, android_orientation is 0, android_clipToPadding is 1 and
     * android_descendantFocusability is 2.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;

    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968629, 2130969191};

    public static final int[] FontFamily = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080};

    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082,
            2130969083, 2130969816};

    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};

    public static final int[] GradientColorItem = {16843173, 16844052};

    /**
     * The array has twelve entries, so index 11 (stackFromEnd) is the last valid position.
     */
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969045, 2130969046, 2130969047, 2130969048,
            2130969049, 2130969200, 2130969510, 2130969618, 2130969629};
}
