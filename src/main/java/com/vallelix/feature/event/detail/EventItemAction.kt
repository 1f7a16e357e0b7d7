/*
 * Defines the actions this screen posts. LoadData carries the ids, the audience size and the
 * translation choice.
 */
package com.vallelix.feature.event.detail

import com.vallelix.viewmodel.rx.Action

internal sealed class EventItemAction : Action {
    data class LoadData(
        val networkEid: String,
        val messageEid: String,
        val audienceSize: Int,
        val withTranslation: Boolean,
    ) : EventItemAction()
}
