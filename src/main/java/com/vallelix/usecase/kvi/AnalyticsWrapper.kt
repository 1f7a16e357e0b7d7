package com.vallelix.usecase.kvi

/**
 * Fans each call out to every injected provider in set iteration order; a provider that throws
 * stops the providers after it.
 */
class AnalyticsWrapper(
    private val providers: Set<@JvmSuppressWildcards Analytics>
) : Analytics {

    override fun init(trackingModel: TrackingModel) {
        providers.forEach {
            it.init(trackingModel)
        }
    }

    override fun clearAll() {
        providers.forEach {
            // Flushes queued events before clearing, so pending events are not lost when tracking
            // data is reset.
            it.sendEvents()
            it.clearAll()
        }
    }

    override fun logEvent(event: Event, developmentOnly: Boolean) {
        providers.forEach {
            it.logEvent(event, developmentOnly)
        }
    }

    override fun sendEvents() {
        providers.forEach {
            it.sendEvents()
        }
    }
}
