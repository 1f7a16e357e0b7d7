package com.vallelix.ui.view.customView.htmlTextView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.text.InputType
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.vallelix.extensions.getVideoEid
import com.vallelix.extensions.getVideoThumbnailUrl
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.EnhancedMovementMethod
import org.wordpress.aztec.Html
import org.wordpress.aztec.formatting.LinkFormatter
import org.wordpress.aztec.glideloader.GlideImageLoader
import org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader
import org.wordpress.aztec.spans.AztecVideoSpan
import org.wordpress.aztec.spans.UnknownHtmlSpan

class HtmlTextView : AztecText {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Lazy, so each view has one handler, and every setLinkTappedListener call reuses that same
     * observer instance.
     */
    private val htmlLinkTapListenerLifeCycleHandler: HtmlLinkTapListenerLifecycleHandler by lazy {
        HtmlLinkTapListenerLifecycleHandler.Impl(this)
    }

    // Aztec can return -1, so clamp it to 0.
    override fun getSelectionStart() = super.getSelectionStart().coerceAtLeast(0)

    // Aztec can return -1, so clamp it to 0.
    override fun getSelectionEnd() = super.getSelectionEnd().coerceAtLeast(0)

    /**
     * Keeps span order and skips spans whose attributes yield no eid, so the list can be shorter
     * than getVideoSpans.
     */
    fun getVideoEids(): List<String> {
        val videoEids: MutableList<String> = ArrayList()
        text.getSpans(0, text.length, AztecVideoSpan::class.java).forEach { videoSpan ->
            videoSpan.attributes.getVideoEid()?.let {
                videoEids.add(it)
            }
        }
        return videoEids
    }

    fun getVideoSpans(): List<AztecVideoSpan> {
        return text.getSpans(0, text.length, AztecVideoSpan::class.java).toList()
    }

    /**
     * Assigned in init, which every constructor calls, so it is set before any public method can
     * run.
     */
    private lateinit var tagHandler: AttachmentsTagHandler

    private fun init() {
        setFocusOnVisible(false)
        // Some text input only needs to be displayed, lets disable a few features!
        isInCalypsoMode = false
        isCursorVisible = false
        setRawInputType(InputType.TYPE_NULL)

        // Set images getter
        imageGetter = GlideImageLoader(context)
        videoThumbnailLoader = GlideVideoThumbnailLoader(context)

        // Plugins
        tagHandler = AttachmentsTagHandler(context).also {
            plugins.add(it)
        }

        // Set linkFormatter to use NetworkColors
        val colorStyle = if (isInEditMode) { LinkFormatter.LinkStyle(Color.BLUE, false) } else {
            LinkFormatter.LinkStyle(NetworkColors.getInstance().networkLinkColor, false)
        }
        linkFormatter = LinkFormatter(this, colorStyle)

        // Images
        drawableLoading = R.drawable.ic_image_loading
        drawableFailed = R.drawable.ic_image_failed
    }

    fun setFileMapping(fileMapping: Map<String?, String>) {
        tagHandler.setAttachmentMapping(fileMapping)
    }

    /**
     * A second call replaces the lambda on the shared handler. If the lifecycle is already
     * started, adding the observer delivers ON_START at once, so the listener is set right away.
     */
    fun setLinkTappedListener(lifecycleOwner: LifecycleOwner, onLinkTappedListener: (String) -> Unit) {
        htmlLinkTapListenerLifeCycleHandler.initOnLinkTappedListener(onLinkTappedListener)
        lifecycleOwner.lifecycle.addObserver(htmlLinkTapListenerLifeCycleHandler)
    }

    /**
     * EnhancedMovementMethod holds one listener shared by all views. It is cleared only while it
     * is still this listener, so a listener set later by another view stays in place.
     */
    fun removeLinkTappedListener(onLinkTappedListener: AztecText.OnLinkTappedListener) {
        if (EnhancedMovementMethod.linkTappedListener == onLinkTappedListener) {
            EnhancedMovementMethod.linkTappedListener = null
        }
    }

    /**
     * Order matters. Tags are rewritten first, with a null result treated as empty. Newlines
     * become br tags so the parser keeps them as line breaks. Video spans and unknown spans exist
     * only after fromHtml, and Calypso mode, which init turned off, is turned back on last.
     */
    fun setHtml(html: String) {
        val overriddenTagsHtml = tagHandler.overrideTags(html).orEmpty().replace("\n", "<br/>")
        fromHtml(overriddenTagsHtml)
        loadVideos()
        hideUnknownSpans()
        setCalypsoMode(true)
    }

    /**
     * Each unknown span is swapped for a transparent ImageSpan over the same range, so its raw
     * content is not drawn. Taps on it are ignored in onUnknownHtmlTapped.
     */
    private fun hideUnknownSpans() {
        text.getSpans(0, text.length, UnknownHtmlSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            val transparentSpan = ImageSpan(ColorDrawable(Color.TRANSPARENT))
            text.setSpan(transparentSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private lateinit var videoThumbnailLoader: GlideVideoThumbnailLoader

    private fun loadVideos() {
        val videoSpans = text.getSpans(0, text.length, AztecVideoSpan::class.java)
        // Built once and shared by every span's loading callback, which uses it when the loader
        // gives no drawable.
        val loadingPlaceholder = getPlaceholderDrawableFromResID(context, drawableLoading, maxImagesWidth)
        val maxDimension = maxImagesWidth
        videoSpans.forEach { videoSpan ->
            videoSpan.attributes.getVideoThumbnailUrl()?.let { thumbnailUrl ->
                val callbacks = object : Html.VideoThumbnailGetter.Callbacks {
                    override fun onThumbnailLoading(drawable: Drawable?) {
                        replaceImage(drawable ?: loadingPlaceholder)
                    }

                    override fun onThumbnailFailed() {
                        replaceImage(getPlaceholderDrawableFromResID(context, drawableFailed, maxDimension))
                    }

                    override fun onThumbnailLoaded(drawable: Drawable?) {
                        replaceImage(drawable)
                    }

                    private fun replaceImage(drawable: Drawable?) {
                        videoSpan.drawable = drawable
                        // Posting defers the redraw to the view's message queue instead of running
                        // it inside the loader callback.
                        post {
                            refreshText(false)
                        }
                    }
                }
                videoThumbnailLoader.loadVideoThumbnail(thumbnailUrl, callbacks, maxImagesWidth, minImagesWidth)
            }
        }
    }

    /**
     * Returns null for any drawable that is neither a bitmap nor a vector. The density is set to
     * the default, so BitmapDrawable scales the bitmap from that density to the screen's.
     */
    private fun getPlaceholderDrawableFromResID(context: Context, @DrawableRes resId: Int, maxSize: Int): BitmapDrawable? {
        val drawable = AppCompatResources.getDrawable(context, resId)

        val bitmap: Bitmap? = when (drawable) {
            is BitmapDrawable -> getScaledBitmapAtLongestSide(drawable.bitmap, maxSize)
            is VectorDrawableCompat, is VectorDrawable -> {
                // Vectors are drawn at maxSize wide and in video ratio, for example 1000 gives
                // 1000 by 562. createBitmap rejects a zero side, so maxSize must be at least 2.
                val bitmap = Bitmap.createBitmap(
                    maxSize,
                    (maxSize / VIDEO_RATIO_DIVISOR).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
            else -> null
        }

        return bitmap?.let {
            it.setDensity(DisplayMetrics.DENSITY_DEFAULT)
            it
        }?.let {
            BitmapDrawable(context.resources, it)
        }
    }

    // Scales the bitmap down to the video aspect ratio when either side exceeds maxWidth
    fun getScaledBitmapAtLongestSide(bitmap: Bitmap?, maxWidth: Int): Bitmap? {
        // Bitmaps within the limit, or null, are returned unchanged. 2000x1000 with max 1000
        // becomes 1000x562. 1000x2000 first narrows the width to 1000/2000*1000 = 500, giving
        // 500x281. The output always has the video ratio, whatever the source ratio.
        var maxSize = maxWidth
        var result = bitmap
        if (bitmap != null && (bitmap.width > maxSize || bitmap.height > maxSize)) {
            if (bitmap.height > bitmap.width)
                maxSize = (maxSize.toFloat() / bitmap.height.toFloat() * bitmap.width.toFloat()).toInt()

            result = Bitmap.createScaledBitmap(bitmap, maxSize, (maxSize / VIDEO_RATIO_DIVISOR).toInt(), true)
        }
        return result
    }

    companion object {
        /**
         * Heights are worked out as width divided by this value.
         */
        private const val VIDEO_RATIO_DIVISOR = 1.778
    }

    /**
     * Reports the view as not editable by default.
     */
    override fun getDefaultEditable(): Boolean = false

    override fun onUnknownHtmlTapped(unknownHtmlSpan: UnknownHtmlSpan) {}
}
