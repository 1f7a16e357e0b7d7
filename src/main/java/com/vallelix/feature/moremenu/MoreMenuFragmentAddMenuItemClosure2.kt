/*
 * Glide reports each stage of the load to this target, which writes that stage's drawable onto one
 * MenuItem. The fragment is used only for its resources.
 */
package com.vallelix.feature.moremenu

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// Sets a menu item's icon from the bitmap Glide loaded; the placeholder and error drawables land there too.
internal class MoreMenuFragmentAddMenuItemClosure2(
    private val menuItem: MenuItem,
    private val fragment: MoreMenuFragment,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The fragment's resources set the bitmap drawable's density, so the icon is sized for the
        // screen.
        menuItem.icon = BitmapDrawable(fragment.resources, resource)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        placeholder?.let { menuItem.icon = it }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable?.let { menuItem.icon = it }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Unlike load start and failure, clearing assigns the placeholder even when it is null, so
        // a cleared load without a placeholder removes the icon.
        menuItem.icon = placeholder
    }
}
