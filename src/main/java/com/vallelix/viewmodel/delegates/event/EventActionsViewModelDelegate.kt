/*
 * Gives the view model one call per event action. Impl wraps each call's arguments in the matching
 * EventAction and hands it to postAction, which must be set before any call.
 */
package com.vallelix.viewmodel.delegates.event

import javax.inject.Inject

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.ui.models.EventTileUiModel

interface EventActionsViewModelDelegate {

    fun cancelEvent(networkEid: String, eventEid: String)
    fun changeEventStatus(networkEid: String, event: EventTileUiModel, status: HasEventModel.EventResponse)
    fun reinstateEvent(networkEid: String, eventEid: String)

    class Impl @Inject constructor() : EventActionsViewModelDelegate {

        // Reading this before it is assigned throws UninitializedPropertyAccessException.
        lateinit var postAction: (EventAction) -> Unit

        // The JVM name avoids a clash with the property's generated setter, which has the same
        // signature.
        @JvmName("assignPostAction")
        fun setPostAction(action: (EventAction) -> Unit) {
            postAction = action
        }

        override fun changeEventStatus(networkEid: String, event: EventTileUiModel, status: HasEventModel.EventResponse) {
            // Only the tile's eid is passed on. The rest of the UI model is not used.
            postAction(EventAction.ChangeEventStatus(networkEid, event.eid, status))
        }

        override fun reinstateEvent(networkEid: String, eventEid: String) {
            postAction(EventAction.ReinstateEvent(networkEid, eventEid))
        }

        override fun cancelEvent(networkEid: String, eventEid: String) {
            postAction(EventAction.CancelEvent(networkEid, eventEid))
        }
    }
}
