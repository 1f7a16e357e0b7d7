/*
 * Property delegate, the fragment counterpart of the activity delegate, that registers a
 * start-for-result launcher on a fragment when constructed and exposes it as a read-only property.
 * Each result is forwarded, with the callback, to handleResult. The delegate observes the
 * fragment's own lifecycle, not its view lifecycle, so the launcher is unregistered only when the
 * fragment itself is destroyed.
 */
package com.vallelix.feature.groupselection

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@PublishedApi
internal class GroupSelectionLauncherForFragmentDelegate(
    fragment: Fragment,
    private val callback: (GroupSelectionActivity.SelectedRecipientExtra) -> Unit
) : ReadOnlyProperty<Fragment, ActivityResultLauncher<Intent>>, DefaultLifecycleObserver {

    /**
     * Registration happens at construction, so the delegate must exist before the fragment is
     * created.
     */
    private val launcher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleResult(callback, result) }

    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Every read returns the same launcher, whatever the receiving fragment or property.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ActivityResultLauncher<Intent> {
        return launcher
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the result callback registered above when the fragment's lifecycle reaches
        // destroy.
        launcher.unregister()
        super.onDestroy(owner)
    }
}
