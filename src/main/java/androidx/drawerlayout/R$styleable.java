/*
 * Holds arrays of attribute identifiers for styleable resources, plus one index constant that
 * picks a position in the DrawerLayout array.
 */
package androidx.drawerlayout;

public final class R$styleable {
    /**
     * Index 0 selects the only entry of the one-element DrawerLayout array.
     */
    public static final int DrawerLayout_elevation = 0;

    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968629, 2130969191};

    public static final int[] DrawerLayout = {2130968990};

    public static final int[] FontFamily = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080};

    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082,
            2130969083, 2130969816};

    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};

    public static final int[] GradientColorItem = {16843173, 16844052};
}
