/*
 * Shows a slider attachment as a horizontally paged gallery: render installs a fresh SliderAdapter
 * on the InfinitePager and links the BulletIndicator to it. The adapter inflates one page per
 * attachment, loads each image through Glide with a placeholder and a fallback, and reports clicks
 * with the slider model and the page index. Each page is keyed by its own View, which
 * instantiateItem returns and which isViewFromObject and destroyItem compare by identity.
 */
package com.vallelix.controller.adapter.delegates.renderers.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.fallback
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.view.infinitePager.BulletIndicator
import com.vallelix.ui.view.infinitePager.InfinitePager
import com.vallelix.util.UiUtils
import nl.vallelix.ritualsconnect.R

class SliderAttachmentRenderer(
    private val messageEmbedSliderLayout: InfinitePager,
    private val messageEmbedSliderIndicator: BulletIndicator,
    private val shouldDisplaySmallImage: Boolean,
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit
) : Rendererer<AttachmentUiModel.Slider> {

    lateinit var item: AttachmentUiModel.Slider

    override fun render(item: AttachmentUiModel.Slider) {
        this.item = item
        // The bullet indicator shows for up to 10 attachments, and 11 or more hide it.
        messageEmbedSliderIndicator.setVisible(item.attachments.size <= 10)
        messageEmbedSliderLayout.adapter = SliderAdapter(item)
        messageEmbedSliderLayout.pageMargin = UiUtils.convertDpsToPixels(messageEmbedSliderLayout.context, 3f)
        // Linked only after the new adapter and page margin are in place on the pager.
        messageEmbedSliderIndicator.setupWithViewPager(messageEmbedSliderLayout)
    }

    inner class SliderAdapter(private val item: AttachmentUiModel.Slider) : PagerAdapter() {

        override fun getCount(): Int = item.attachments.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.render_type_network_image, container, false)

            val imageView = view.findViewById<ImageView>(R.id.daimajia_slider_image)
            // Every slider attachment is cast to Image, so an entry of any other kind throws
            // ClassCastException here.
            val url = if (shouldDisplaySmallImage) {
                (item.attachments[position] as AttachmentUiModel.Image).previewUrlSmall
            } else {
                (item.attachments[position] as AttachmentUiModel.Image).previewUrlBig
            }
            GlideApp.with(view)
                .load(url)
                .placeholder(R.drawable.image_placeholder)
                .fallback(
                    view.context,
                    url,
                    (item.attachments[position] as AttachmentUiModel.Image).previewFallbackUrl
                )
                .centerCrop()
                .into(imageView)
            container.addView(view)
            view.setOnClickListener { sliderAttachmentClickListener.invoke(item, position) }
            return view
        }

        /**
         * Removes the first child that is the page object itself, and if no child matches, nothing
         * is removed.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            var i = 0
            val childCount = container.childCount
            while (i < childCount) {
                if (isViewFromObject(container.getChildAt(i), `object`)) {
                    container.removeViewAt(i)
                    break
                }
                i++
            }
        }

        override fun getPageWidth(position: Int): Float {
            // Each page takes 96% of the pager width, which leaves part of the neighbouring page
            // visible.
            return 0.96f
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
    }
}
