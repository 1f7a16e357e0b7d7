/*
 * Wraps a multiple-permission request registered on an ActivityResultRegistry and republishes each
 * result map through LiveData. The observer must be added to a lifecycle so that onCreate
 * registers the launcher before requestPermissions is called. Until then the lateinit launcher is
 * unset, and calling requestPermissions throws.
 */
package com.vallelix.util

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class PermissionObserver(private val registry: ActivityResultRegistry) : LifecycleObserver {

    companion object {
        private const val VALLELIX_REQUEST_PERMISSION_KEY = "vallelixPermissionRequest"
    }

    private lateinit var requestPermission: ActivityResultLauncher<Array<String>>

    private val _resultToDispatch = MutableLiveData<Map<String, Boolean>>()
    /**
     * Maps each requested permission name to whether it was granted. LiveData keeps only the
     * latest map.
     */
    val permissionResult: LiveData<Map<String, Boolean>> = _resultToDispatch

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        requestPermission =
            registry.register(
                VALLELIX_REQUEST_PERMISSION_KEY,
                RequestMultiplePermissions(),
            ) { result ->
                _resultToDispatch.postValue(result)
            }
    }

    fun requestPermissions(permissions: Array<String>) {
        requestPermission.launch(permissions)
    }
}
