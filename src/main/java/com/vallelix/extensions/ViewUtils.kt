/*
 * Extension functions that restyle Android views and widgets by building ColorStateList tints
 * keyed on checked, enabled or pressed states, toggle visibility with fade animations, swap or
 * strip URL spans in text, chain Lottie segments and load circular network images through Glide.
 * None of them keep state of their own; each works directly on the receiver view. The silent
 * setters detach a listener, change the value and then attach the given listener. The ViewUtils
 * object at the end gives static entry points that forward to some of these extensions.
 */
@file:JvmName("ViewUtilsKt")

package com.vallelix.extensions

import android.animation.Animator
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.vallelix.api.GlideApp
import com.vallelix.util.ClickableURLSpan
import nl.vallelix.ritualsconnect.R

/**
 * The tint is applied only for the state the button is in at call time, so it must be called again
 * after each check change; SRC_ATOP keeps the drawable's own shape and alpha while replacing its
 * colour.
 */
@Suppress("DEPRECATION")
fun CompoundButton.setDrawableColorFilter(@ColorInt color: Int) {
    CompoundButtonCompat.getButtonDrawable(this)?.also {
        if (isChecked) {
            it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        } else {
            it.clearColorFilter()
        }
    }
}

/**
 * ColorStateList takes the first matching state set, so disabled wins over everything. For
 * example, 0xFF2196F3 gives 0x7F2196F3 when disabled and full colour otherwise, whether checked or
 * not.
 */
fun RadioButton.setButtonTint(@ColorInt color: Int) {
    val uncheckedColor = ColorUtils.setAlphaComponent(color, 127)

    val states = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_enabled)
    )

    val stateColors = intArrayOf(uncheckedColor, color, color, color)

    buttonTintList = ColorStateList(states, stateColors)
}

fun TextView.tintCompoundDrawableOnLollipop(@ColorInt color: Int, position: Int = -1, shouldMutate: Boolean = false) {

    // Positions index start, top, end and bottom, so position 2 tints only the end drawable; an
    // empty slot is skipped because of the safe call.
    fun tintCompoundDrawable(position: Int, @ColorInt color: Int) = compoundDrawablesRelative[position]?.apply {
        val wrapped = DrawableCompat.wrap(this).let { if (shouldMutate) it.mutate() else it }
        DrawableCompat.setTint(wrapped, color)
        compoundDrawables[position] = wrapped
    }

    // Only applies on API 21-22; an out-of-range position tints all four drawables.
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
        val range = if (position > 3 || 0 > position) 0..3 else position..position
        range.forEach {
            tintCompoundDrawable(it, color)
        }
    }
}

/**
 * Works only when the text is a SpannableStringBuilder; otherwise nothing changes. Each URLSpan is
 * replaced by a ClickableURLSpan over the same range, so clicks go to urlClickListener with the
 * span's URL.
 */
fun TextView.fixUrlSpans(urlClickListener: (url: String) -> Unit) {
    (text as? SpannableStringBuilder)?.also { textBuilder ->
        for (span in textBuilder.getSpans(0, textBuilder.length, URLSpan::class.java)) {
            val start = textBuilder.getSpanStart(span)
            val end = textBuilder.getSpanEnd(span)
            textBuilder.removeSpan(span)

            // The new span always gets SPAN_EXCLUSIVE_EXCLUSIVE, whatever flags the removed span
            // had.
            val clickableSpan = ClickableURLSpan(span.url, urlClickListener)
            textBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * The link ranges are dropped but the text stays; like fixUrlSpans, other text types are left
 * alone.
 */
fun TextView.unlinkUrlSpans() {
    (text as? SpannableStringBuilder)?.also { textBuilder ->
        for (span in textBuilder.getSpans(0, textBuilder.length, URLSpan::class.java)) {
            textBuilder.removeSpan(span)
        }
    }
}

/**
 * Reads true only for VISIBLE, so an INVISIBLE view reads false, and setting false gives GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * The JvmName keeps this setter from clashing with the setVisible extension below, which has
     * the same JVM signature.
     */
    @JvmName("setVisibleValue") set(value) = setVisible(value)

fun View.setVisible(visibility: Boolean) {
    this.visibility = if (visibility) View.VISIBLE else View.GONE
}

/**
 * The view is made visible before the animation starts, so the fade is seen from its first frame.
 */
fun View.fadeIn() {
    setVisible(true)
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
}

fun View.fadeOut() {
    val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    // The view becomes GONE only when the fade ends, and the listener removes itself so the loaded
    // animation keeps no reference to this view.
    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            setVisible(false)
            clearAnimation()
            animation.setAnimationListener(null)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })
    startAnimation(fadeOutAnimation)
}

/**
 * Clearing the listener first stops this change from firing a callback; the given listener then
 * replaces whatever listener the button had.
 */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/**
 * Tints the button's background, using a half-transparent color when disabled.
 */
fun AppCompatButton.tintBackgroundWithAlpha(@ColorInt color: Int) {
    // Alpha 127 is about half of 255, giving the disabled background its half transparency.
    val disabledColor = ColorUtils.setAlphaComponent(color, 127)
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )
    val colors = intArrayOf(color, disabledColor)
    ViewCompat.setBackgroundTintList(this, ColorStateList(states, colors))
}

fun BottomNavigationView.tintItemIcon(@ColorInt color: Int) {
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    )
    // Checked items use the given colour; every other item uses the grey_icon_new resource.
    val colors = intArrayOf(color, this.context.getColorCompat(R.color.grey_icon_new))
    itemIconTintList = ColorStateList(states, colors)
}

/**
 * With attachToRoot false, the parent's layout params apply to the new view but it is not added,
 * so the caller must add it.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View = context
    .inflater
    .inflate(
        layoutId,
        this,
        false
    )

fun LottieAnimationView.addAnimatorListener(
    onAnimationStart: ((animator: Animator) -> Unit)? = null,
    onAnimationEnd: ((animator: Animator) -> Unit)? = null,
    onAnimationCancel: ((animator: Animator) -> Unit)? = null,
    onAnimationRepeat: ((animator: Animator) -> Unit)? = null
) {
    // Member functions win over extensions in Kotlin, so this calls Lottie's own
    // addAnimatorListener; each call adds another listener, and callbacks left null do nothing.
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) { onAnimationStart?.invoke(animator) }

        override fun onAnimationEnd(animator: Animator) { onAnimationEnd?.invoke(animator) }

        override fun onAnimationCancel(animator: Animator) { onAnimationCancel?.invoke(animator) }

        override fun onAnimationRepeat(animator: Animator) { onAnimationRepeat?.invoke(animator) }
    })
}

/**
 * When context.isAnimationOn() is false the view is left untouched. Otherwise the intro segment
 * between the animationStart and loopStart markers plays once, then the end listener switches to
 * the loopStart to loopEnd segment and repeats it forever. Nothing here starts playback, and each
 * call adds another end listener.
 */
fun LottieAnimationView.setUpAnimationLoopingAtEnd() {
    if (!context.isAnimationOn()) return

    setMinAndMaxFrame("animationStart", "loopStart", true)
    repeatCount = 0

    addAnimatorListener(onAnimationEnd = {
        setMinAndMaxFrame("loopStart", "loopEnd", true)
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    })
}

/**
 * Unchecked is listed first, and any state that is not checked matches it.
 */
fun Chip.tintTextColor(@ColorInt uncheckedTextColor: Int, @ColorInt checkedTextColor: Int) {
    setTextColor(
        ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(uncheckedTextColor, checkedTextColor)
        )
    )
}

fun Chip.tintBackgroundColor(@ColorInt uncheckedBgColor: Int, @ColorInt checkedBgColor: Int) {
    chipBackgroundColor =
        ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(uncheckedBgColor, checkedBgColor)
        )
}

/**
 * The failure drawable broken_image is shown when the load fails; CircleCrop gives a round result.
 */
fun ImageView.loadNetworkImageWithCropping(sourceURL: String?) {
    GlideApp.with(context)
        .load(sourceURL)
        .centerCrop()
        .error(R.drawable.broken_image)
        .transform(CircleCrop())
        .into(this)
}

fun View.setRippleColor(@ColorInt rippleColor: Int) {
    // The background must already be a RippleDrawable, or this cast throws.
    val drawable = background as RippleDrawable
    val states = arrayOf(intArrayOf(android.R.attr.state_pressed))
    val colors = intArrayOf(rippleColor)
    val rippleColorStateList = ColorStateList(states, colors)
    drawable.setColor(rippleColorStateList)
    background = drawable
}

/**
 * drawablePosition indexes start, top, end and bottom and must hold a drawable. mutate gives this
 * button its own drawable state, so the tint does not reach other views sharing the same drawable.
 */
fun RadioButton.setCompoundDrawablesRelativeTint(@ColorInt checkedColor: Int, @ColorInt uncheckedColor: Int, drawablePosition: Int) {
    val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
    val colors = intArrayOf(uncheckedColor, checkedColor)
    val colorStateList = ColorStateList(states, colors)
    val drawable: Drawable = DrawableCompat.wrap(this.compoundDrawablesRelative[drawablePosition]).mutate()
    DrawableCompat.setTintList(drawable, colorStateList)
    this.compoundDrawables[drawablePosition] = drawable
}

fun SwitchCompat.setCompoundButtonTintList(
    @ColorInt checkedThumb: Int,
    @ColorInt uncheckedThumb: Int,
    @ColorInt checkedTrack: Int,
    @ColorInt uncheckedTrack: Int
) {
    //Thumb
    val thumbStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
    val thumbColors = intArrayOf(uncheckedThumb, checkedThumb)
    val thumbColorStateList = ColorStateList(thumbStates, thumbColors)

    //Track
    val trackStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
    val trackColors = intArrayOf(uncheckedTrack, checkedTrack)
    val trackColorStateList = ColorStateList(trackStates, trackColors)

    // Thumb and track each switch colour on the checked state alone.
    this.thumbTintList = thumbColorStateList
    this.trackTintList = trackColorStateList
}

/**
 * The watcher is removed so setText does not trigger it, and the cursor is moved to the end, so
 * for "abc" the selection is 3.
 */
fun EditText.setTextSilently(text: String, textWatcher: TextWatcher) {
    this.apply {
        removeTextChangedListener(textWatcher)
        setText(text)
        setSelection(text.length)
        addTextChangedListener(textWatcher)
    }
}

/**
 * The extensions above that callers use in static form.
 */
object ViewUtils {
    /**
     * Each member forwards unchanged to the matching extension above, so its behaviour and
     * preconditions are the same.
     */
    fun setVisible(view: View, visibility: Boolean) = view.setVisible(visibility)

    fun setDrawableColorFilter(button: CompoundButton, @ColorInt color: Int) = button.setDrawableColorFilter(color)

    fun setCheckedSilently(button: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) =
        button.setCheckedSilently(checked, listener)

    fun setCompoundDrawablesRelativeTint(button: RadioButton, @ColorInt checkedColor: Int, @ColorInt uncheckedColor: Int, drawablePosition: Int) =
        button.setCompoundDrawablesRelativeTint(checkedColor, uncheckedColor, drawablePosition)

    fun setCompoundButtonTintList(
        switch: SwitchCompat,
        @ColorInt checkedThumb: Int,
        @ColorInt uncheckedThumb: Int,
        @ColorInt checkedTrack: Int,
        @ColorInt uncheckedTrack: Int
    ) = switch.setCompoundButtonTintList(checkedThumb, uncheckedThumb, checkedTrack, uncheckedTrack)

    fun loadNetworkImageWithCropping(imageView: ImageView, sourceURL: String?) = imageView.loadNetworkImageWithCropping(sourceURL)

    fun setUpAnimationLoopingAtEnd(view: LottieAnimationView) = view.setUpAnimationLoopingAtEnd()
}
