/*
 * Exposes image capture and content picking through activity-result launchers and reports each
 * outcome on one LiveData. onCreate registers both launchers when the owning lifecycle is created,
 * so the capture and pick methods may only run after that; before it, the lateinit launchers are
 * unset and throw. The pick methods record a request type that the shared content callback
 * attaches to the returned Uri. Capture stores its target Uri first, because the picture contract
 * reports only success.
 */
package com.vallelix.util

import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class AttachmentObserver(private val registry: ActivityResultRegistry) : LifecycleObserver {

    private val _resultToDispatch = MutableLiveData<AttachmentResult>()
    val attachmentResult: LiveData<AttachmentResult> = _resultToDispatch

    private lateinit var takePicture: ActivityResultLauncher<Uri>
    private lateinit var getContent: ActivityResultLauncher<String>

    /**
     * Stays -1 until a pick method runs. It holds the type of the latest pick, which the content
     * callback reads.
     */
    private var requestType = -1
    private lateinit var imageDestinationPath: Uri

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Results go out through postValue, so observers receive them on the main thread. Results
        // posted faster than dispatch collapse to the latest one.
        takePicture = registry.register(VALLELIX_TAKE_PICTURE_KEY, ActivityResultContracts.TakePicture()) { success ->
            if (success && ::imageDestinationPath.isInitialized) {
                _resultToDispatch.postValue(
                    AttachmentResult(REQUEST_TYPE_IMAGE, imageDestinationPath)
                )
            }
        }

        getContent = registry.register(VALLELIX_GET_CONTENT_KEY, ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                _resultToDispatch.postValue(
                    AttachmentResult(requestType, uri)
                )
            }
        }
    }

    fun captureImage(uri: Uri) {
        imageDestinationPath = uri
        takePicture.launch(imageDestinationPath)
    }

    fun pickUpImage() {
        requestType = REQUEST_TYPE_IMAGE
        getContent.launch("image/*")
    }

    fun pickUpVideo() {
        requestType = REQUEST_TYPE_VIDEO
        getContent.launch("video/*")
    }

    fun pickUpFile() {
        requestType = REQUEST_TYPE_FILE
        getContent.launch("*/*")
    }

    /**
     * requestType is one of the REQUEST_TYPE constants below. For a content pick it can also be
     * -1.
     */
    class AttachmentResult(val requestType: Int, val uri: Uri)

    companion object {
        private const val VALLELIX_GET_CONTENT_KEY = "vallelixGetContent"
        private const val VALLELIX_TAKE_PICTURE_KEY = "vallelixTakePicture"

        const val REQUEST_TYPE_IMAGE = 0
        const val REQUEST_TYPE_VIDEO = 1
        const val REQUEST_TYPE_FILE = 2
    }
}
