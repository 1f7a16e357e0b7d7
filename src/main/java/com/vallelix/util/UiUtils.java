/*
 * Static Android UI helpers, with no state of their own beyond two constants. The helpers convert
 * between dp and pixels, show and hide the soft keyboard, tint edit-text underlines, enlarge or
 * clear a child's touch area, build popup menus and list separators, and slide views in or out.
 * Several helpers rely on display density through convertDpsToPixels. increaseTouchableArea and
 * clearTouchableArea both post work to the parent view's queue, so they run after pending layout
 * and in the order they were called. createPopupMenu builds its menu through getPopupMenu.
 */
package com.vallelix.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.feature.settings.profile.ProfileSettingsActivity;
import com.vallelix.ui.view.SeparatingItemDecoration;

import java.lang.reflect.Field;

import nl.vallelix.ritualsconnect.R;

public class UiUtils {

    /**
     * Log tag used by the touch-area helpers when a view's parent is not a View.
     */
    public static final String TAG = UiUtils.class.getName();
    /**
     * Fraction of full opacity applied by getTabTextSelectedColor: 255 * 0.7 = 178.5, which the
     * int cast truncates to 178.
     */
    public static final float SELECTED_COLOR_ALPHA = 0.7f;

    public static int convertDpsToPixels(Context context, float dps) {
        return convertDpsToPixels(context.getResources(), dps);
    }

    public static int convertDpsToPixels(Resources resources, float dps) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 4 dp at density 2.625 gives 10.5 + 0.5 = 11 px.
        return (int) (dps * scale + 0.5f);
    }

    public static int convertPixelsToDps(Context context, float pixels) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of convertDpsToPixels with the same rounding. For example, 11 px at density
        // 2.625 gives 4.19 + 0.5, which truncates to 4 dp.
        return (int) (pixels / scale + 0.5f);
    }

    /**
     * Does nothing for a null or detached view. Otherwise it assumes the parent's layout params
     * are CoordinatorLayout.LayoutParams, and the cast throws if they are not. The state is
     * changed only when the attached behavior is a BottomSheetBehavior.
     */
    public static void expandBottomSheetFragment(View view) {
        if ((view != null) && (view.getParent() != null)) {
            View parentView = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) behavior;
                bottomSheet.setState(3);
            }
        }
    }

    /**
     * Resolves a single dimension attribute from the context's theme, returning 0 when the theme
     * does not define it.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attribute) {
        TypedArray styledAttributes = null;
        int dimension = 0;
        try {
            styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attribute});
            // Index 0 refers to the only attribute requested. The default of 0 becomes the result
            // when the attribute is absent.
            dimension = styledAttributes.getDimensionPixelSize(0, 0);
        } finally {
            if (styledAttributes != null) {
                // Recycling happens in finally, so the TypedArray is returned to the pool even if
                // reading the dimension throws.
                styledAttributes.recycle();
            }
        }

        return dimension;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int getTabTextSelectedColor(int color) {
        return ColorUtils.setAlphaComponent(color, (int) (255 * SELECTED_COLOR_ALPHA));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * getRealMetrics reports the full display height including system bars, while getMetrics
     * reports the height available to the app. Despite the variable names, realHeight holds the
     * smaller value. For example, 2340 real minus 2210 usable gives 130 px.
     */
    public static int getSoftButtonsBarSizeInPixels(Activity activity) {
        int softBarSize = 0;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;

        // Keeps the result at 0 rather than negative when the two heights are equal.
        if (displayHeight > realHeight) {
            softBarSize = displayHeight - realHeight;
        }

        return softBarSize;
    }

    public static void showSoftKeyboard(final Context context, final View view) {
        // Runs 100 ms later on the view's queue. Focus is requested first because the input method
        // shows input for the focused view.
        view.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 100);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // With nothing focused, a new unattached View is used so the following calls have an
            // object to act on.
            currentFocus = new View(activity);
        }

        InputMethodManager inputMethodManager
                = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        currentFocus.clearFocus();
    }

    /**
     * Does nothing if either argument is null. The view's focus is cleared after the keyboard is
     * hidden.
     */
    public static void hideSoftKeyboard(Context context, View editText) {
        if (context == null) {
            return;
        }

        if (editText != null) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            editText.clearFocus();
        }
    }

    public static void setToolbarElevation(Toolbar toolbar) {
        // 4 dp in pixels, for example 12 px at density 3.
        toolbar.setElevation(UiUtils.convertDpsToPixels(toolbar.getContext(), 4));
    }

    public static void updateTextInputLayoutColors(TextInputLayout textInputLayout, final int selectedBarColor) {
        try {
            // Writes a private field of TextInputLayout by reflection. Any failure is only logged
            // as a warning, and the EditText is still tinted below.
            Field f = TextInputLayout.class.getDeclaredField("focusedTextColor");
            f.setAccessible(true);
            f.set(textInputLayout, ColorStateList.valueOf(selectedBarColor));
        } catch (Exception e) {
            Logger.reportWarning(ProfileSettingsActivity.class.getSimpleName(), "Exception when styling input field", e);
        }

        final EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            updateEditTextColors(editText, selectedBarColor);
        }
    }

    /**
     * On API 23 and above the background is replaced by a state list; below that, a tint list is
     * applied to the existing background.
     */
    public static void updateEditTextColors(final EditText editText, final int selectedBarColor) {
        if (Build.VERSION.SDK_INT >= 23) {
            updateEditTextColorsPostMarshmallow(editText, selectedBarColor);
        } else {
            updateEditTextColorsPreMarshmallow(editText, selectedBarColor);
        }
    }

    @TargetApi(23)
    private static void updateEditTextColorsPostMarshmallow(final EditText editText, final int selectedBarColor) {
        final Context context = editText.getContext();

        final Drawable originalSelectedUnderline =
                ContextCompat.getDrawable(context, R.drawable.shape_underline_accent);
        final Drawable originalControlNormalUnderline =
                ContextCompat.getDrawable(context, R.drawable.shape_underline_default);

        // If either underline drawable cannot be loaded, the background is left unchanged.
        if ((originalSelectedUnderline != null) && (originalControlNormalUnderline != null)) {
            // Tint drawable for selected state with the specified color, mutate to prevent applying tint in other contexts.
            final Drawable tintedSelectedUnderline = DrawableCompat.wrap(originalSelectedUnderline);
            tintedSelectedUnderline.mutate();
            DrawableCompat.setTint(tintedSelectedUnderline, selectedBarColor);
            final StateListDrawable editTextBackground = new StateListDrawable();
            // StateListDrawable uses the first entry that matches. The focused entry must
            // therefore precede the empty state set, which matches every state and would otherwise
            // always win.
            editTextBackground.addState(new int[]{android.R.attr.state_focused}, tintedSelectedUnderline);
            editTextBackground.addState(new int[]{}, originalControlNormalUnderline);

            ViewCompat.setBackground(editText, editTextBackground);
        }
    }

    private static void updateEditTextColorsPreMarshmallow(
                                                    final EditText editText,
                                                    final int selectedBarColor) {

        final Context context = editText.getContext();
        final int greyLight = ContextCompat.getColor(context, R.color.grey_light);
        final int editTextBackgroundTintColor = greyLight;
        // State sets and colors are parallel arrays matched first to last. Focused uses
        // selectedBarColor; every other state uses grey_light.
        final ColorStateList editTextBackgroundTintList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_focused}, new int[]{}},
                new int[]{selectedBarColor, editTextBackgroundTintColor});

        ViewCompat.setBackgroundTintList(editText, editTextBackgroundTintList);
    }

    @UiThread
    public static void increaseTouchableArea(final Context context, final View viewToIncrease, final int minWidthDp, final int minHeightDp) {
        if ((minWidthDp < 1) || (minHeightDp < 1)) {
            throw new IllegalArgumentException("Width and height must be higher than 1!");
        }

        if (!(viewToIncrease.getParent() instanceof View)) {
            Log.e(TAG, "Could not increase the touchable are of view with id: " + viewToIncrease.getId() + " because its parent is not a View");
            return;
        }

        final View parentView = (View) viewToIncrease.getParent();
        parentView.post(() -> {
            Rect rect = new Rect();
            viewToIncrease.getHitRect(rect);

            final int currentWidth = rect.right - rect.left;
            final int currentHeight = rect.bottom - rect.top;
            if ((currentWidth == 0) || (currentHeight == 0)) {
                // A view that has not been laid out, or has zero size, gets no delegate.
                return;
            }

            final int minWidth = convertDpsToPixels(context, minWidthDp);
            final int minHeight = convertDpsToPixels(context, minHeightDp);

            if (currentWidth < minWidth) {
                // Half the shortfall is added on each side. For 20 px against a 48 px minimum, the
                // difference is 14, giving a width of 48. An odd shortfall loses a pixel: for 21
                // px, (48 - 21) / 2 = 13, giving 47.
                final int widthDifference = (minWidth - currentWidth) / 2;
                rect.right += widthDifference;
                rect.left -= widthDifference;
            }

            if (currentHeight < minHeight) {
                final int heightDifference = (minHeight - currentHeight) / 2;
                rect.bottom += heightDifference;
                rect.top -= heightDifference;
            }

            // getHitRect gives parent coordinates, which is what TouchDelegate expects. A parent
            // holds one delegate, so a later call for another child of the same parent replaces
            // this one.
            parentView.setTouchDelegate(new TouchDelegate(rect, viewToIncrease));
        });
    }

    @UiThread
    public static void clearTouchableArea(final View viewWithTouchDelegate) {
        if (!(viewWithTouchDelegate.getParent() instanceof View)) {
            Log.e(TAG, "Could not clear the touchable are of view with id: "
                    + viewWithTouchDelegate.getId() + " because its parent is not a View");
            return;
        }

        final View parentView = (View) viewWithTouchDelegate.getParent();
        // Posted to the same parent queue as increaseTouchableArea, so it runs after any
        // enlargement posted earlier.
        parentView.post(() -> parentView.setTouchDelegate(null));
    }

    public static void createPopupMenu(final Activity context, final int menuLayoutId, final View anchor, final PopupMenu.OnMenuItemClickListener listener) {
        final PopupMenu popupMenu = getPopupMenu(context, menuLayoutId, anchor, listener);
        // The menu is built once, and every click shows the same instance. Any click listener
        // already set on the anchor is replaced.
        anchor.setOnClickListener(v -> popupMenu.show());
    }

    @NonNull
    public static PopupMenu getPopupMenu(final Activity context, final int menuLayoutId, final View anchor, final PopupMenu.OnMenuItemClickListener listener) {
        final PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(menuLayoutId);
        popupMenu.setOnMenuItemClickListener(listener);
        return popupMenu;
    }

    @NonNull
    public static SeparatingItemDecoration getThinItemSeparator(Context context) {
        SeparatingItemDecoration thinItemSeparator = new SeparatingItemDecoration(context, LinearLayoutManager.VERTICAL);
        Drawable thinSeparator = ContextCompat.getDrawable(context, R.drawable.thin_list_item_separator);
        // Insets the separator 16 dp from the left edge only, so it starts after an indent.
        InsetDrawable thinInsetSeparator =
                new InsetDrawable(thinSeparator, UiUtils.convertDpsToPixels(context, 16), 0, 0, 0);
        thinItemSeparator.setDrawable(thinInsetSeparator);
        return thinItemSeparator;
    }

    public static void animateViewVisibilitySliding(final View view, final int visibility) {
        // Returns when the view already has the target visibility, so repeated calls do not
        // restart the animation.
        if (view.getVisibility() == visibility) {
            return;
        }

        if (visibility == View.VISIBLE) {
            // When showing, the view becomes visible before it slides so the motion is seen.
            view.setVisibility(visibility);
        }

        // Any value other than VISIBLE, whether INVISIBLE or GONE, counts as hiding.
        final int deltaY = visibility == View.VISIBLE ? 0 : -1;

        // When hiding, the view slides upward to an offset of one view height. When showing, it
        // slides back to zero translation. It animates from its current translation. A view that
        // has not been laid out has height 0 and does not move.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                deltaY * view.getHeight());
        animator.removeAllListeners();
        animator.setDuration(600);
        // When hiding, visibility is changed only after the 600 ms slide ends, so the view stays
        // drawn while it moves.
        if (visibility != View.VISIBLE) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(visibility);
                }
            });
        }
        animator.start();
    }

    public static void setBackgroundErrorColor(TextInputEditText editText) {
        // The current background is wrapped and mutated, so the error tint does not reach other
        // views sharing the same drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(editText.getBackground());
        wrappedDrawable.mutate();
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(editText.getContext(), R.color.error));

        StateListDrawable stateList = new StateListDrawable();
        // An empty state set matches every state, so the tinted background shows whether or not
        // the field is focused.
        stateList.addState(new int[]{}, wrappedDrawable);
        ViewCompat.setBackground(editText, stateList);
    }

    /**
     * True for an IME_ACTION_GO action, or for an unspecified action that carries an Enter key
     * event. A null event with an unspecified action returns false.
     */
    public static boolean isKeyboardActionGoOrEnter(int actionId, KeyEvent keyEvent) {
        boolean isActionGo = (actionId == EditorInfo.IME_ACTION_GO);
        boolean isEnterKey = (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) &&
                             (keyEvent != null) &&
                             (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        return isActionGo || isEnterKey;
    }
}
