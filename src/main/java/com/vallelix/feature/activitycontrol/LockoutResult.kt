/*
 * Results that LockoutViewModel's reducer folds into LockoutStatementState, one case per reducer
 * branch; each loading phase is marked by a separate start object and finish object.
 */
package com.vallelix.feature.activitycontrol

import com.vallelix.module.data.model.domain.ActivityControlStatementModel

sealed class LockoutResult {

    object ContentLoadingStarted : LockoutResult()

    object ContentLoadingFinished : LockoutResult()

    data class ContentLoaded(val statementModel: ActivityControlStatementModel) : LockoutResult()

    /**
     * Unlike Error, this makes the reducer show the error layout and drop any loaded content.
     */
    data class ContentError(val error: Throwable) : LockoutResult()

    data class Error(val error: Throwable) : LockoutResult()

    object StatementAccepted : LockoutResult()

    object StatementAcceptanceLoadingStarted : LockoutResult()

    object StatementAcceptanceLoadingFinished : LockoutResult()

    data class StatementRead(val isRead: Boolean) : LockoutResult()
}
