/*
 * Passes only StartEditMode actions on to the wrapped collector, so that type can be handled apart
 * from other actions.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class StartEditModeFilterCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.StartEditMode) {
            collector.emit(value)
        }
    }
}
