/*
 * Property delegate that registers a start-for-result launcher on an activity as soon as it is
 * constructed, and exposes that launcher as a read-only property. Each returned result is passed,
 * with the callback, to handleResult. The delegate also observes the activity lifecycle so it can
 * unregister the launcher on destroy. Because registration happens at construction, the delegate
 * must be created before the activity is started.
 */
package com.vallelix.feature.groupselection

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@PublishedApi
internal class GroupSelectionLauncherForActivityDelegate(
    activity: AppCompatActivity,
    private val callback: (GroupSelectionActivity.SelectedRecipientExtra) -> Unit
) : ReadOnlyProperty<AppCompatActivity, ActivityResultLauncher<Intent>>, DefaultLifecycleObserver {

    /**
     * Registered eagerly in a field initializer rather than on first read, because later
     * registration would fail once the activity has started.
     */
    private val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleResult(callback, result) }

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Returns the same launcher on every read; thisRef and property are ignored.
     */
    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): ActivityResultLauncher<Intent> {
        return launcher
    }

    /**
     * Unregistering on destroy releases the result callback together with its captured callback
     * lambda.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        launcher.unregister()
        super.onDestroy(owner)
    }
}
