package com.vallelix

import com.vallelix.feature.activitycontrol.usecase.LockoutModel
import com.vallelix.util.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports an error that occurred during the activity control lockout.
 */
internal suspend fun FlowCollector<LockoutModel>.reportInitActivityControlLockoutError(e: Throwable) {
    // Every error is logged, including no-connection ones, and nothing is emitted to the
    // collector.
    Logger.reportWarning(VallelixApplication.TAG, e = e)
}
