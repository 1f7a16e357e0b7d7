/*
 * Static helpers that drive a menu item's custom action view: a FrameLayout holding a
 * LottieAnimationView icon and a TextView counter, looked up by id on each call. The full update
 * sets the icon as either a tinted drawable or a recolored Lottie animation, using the toolbar
 * foreground color from NetworkColors. It then writes the counter and routes clicks on the layout
 * back to the activity's onOptionsItemSelected. The short update changes only the counter, and the
 * two animation methods control playback of an icon set up earlier. Every method casts the action
 * view to FrameLayout, and the update and animation methods return early on a null menu item.
 */
package com.vallelix.ui.view.actionItemBadge;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.vallelix.util.NetworkColors;

import nl.vallelix.ritualsconnect.R;

public class ActionItemBadge {
    public static void update(final Activity activity,
                              final MenuItem menu, int iconResId,
                              String contentDescription, int value) {
        // Passes isLottieAnimation as false, so iconResId is treated as a drawable resource rather
        // than a raw Lottie animation.
        update(activity, menu, iconResId, contentDescription, value, false);
    }

    public static void update(final Activity activity,
                              final MenuItem menu, int iconResId,
                              String contentDescription, int value, boolean isLottieAnimation) {
        if (menu == null) return;

        FrameLayout layout = (FrameLayout) menu.getActionView();

        // A zero iconResId leaves the current icon and content description untouched, so callers
        // can refresh only the count and click handling.
        if (iconResId != 0) {
            final LottieAnimationView icon = layout.findViewById(R.id.menu_badge_icon);
            if (isLottieAnimation) {
                setupAnimatedBadgeView(icon, iconResId);
            } else {
                setupBadgeView(icon, iconResId);
            }
            icon.setContentDescription(contentDescription);
        }

        TextView badgeCounter = layout.findViewById(R.id.menu_badge);

        setBadgeThemeColor(badgeCounter);
        // The text is written even for zero or negative values; the visibility check below then
        // hides it, so a value of 0 leaves "0" in a GONE view.
        badgeCounter.setText(String.valueOf(value));

        if (value <= 0) {
            badgeCounter.setVisibility(View.GONE);
        } else {
            badgeCounter.setVisibility(View.VISIBLE);
        }

        // A custom action view handles its own touches, so clicks are forwarded to
        // onOptionsItemSelected to behave like a plain menu item; each call replaces the previous
        // listener.
        layout.setOnClickListener(v -> activity.onOptionsItemSelected(menu));
    }

    /**
     * Unlike the full update, the text is written only for positive counts, so a hidden badge
     * keeps its last text; the icon and click listener are not touched.
     */
    public static void update(MenuItem menu, int badgeCount) {
        if (menu == null) return;

        FrameLayout layout = (FrameLayout) menu.getActionView();
        TextView badgeCounter = layout.findViewById(R.id.menu_badge);
        setBadgeThemeColor(badgeCounter);
        if (badgeCount <= 0) {
            badgeCounter.setVisibility(View.GONE);
        } else {
            badgeCounter.setVisibility(View.VISIBLE);
            badgeCounter.setText(String.valueOf(badgeCount));
        }
    }

    public static void startRepeatingAnimation(MenuItem menuItem, int count) {
        if (menuItem == null) {
            return;
        }
        FrameLayout layout = (FrameLayout) menuItem.getActionView();
        LottieAnimationView icon = layout.findViewById(R.id.menu_badge_icon);
        // Already-running playback is left alone, so repeated calls do not restart it; count goes
        // to setRepeatCount, which is the number of repeats after the first play.
        if (!icon.isAnimating()) {
            icon.setRepeatCount(count);
            icon.playAnimation();
        }
    }

    public static void stopRepeatingAnimation(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        FrameLayout layout = (FrameLayout) menuItem.getActionView();
        LottieAnimationView icon = layout.findViewById(R.id.menu_badge_icon);

        icon.cancelAnimation();
    }

    public static void updateColors(MenuItem menu) {
        FrameLayout badge = (FrameLayout) menu.getActionView();
        LottieAnimationView icon = badge.findViewById(R.id.menu_badge_icon);
        TextView badgeCounter = badge.findViewById(R.id.menu_badge);
    }

    private static void setupBadgeView(LottieAnimationView imageView, int iconResId) {
        imageView.setImageResource(iconResId);
        // A single-color ColorStateList applies the same tint in every view state.
        imageView.setImageTintList(ColorStateList.valueOf(NetworkColors.getInstance().getToolbarFgColor()));
    }

    private static void setupAnimatedBadgeView(LottieAnimationView imageView, int iconResId) {
        imageView.setAnimation(iconResId);

        int color = NetworkColors.getInstance().getToolbarFgColor();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // The "**" key path matches every layer, so the SRC_ATOP filter paints the whole animation
        // in the toolbar color while keeping each layer's alpha.
        final KeyPath keyPath = new KeyPath("**");
        final LottieValueCallback<ColorFilter> lottieValueCallback = new LottieValueCallback<>(filter);
        imageView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, lottieValueCallback);
    }

    private static void setBadgeThemeColor(TextView badgeCounter) {
        int toolbarFgColor = NetworkColors.getInstance().getToolbarFgColor();
    }
}
