package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.poll.PollAction
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only [PollAction] values to the wrapped collector. */
class TimelineInteractorPollActionFilter(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any subtype of PollAction passes; everything else, including null, is dropped without
        // error.
        if (value is PollAction) {
            collector.emit(value)
        }
    }
}
