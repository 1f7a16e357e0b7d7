/*
 * Decides how a failure is logged: API client errors are reported as warnings, and everything else
 * goes to debug output.
 */
package com.vallelix.extensions

import com.vallelix.module.data.model.error.ApiError
import com.vallelix.util.Logger

val ApiError.Code.isClientError get() = value in 400..429 || this == ApiError.Code.INVALID_REQUEST

fun Throwable.logOrReport(tag: String) {
    if (this is ApiError && code.isClientError) {
        Logger.reportWarning(tag, e = this)
    } else {
        Logger.debug(tag, localizedMessage ?: message ?: "unknown error")
    }
}
