/*
 * Defines the outcomes the news compose flow reports to ComposeNewsViewModel's reducer. The
 * data-less objects become flags or OneShot events, and LoadNewsDone rebuilds the draft's
 * attachments and send status.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.options.AttachmentOption
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.viewmodel.rx.Result

sealed class ComposeNewsResult : Result {
    data class LoadNewsDone(
        val news: ComposeNewsModel,
        val acknowledgeableEnabled: Boolean,
        val duplicateNewsEnabled: Boolean,
    ) : ComposeNewsResult()

    object InitRecipientSucceed : ComposeNewsResult()
    object InitRecipientFailed : ComposeNewsResult()
    /**
     * The reducer stores isRecipientsFeatureDisabled as isSingleRecipient.
     */
    data class DefaultRecipientLoaded(val isRecipientsFeatureDisabled: Boolean) : ComposeNewsResult()
    object RecipientLoadedByEid : ComposeNewsResult()
    object RecipientRemoved : ComposeNewsResult()
    object OpenDateTimePicker : ComposeNewsResult()
    object OpenRecipientList : ComposeNewsResult()
    object HideKeyboard : ComposeNewsResult()
    /**
     * hasNewsText is passed unchanged into the discard dialog event.
     */
    data class ShowDiscardMessageDialog(val hasNewsText: Boolean) : ComposeNewsResult()
    data class ToggleAttachMenuVisibility(val visible: Boolean) : ComposeNewsResult()
    data class ShowAttachmentOptions(val options: Set<AttachmentOption>) : ComposeNewsResult()
    /**
     * The reducer returns the state unchanged for this result.
     */
    data class UploadFailed(val upload: UploadModel) : ComposeNewsResult()
    object SendStarted : ComposeNewsResult()
    /**
     * The whole result is stored in sendingSucceed, so the screen reads hasVideo from that event.
     */
    data class SendFinished(val hasVideo: Boolean) : ComposeNewsResult()
    data class SendFailed(val error: Throwable) : ComposeNewsResult()
    data class Error(val error: Throwable) : ComposeNewsResult()
}
