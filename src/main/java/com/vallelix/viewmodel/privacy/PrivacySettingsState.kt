/*
 * Immutable snapshot of the privacy screen: loading and error flags, tri-state checkbox values and
 * a one-shot error.
 */
package com.vallelix.viewmodel.privacy

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, copy() included, creates a new UiStateWithIdDelegate that supplies the
 * UiStateWithId members.
 */
data class PrivacySettingsState(
    val isLoading: Boolean,
    val isError: Boolean,
    val shareEmailStatus: CheckedStatus,
    val showShareUsageData: Boolean,
    val shareUsageDataStatus: CheckedStatus,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate() {

    enum class CheckedStatus {
        CHECKED, NOT_CHECKED, UNKNOWN
    }
}
