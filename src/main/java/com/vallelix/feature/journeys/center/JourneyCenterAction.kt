/*
 * Closed set of journey center actions: subscribe, loading and empty updates, and errors carrying
 * a throwable.
 */
package com.vallelix.feature.journeys.center

sealed class JourneyCenterAction {
    object Subscribe : JourneyCenterAction()

    data class UpdateLoadingState(val isLoading: Boolean, val isEmpty: Boolean) : JourneyCenterAction()

    data class OnError(val throwable: Throwable) : JourneyCenterAction()
}
