/*
 * Supplies a read-only property that yields an image-picker launcher registered in the owning
 * activity's result registry, and ties that registration to the owner's lifecycle. onCreate
 * registers the launcher under the key and onDestroy unregisters it. Reading the property before
 * onCreate therefore fails, because the lateinit field is still unset. Picked URIs are capped at
 * 50 before they reach the callback.
 */
package com.vallelix.util.files

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vallelix.util.contracts.GetImageContract
import java.net.URI
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import nl.vallelix.ritualsconnect.R

internal class ImagePickerLauncherDelegate<T>(
    private val activity: AppCompatActivity?,
    private val fragment: Fragment?,
    private val key: String,
    private val callback: (List<URI>) -> Unit,
) : ReadOnlyProperty<T, ActivityResultLauncher<GetImageContract.Input>>, DefaultLifecycleObserver {

    init {
        // Exactly one owner must be given; passing both or neither throws
        // IllegalArgumentException.
        require((fragment == null) xor (activity == null)) { "Only one of activity or fragment should be provided" }
        activity?.lifecycle?.addObserver(this)
        fragment?.lifecycle?.addObserver(this)
    }

    /**
     * Looked up on every access. For a fragment it goes through requireActivity, so it throws when
     * the fragment is not attached.
     */
    private val registry: ActivityResultRegistry
        get() = run { activity?.activityResultRegistry ?: fragment?.requireActivity()?.activityResultRegistry }
            ?: error("No activity result registry found")

    private lateinit var launcher: ActivityResultLauncher<GetImageContract.Input>

    override fun getValue(thisRef: T, property: KProperty<*>): ActivityResultLauncher<GetImageContract.Input> = launcher

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher = registry.register(key, GetImageContract()) { imageURIString ->
            // At most 50 images are passed on; the user is told when more were picked
            if (imageURIString.size > 50) (activity ?: fragment?.requireContext())?.let {
                showUploadLimitToastMessage(it)
            }
            if (imageURIString.isNotEmpty()) {
                callback(imageURIString.take(50))
            }
        }
    }

    private fun showUploadLimitToastMessage(context: Context) {
        Toast.makeText(
            context,
            context.getString(R.string.ATTACHMENT_LIMIT_MESSAGE, "50"),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher.unregister()
        super.onDestroy(owner)
    }
}
