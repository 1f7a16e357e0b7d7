/*
 * Results that the view model's reducer folds into JourneyCenterState, each case replacing only
 * the fields it carries.
 */
package com.vallelix.feature.journeys.center

import com.vallelix.feature.moremenu.UserProfileUiModel

sealed class JourneyCenterResult {
    data class UserProfileLoaded(val userProfile: UserProfileUiModel) : JourneyCenterResult()
    data class Error(val error: Throwable) : JourneyCenterResult()
    data class LoadingStateUpdated(val isLoading: Boolean, val isEmpty: Boolean) : JourneyCenterResult()
}
