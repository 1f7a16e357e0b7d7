package com.vallelix

import com.vallelix.util.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports an error that occurred during the app foregrounded flow.
 */
internal suspend fun FlowCollector<Unit>.reportOnAppForegroundedError(e: Throwable) {
    // This only logs the cause; nothing is emitted to the collector.
    Logger.reportWarning(VallelixApplication.TAG, e = e)
}
