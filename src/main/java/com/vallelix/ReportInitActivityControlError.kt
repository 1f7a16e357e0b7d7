package com.vallelix

import com.vallelix.module.data.model.error.ApiError
import com.vallelix.util.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports an error that occurred during the activity control initialization.
 */
internal suspend fun FlowCollector<Unit>.reportInitActivityControlError(e: Throwable) {
    // A non-ApiError casts to null, so the comparison is false and that error is reported.
    val isApiConnectionError = (e as? ApiError)?.code == ApiError.Code.NO_CONNECTION
    // Only no-connection API errors are skipped; all other errors are logged.
    if (!isApiConnectionError) {
        Logger.reportWarning(VallelixApplication.TAG, e = e)
    }
}
