/*
 * Carries the reason a user navigation failed; toIntent has no branch for it and returns null.
 */
package com.vallelix.ui.navigation

import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed

data class NavigateToUserFailed(
    val reasonNavigateFailed: ReasonNavigateFailed
) : NavigateTo
