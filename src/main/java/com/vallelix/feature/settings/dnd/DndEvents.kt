/*
 * Sealed set of UiEvents for dnd settings, so an exhaustive when over DndEvents needs no else
 * branch.
 */
package com.vallelix.feature.settings.dnd

import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.ui.event.UiEvents

sealed class DndEvents : UiEvents {
    data class TimePickerStartTime(val dnd: DndResponse) : DndEvents()
    data class TimePickerEndTime(val dnd: DndResponse) : DndEvents()
    data class Info(val text: String) : DndEvents()
    data class Error(val error: Throwable) : DndEvents()
}
