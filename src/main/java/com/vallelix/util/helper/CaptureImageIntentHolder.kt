/*
 * Keeps the target file of a camera capture intent across activity recreation: createCaptureIntent
 * creates and remembers the file, saveState and restoreState carry its path through a Bundle, and
 * clear deletes it.
 */
package com.vallelix.util.helper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.vallelix.util.ImageUtils
import java.io.File

class CaptureImageIntentHolder {

    var destinationFile: File? = null
        private set

    fun createCaptureIntent(activity: Activity): Intent {
        val destinationFile = ImageUtils.createEmptyPrivateImageFile(activity)
        this.destinationFile = destinationFile
        return ImageUtils.getCaptureImageIntent(activity, destinationFile)
    }

    fun saveState(bundle: Bundle) {
        bundle.putString(STATE_DESTINATION_FILE, destinationFile?.absolutePath)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle or a missing key leaves destinationFile null.
        val filename = savedInstanceState?.getString(STATE_DESTINATION_FILE)
        destinationFile = filename?.let { File(it) }
    }

    fun clear() {
        // Only the file on disk is removed; destinationFile still points at it afterwards.
        destinationFile?.delete()
    }

    companion object {
        const val STATE_DESTINATION_FILE = "STATE_DESTINATION_FILE"
    }
}
