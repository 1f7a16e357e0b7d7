/*
 * Passes only FinishEditMode actions on to the wrapped collector, so that type can be handled
 * apart from other actions.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class FinishEditModeFilterCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSettingsAction.FinishEditMode) {
            collector.emit(value)
        }
    }
}
