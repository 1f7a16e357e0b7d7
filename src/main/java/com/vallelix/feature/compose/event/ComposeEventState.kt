/*
 * Holds the event composer screen's state as one immutable data class. Single-use signals are
 * wrapped in OneShot: the cover-image menu, events, date-time picker requests, crop requests,
 * header background ids, recipient selection and errors. Cover image files, the loaded event model
 * and flags are held as plain values. Id handling is delegated to UiStateWithIdDelegate.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.io.File

/**
 * As a data class, each new state is made with copy; status starts as null and isEditing as false
 * unless they are passed in.
 */
data class ComposeEventState(
    val showCoverImageMenu: OneShot<ShowCoverImageMenu>,
    val events: OneShot<Events>,
    val dateTimePickerIntent: OneShot<EventDateTimeRenderer.EventDateTimeType>,
    val lastCapturedCoverImageEmptyFile: File?,
    val lastCapturedCoverImageFile: File?,
    val lastCroppedCoverImageFile: File?,
    val cropAbleImage: OneShot<CoverImage>,
    val coverImage: CoverImage?,
    val eventModel: ComposeEventModel?,
    val headerBackgroundEid: OneShot<String>,
    val selectRecipient: OneShot<String>,
    val isRecipientGroupsLoaded: Boolean,
    val status: Status? = null,
    val error: OneShot<Throwable>,
    val isEditing: Boolean = false,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * A null status means none of these three values has been set yet.
     */
    enum class Status {
        CAN_CREATE, CAN_NOT_CREATE, SENDING_SUCCEED
    }

    enum class ComposerEventType {
        PRIVATE_EVENT, PUBLIC_EVENT, EDIT_EVENT
    }
}
