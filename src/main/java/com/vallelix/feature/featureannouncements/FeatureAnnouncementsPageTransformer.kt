/*
 * Adds parallax and fading to announcement slides as the pager scrolls: the image, title and body
 * move at different rates, and the image fades toward the page edges.
 */
package com.vallelix.feature.featureannouncements

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import nl.vallelix.ritualsconnect.R

class FeatureAnnouncementsPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val slideImageView = page.findViewById<ImageView>(R.id.slideImageView)
        val pageWidth = page.width.toFloat()

        page.setLayerType(View.LAYER_TYPE_NONE, null)
        if (position >= -1 && position <= 1) {
            // For a 1000 px page at position 0.5, the image gets 1 - 350 = -349, the title 200 and
            // the body 400.
            slideImageView.translationX = 1 - position * pageWidth * 0.7f
            page.findViewById<TextView>(R.id.slideTitleTextView).translationX = 0.4f * pageWidth * position
            page.findViewById<TextView>(R.id.slideBodyTextView).translationX = 0.8f * pageWidth * position

            // Alpha changes by 2 per unit of position, so the image is fully faded at ±0.5; pages
            // beyond one page away get alpha 0.
            if (position < 0) {
                slideImageView.alpha = 1 + position * 2
            } else if (position > 0) {
                slideImageView.alpha = 1 - position * 2
            } else {
                slideImageView.alpha = 1f
            }
        } else {
            slideImageView.alpha = 0f
        }
    }
}
