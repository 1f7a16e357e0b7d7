package com.vallelix.ui.event

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s
 * content has already been handled.
 *
 * [onEventUnconsumedContent] is *only* called if the [Event]'s contents has
 * not been consumed before.
 */
class EventObserver<T>(private val onEventUnconsumedContent: (T) -> Unit) : Observer<Event<T>?> {
    /**
     * A null event or an already consumed one is ignored, so on re-subscription a replayed value
     * does not fire the callback again.
     */
    override fun onChanged(event: Event<T>?) {
        event?.consume()?.let { onEventUnconsumedContent(it) }
    }
}
