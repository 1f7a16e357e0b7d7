package com.vallelix.usecase.kvi

/**
 * One analytics provider; AnalyticsWrapper fans each call out to all of them.
 */
interface Analytics {
    fun init(trackingModel: TrackingModel)

    fun clearAll()

    /**
     * Callers that leave out developmentOnly pass false.
     */
    fun logEvent(event: Event, developmentOnly: Boolean = false)

    fun sendEvents()
}
