/*
 * Wraps a Glide drawable request so that a failed load is reported and retried from a second URL.
 * The listener only logs. The error request attached after it does the actual fallback load,
 * showing the placeholder while it runs and broken_image if the fallback also fails.
 */
package com.vallelix.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vallelix.api.GlideApp
import com.vallelix.api.GlideRequest
import com.vallelix.util.Logger
import nl.vallelix.ritualsconnect.R

@CheckResult
fun GlideRequest<Drawable>.fallback(
    context: Context,
    originalUrl: String,
    fallbackUrl: String,
    @DrawableRes placeholderId: Int = R.drawable.image_placeholder,
): GlideRequest<Drawable> {
    // Reports a failed load of the original URL, then loads the fallback URL instead
    return listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            Logger.reportWarning(
                tag = "GlideExtensions",
                message = "Failed to load: $originalUrl, falling back to: $fallbackUrl",
                e = e,
            )

            // Returning false leaves the failure unhandled, so Glide goes on to start the error
            // request.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean = false
    }).error(
        GlideApp.with(context)
            .load(fallbackUrl)
            .placeholder(placeholderId)
            .error(R.drawable.broken_image),
    )
}
