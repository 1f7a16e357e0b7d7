/*
 * Filters an action stream down to SetEventReminder actions, forwarding each match to the wrapped
 * collector.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import com.vallelix.feature.settings.eventreminders.EventReminderAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only [EventReminderAction.SetEventReminder] actions to the wrapped collector.
 */
class SetEventReminderActionCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {

    /**
     * Any other value returns without reaching the wrapped collector.
     */
    override suspend fun emit(value: Any) {
        if (value is EventReminderAction.SetEventReminder) {
            collector.emit(value)
        }
    }
}
