/*
 * Holds the immutable snapshot the compose screens render, and reducers replace it through copy.
 * Each OneShot field wraps a single event (load, upload failure, real conversation eid, send error
 * or success) and stays empty until a result sets it. status starts at CAN_NOT_SEND, and
 * userSuggestions stays null until mention results arrive.
 */
package com.vallelix.feature.compose.message

import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * State of a message draft on the compose screens; OneShot fields carry single events.
 */
data class ComposeState(
    val isShowUI: Boolean = true,
    val message: ComposeMessageModel? = null,
    val messageLoaded: OneShot<ComposeMessageModel> = OneShot.empty(),
    val status: Status = Status.CAN_NOT_SEND,
    val files: List<ComposeAttachmentUiModel> = emptyList(),
    val images: List<ComposeAttachmentUiModel> = emptyList(),
    val embed: EmbedUrlModel? = null,
    val isUrlMetaLoading: Boolean = false,
    val isShowUserSuggestions: Boolean = false,
    val userSuggestions: UserSuggestions? = null,
    val uploadAttachmentFailed: OneShot<UploadModel> = OneShot.empty(),
    val receivedRealConversationEid: OneShot<String> = OneShot.empty(),
    val sendError: OneShot<Throwable> = OneShot.empty(),
    val sendingSucceed: OneShot<Unit> = OneShot.empty(),
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Users offered for a mention; a pick replaces the typed text between start and end.
     */
    data class UserSuggestions(val suggestions: List<UserUiModel>, val start: Int, val end: Int)

    /**
     * The reducer keeps SENDING across draft reloads. SendFailed returns the status to CAN_SEND,
     * and SendFinished moves it to SENDING_SUCCEED.
     */
    enum class Status { CAN_SEND, CAN_NOT_SEND, SENDING, SENDING_SUCCEED }
}
