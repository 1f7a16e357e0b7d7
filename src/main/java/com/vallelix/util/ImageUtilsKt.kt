@file:JvmName("ImageUtilsKt")

package com.vallelix.util

import java.io.File

/**
 * Never throws SecurityException. A missing file or a non-empty directory also makes delete return
 * false and only logs a warning.
 */
fun File.deleteSafely() {
    // A SecurityException during deletion is treated as a failed deletion
    val success = try {
        delete()
    } catch (_: SecurityException) {
        false
    }
    if (!success) {
        Logger.reportWarning(ImageUtils.TAG, "File cannot be deleted")
    }
}
