/*
 * Holds named int constants in one final class with no methods, so other code can refer to each
 * value by name.
 */
package com.google.android.material;

/**
 * Every field is a public static final int set from a literal, which makes each one a compile-time
 * constant that javac copies into any class that uses it. Changing a value here does not change
 * classes already compiled against the old value until they are rebuilt.
 */
public final class R$style {
  public static final int CardView = 2132017417;
  
  public static final int TextAppearance_AppCompat_Caption = 2132017641;
  
  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2132017695;
  
  public static final int TextAppearance_Design_Tab = 2132017705;
  
  public static final int TextAppearance_MaterialComponents_Badge = 2132017706;
  
  public static final int Theme_Design_Light_BottomSheetDialog = 2132017759;
  
  public static final int Widget_AppCompat_AutoCompleteTextView = 2132017889;
  
  public static final int Widget_Design_AppBarLayout = 2132017955;
  
  public static final int Widget_Design_BottomNavigationView = 2132017956;
  
  public static final int Widget_Design_BottomSheet_Modal = 2132017957;
  
  public static final int Widget_Design_CollapsingToolbar = 2132017958;
  
  public static final int Widget_Design_FloatingActionButton = 2132017959;
  
  public static final int Widget_Design_NavigationView = 2132017960;
  
  public static final int Widget_Design_ScrimInsetsFrameLayout = 2132017961;
  
  public static final int Widget_Design_TabLayout = 2132017963;
  
  public static final int Widget_Design_TextInputEditText = 2132017964;
  
  public static final int Widget_Design_TextInputLayout = 2132017965;
  
  public static final int Widget_MaterialComponents_Badge = 2132017977;
  
  public static final int Widget_MaterialComponents_BottomAppBar = 2132017978;
  
  public static final int Widget_MaterialComponents_Button = 2132017986;
  
  public static final int Widget_MaterialComponents_CardView = 2132017998;
  
  /**
   * Declaration order does not follow value order. This constant is 2132018004 and the next one is
   * 2132018000, so code must not assume the values rise down the file or form a contiguous range.
   */
  public static final int Widget_MaterialComponents_ChipGroup = 2132018004;
  
  public static final int Widget_MaterialComponents_Chip_Action = 2132018000;
  
  public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2132018010;
  
  public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2132018011;
  
  public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2132018014;
  
  public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2132018018;
  
  public static final int Widget_MaterialComponents_MaterialCalendar = 2132018019;
  
  public static final int Widget_MaterialComponents_ShapeableImageView = 2132018052;
  
  public static final int Widget_MaterialComponents_TimePicker_Clock = 2132018075;
  
  /**
   * None of the 31 values repeats within the class, so any one number maps back to a single name
   * here.
   */
  public static final int Widget_MaterialComponents_Toolbar = 2132018080;
}
