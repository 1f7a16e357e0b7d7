/*
 * Activity helpers for window styling and snackbars. Both makeSnackbar overloads end in the
 * CharSequence version, which chooses the anchor view. The task-duplication snackbar builds on it
 * with a formatted message and an undo action.
 */
package com.vallelix.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import nl.vallelix.ritualsconnect.R

fun Activity.makeStatusBarTransparent() {
    this.window.let {
        it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        it.decorView.systemUiVisibility += View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        it.statusBarColor = Color.TRANSPARENT
    }
}

fun Activity.makeSnackbar(@StringRes resId: Int, duration: Int): Snackbar {
    val message = getString(resId)
    return makeSnackbar(message, duration)
}

fun Activity.makeSnackbar(text: CharSequence, duration: Int): Snackbar {
    // The bottom navigation view is tried first so the snackbar is placed relative to it.
    // Otherwise the content root is used, and the !! throws if neither view exists.
    val targetView: View? = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        ?: findViewById(android.R.id.content)
    return Snackbar.make(
        targetView!!,
        text,
        duration,
    )
}

fun Activity.makeTaskDuplicationCompleteSnackbar(
    taskTitle: String,
    undoListener: View.OnClickListener,
): Snackbar {
    val label = getString(R.string.TASK_DUPLICATE_WITH_TITLE_SUCCESSFUL, taskTitle)
    // 5000 is a custom duration in milliseconds, not one of the LENGTH constants.
    val snackbar = makeSnackbar(label, 5000)
    snackbar.setAction(R.string.ACTION_UNDO, undoListener)
    return snackbar
}
