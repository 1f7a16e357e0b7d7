/*
 * Image URLs and their names travel as two parallel string lists in the intent. The pager gets the
 * URLs, and the page-change callback looks up the name at the same position, so a missing name
 * just gives an empty title. The starting page is taken from the intent only on a fresh start;
 * after recreation the pager keeps its restored position.
 */
package com.vallelix.feature.file.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import nl.vallelix.ritualsconnect.R

/**
 * Shows one image, or a swipeable set of images starting at the selected one, full screen; the
 * toolbar shows the current image's name.
 */
class FullscreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // orEmpty turns a missing extra into an empty list, so the pager is simply empty instead
        // of the screen failing.
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        val names = intent.getStringArrayListExtra(EXTRA_IMAGE_NAMES).orEmpty()
        val pager = findViewById<ViewPager2>(R.id.imagePager)
        pager.adapter = ImagesAdapter(images)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getOrNull covers a names list shorter than the images list; that page gets an
                // empty title.
                title = names.getOrNull(position).orEmpty()
            }
        })
        if (savedInstanceState == null) {
            // false skips the scroll animation. For example, selected 2 with five images opens
            // directly on the third image.
            pager.setCurrentItem(intent.getIntExtra(EXTRA_SELECTED, 0), false)
        }
        // Sets the title for the page shown now, whether or not the callback has fired for it yet.
        title = names.getOrNull(pager.currentItem).orEmpty()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up only closes the viewer; there is no result to return.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private class ImagesAdapter(private val images: List<String>) :
        RecyclerView.Adapter<ImagesAdapter.ImageHolder>() {

        class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        /**
         * Each page is a bare ImageView that matches its parent, because ViewPager2 requires
         * full-size pages. FIT_CENTER shows the whole image without cropping.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
            ImageHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            // The request is tied to the view, so rebinding a recycled holder replaces its earlier
            // load. A failed load shows broken_image instead.
            Glide.with(holder.imageView)
                .load(images[position])
                .error(R.drawable.broken_image)
                .into(holder.imageView)
        }

        override fun getItemCount(): Int = images.size
    }

    companion object {
        private const val EXTRA_SELECTED = "SELECTED"
        private const val EXTRA_IMAGES = "IMAGES"
        private const val EXTRA_IMAGE_NAMES = "IMAGE_NAMES"

        @JvmStatic
        fun getStartIntent(context: Context, imageUrl: String, imageName: String?): Intent =
            getStartIntent(context, 0, listOf(imageUrl), listOf(imageName.orEmpty()))

        @JvmStatic
        fun getStartIntent(context: Context, selected: Int, images: List<String>, imageNames: List<String?>): Intent =
            Intent(context, FullscreenImageActivity::class.java)
                .putExtra(EXTRA_SELECTED, selected)
                .putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images))
                .putStringArrayListExtra(EXTRA_IMAGE_NAMES, ArrayList(imageNames))
    }
}
