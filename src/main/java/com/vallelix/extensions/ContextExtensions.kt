/*
 * Short helpers on Context and Fragment for resources, system services and the global animator
 * setting, plus an activity launch that turns a missing handler into a toast instead of a crash.
 * The Fragment variant needs an attached fragment, since it goes through requireContext.
 */
package com.vallelix.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import nl.vallelix.ritualsconnect.R

/**
 * Each read does a new LayoutInflater.from lookup; nothing is cached here.
 */
val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * The cast is non-null, so a null from getSystemService throws here instead of returning null.
 */
fun getConnectivityManager(context: Context): ConnectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

/**
 * False when the user switched animations off in the developer settings.
 */
fun Context.isAnimationOn(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f

/**
 * Starts the activity, or tells the user that no app can open it.
 */
fun Context.startActivityOrInform(intent: Intent) {
    // Only ActivityNotFoundException is caught; other failures of startActivity, such as a
    // SecurityException, still reach the caller.
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // A long toast is the only sign of failure; the caller gets no result saying the launch
        // did not happen.
        Toast.makeText(this, R.string.EXTERNAL_APP_ERROR_NOT_FOUND, Toast.LENGTH_LONG).show()
    }
}

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.startActivityOrInform(intent: Intent) = requireContext().startActivityOrInform(intent)
