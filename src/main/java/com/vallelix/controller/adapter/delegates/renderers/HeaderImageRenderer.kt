/*
 * Loads a header image from a URL into an ImageView with Glide and picks the scale type by
 * outcome. The listener sets one scale type when the image arrives and another when loading fails.
 * Optional placeholder and error drawables cover the loading and failure states.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vallelix.api.GlideApp

class HeaderImageRenderer(
    private val layout: View,
    private val headerImageView: ImageView,
    private val scaleTypeOnSuccess: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    private val scaleTypeOnFailed: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    private val loadingPlaceholderResId: Int? = null,
    private val errorPlaceholderResId: Int? = null
) : Rendererer<String?> {

    override fun render(imageUrl: String?) {
        // Glide ties the request's lifecycle to the fragment or activity that holds layout.
        GlideApp.with(layout)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    headerImageView.scaleType = scaleTypeOnSuccess
                    // Returning false lets Glide go on to set the drawable on the target itself;
                    // returning true would leave the view unchanged.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    headerImageView.scaleType = scaleTypeOnFailed
                    return false
                }
            })
            .error(errorPlaceholderResId ?: 0)
            .placeholder(loadingPlaceholderResId ?: 0)
            .into(headerImageView)
    }
}
