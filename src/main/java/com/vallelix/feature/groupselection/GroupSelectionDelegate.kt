/*
 * Lets an activity or fragment declare a group selection launcher as a delegated property whose
 * callback receives only the chosen recipient. Each delegate subscribes to its owner's lifecycle
 * when it is built, registers a StartActivityForResult launcher in onCreate and drops it in
 * onDestroy. The property returns a wrapper that looks up the real launcher at launch time. The
 * property can therefore be read early, but it must only be launched between those two events.
 */
package com.vallelix.feature.groupselection

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vallelix.feature.groupselection.GroupSelectionActivity.SelectedRecipientExtra
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reduces a raw activity result to the selected recipient. Any result other than RESULT_OK, such
 * as a cancelled screen, ends here without a callback, and so does a result with no
 * EXTRA_SELECTED_RECIPIENT extra.
 */
private fun handleResult(
    callback: (SelectedRecipientExtra) -> Unit,
    result: ActivityResult,
) {
    if (result.resultCode != Activity.RESULT_OK) {
        return
    }
    val extra = result.data?.getParcelableExtra<SelectedRecipientExtra>("EXTRA_SELECTED_RECIPIENT")
    extra ?: return
    callback(extra)
}

/**
 * Meant for a property initializer such as val launcher by groupSelectionLauncher { ... }, so the
 * delegate exists before the fragment reaches onCreate.
 */
fun Fragment.groupSelectionLauncher(callback: (SelectedRecipientExtra) -> Unit): ReadOnlyProperty<Fragment, ActivityResultLauncher<Intent>> {
    return GroupSelectionLauncherForFragmentDelegate(
        fragment = this,
        callback = callback
    )
}

fun AppCompatActivity.groupSelectionLauncher(callback: (SelectedRecipientExtra) -> Unit): ReadOnlyProperty<AppCompatActivity, ActivityResultLauncher<Intent>> {
    return GroupSelectionLauncherForActivityDelegate(
        activity = this,
        callback = callback
    )
}

private class GroupSelectionLauncherForActivityDelegate(
    activity: AppCompatActivity,
    private val callback: (SelectedRecipientExtra) -> Unit,
) : ReadOnlyProperty<AppCompatActivity, ActivityResultLauncher<Intent>> {

    /**
     * Null before onCreate and after onDestroy; the wrapper from getValue reads it again on every
     * launch.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // The activity assigns the registry key in registration order, so it stays the same
            // across re-creation
            launcher = activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result -> handleResult(callback, result) }
        }

        // Removing the observer releases the owner's hold on it once the lifecycle has ended.
        override fun onDestroy(owner: LifecycleOwner) {
            launcher = null
            owner.lifecycle.removeObserver(this)
        }
    }

    init {
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    override fun getValue(
        thisRef: AppCompatActivity,
        property: KProperty<*>,
    ): ActivityResultLauncher<Intent> {
        // A new wrapper is built on each property read, and every wrapper forwards to the same
        // launcher field.
        return object : ActivityResultLauncher<Intent>() {
            override val contract get() = ActivityResultContracts.StartActivityForResult()

            override fun launch(
                input: Intent,
                options: ActivityOptionsCompat?,
            ) {
                // requireNotNull throws IllegalArgumentException if this runs outside the onCreate
                // to onDestroy window.
                requireNotNull(launcher).launch(requireNotNull(input), options)
            }

            override fun unregister() {}
        }
    }
}

private class GroupSelectionLauncherForFragmentDelegate(
    fragment: Fragment,
    private val callback: (SelectedRecipientExtra) -> Unit,
) : ReadOnlyProperty<Fragment, ActivityResultLauncher<Intent>> {

    private var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * Bound to the fragment's own lifecycle rather than its view lifecycle, so the launcher is
     * kept when only the fragment's view is re-created.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            launcher = fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result -> handleResult(callback, result) }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            launcher = null
            owner.lifecycle.removeObserver(this)
        }
    }

    init {
        fragment.lifecycle.addObserver(lifecycleObserver)
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): ActivityResultLauncher<Intent> {
        return object : ActivityResultLauncher<Intent>() {
            override val contract get() = ActivityResultContracts.StartActivityForResult()

            override fun launch(
                input: Intent,
                options: ActivityOptionsCompat?,
            ) {
                requireNotNull(launcher).launch(requireNotNull(input), options)
            }

            override fun unregister() {}
        }
    }
}
