/*
 * Applies the colors held by the NetworkColors singleton to the system bars, toolbars, collapsing
 * toolbars, tab layouts, menu icons and progress bars. Each method reads
 * NetworkColors.getInstance() when it is called, so calling it again after those colors change
 * repaints the views. Optional color arguments replace the stored foreground or status bar color.
 * updateToolbarAndStatusBarColors runs setStatusBarColor and then updateToolbarColors, which in
 * turn tints the navigation icon. Icons are tinted either with a SRC_ATOP color filter or through
 * tintDrawableSafely, which wraps and mutates the drawable before tinting.
 */
package com.vallelix.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.vallelix.extensions.getColorCompat
import nl.vallelix.ritualsconnect.R

object NetworkColorUtils {
    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity, color: Int? = null) {
        // A null color falls back to the stored status bar color.
        val newStatusBarColor = color ?: NetworkColors.getInstance().statusBarColor
        activity.window.apply {
            // Only stop drawing the system bar backgrounds when both bars are black
            if (newStatusBarColor == Color.BLACK && navigationBarColor == Color.BLACK) {
                clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            } else {
                // Adding the flag lets the window paint the statusBarColor assigned at the end.
                // The navigationBarColor in the check above is the window's current value, not a
                // new one.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }

            // The chosen color's brightness sets the icon contrast: a LIGHT color gets dark status
            // bar icons and any other color gets light ones. Navigation bar icons are always set
            // to the light-bar (dark icon) style.
            val color = ColorUtil.getColorBrightness(newStatusBarColor)

            val windowInsetsController = WindowInsetsControllerCompat(this, decorView)
            windowInsetsController.isAppearanceLightStatusBars = color == ColorBrightness.LIGHT
            windowInsetsController.isAppearanceLightNavigationBars = true

            statusBarColor = newStatusBarColor
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getTintedUpArrowDrawable(context: Context, drawable: Drawable? = null): Drawable? {
        val networkColors = NetworkColors.getInstance()
        // A drawable passed in by the caller is filtered in place. Otherwise the back arrow
        // resource is loaded, and if that load returns null, null is returned.
        val indicator =
            drawable
                ?: ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_arrow_back_white_24dp,
                )

        indicator?.colorFilter =
            PorterDuffColorFilter(networkColors.toolbarFgColor, PorterDuff.Mode.SRC_ATOP)
        return indicator
    }

    @JvmStatic
    @JvmOverloads
    fun setMenuIconsTint(menu: Menu, color: Int? = null) {
        val iconColor = color ?: NetworkColors.getInstance().toolbarFgColor
        for (i in 0 until menu.size()) {
            val menuItem: MenuItem = menu.getItem(i)
            // Items without an icon keep a null icon. Every other item gets a wrapped, mutated
            // drawable tinted with iconColor.
            menuItem.icon = menuItem.icon?.let { icon ->
                tintDrawableSafely(icon, iconColor)
            }
        }
    }

    @JvmStatic
    fun tintDrawableSafely(drawable: Drawable, @ColorInt tint: Int): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        // mutate keeps the tint from spreading to other drawables that share the same constant
        // state, such as other uses of the same resource.
        wrappedDrawable.mutate()
        DrawableCompat.setTint(wrappedDrawable, tint)
        return wrappedDrawable
    }

    @JvmStatic
    fun updateToolbarAndStatusBarColors(activity: Activity, toolbar: Toolbar) {
        setStatusBarColor(activity)
        updateToolbarColors(toolbar)
    }

    @JvmStatic
    fun updateCollapsingToolbarAndStatusBarColors(
        activity: Activity,
        collapsingToolbar: CollapsingToolbarLayout,
    ) {
        val networkColors = NetworkColors.getInstance()
        collapsingToolbar.apply {
            // The expanded title is made transparent, so the title shows only once the toolbar
            // collapses, in the foreground color. Here the status bar color is applied through the
            // scrim, not the window.
            setExpandedTitleColor(activity.getColorCompat(android.R.color.transparent))
            setContentScrimColor(networkColors.toolbarBgColor)
            setStatusBarScrimColor(networkColors.statusBarColor)
            setCollapsedTitleTextColor(networkColors.toolbarFgColor)
        }
    }

    fun updateToolbarColors(toolbar: Toolbar) {
        val networkColors = NetworkColors.getInstance()
        toolbar.apply {
            setBackgroundColor(networkColors.toolbarBgColor)
            setTitleTextColor(networkColors.toolbarFgColor)
            // Called without a color, so the navigation icon gets the same foreground color as the
            // title.
            setToolbarNavigationIconColor(toolbar)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setToolbarNavigationIconColor(toolbar: Toolbar, @ColorInt color: Int? = null) {
        val iconColor = color ?: NetworkColors.getInstance().toolbarFgColor
        toolbar.apply {
            // A toolbar without a navigation icon is left unchanged.
            val navigationIcon = navigationIcon
            navigationIcon?.colorFilter =
                PorterDuffColorFilter(
                    iconColor,
                    PorterDuff.Mode.SRC_ATOP,
                )
        }
    }

    @JvmStatic
    fun updateTabLayoutColors(tabLayout: TabLayout) {
        val networkColors = NetworkColors.getInstance()
        tabLayout.apply {
            setBackgroundColor(networkColors.toolbarBgColor)
            setTabTextColors(
                ColorUtils.setAlphaComponent(networkColors.toolbarFgColor, 178),
                networkColors.toolbarFgColor,
            )
        }
    }

    @JvmStatic
    fun setDefaultProgressBarColor(progressBar: ProgressBar) {
        // The progress tint uses the toolbar background color, not a foreground color.
        progressBar.progressTintList =
            ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor)
    }
}
