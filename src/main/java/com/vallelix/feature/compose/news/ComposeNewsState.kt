/*
 * Holds the whole UI state of the news compose screen as one immutable value: the draft news,
 * recipient flags, cover image files, the file, image and video attachment lists, the send status,
 * and several OneShot-wrapped signals such as the publish date picker request, keyboard hiding and
 * errors. The UiStateWithId contract comes from a UiStateWithIdDelegate created for each instance.
 * The hand-written equals and hashCode compare and hash all 26 constructor properties, and nothing
 * held by that delegate.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.io.File
import java.time.ZonedDateTime

/**
 * Only news, isRecipientGroupsLoaded and isSingleRecipient have defaults, so every other property
 * must be passed at construction; copy() also builds a fresh UiStateWithIdDelegate for the new
 * instance.
 */
data class ComposeNewsState(
    val news: ComposeNewsModel? = null,
    val isRecipientGroupsLoaded: Boolean = false,
    val isSingleRecipient: Boolean = false,
    val acknowledgeableEnabled: Boolean,
    val duplicateNewsEnabled: Boolean,
    val showCoverImageMenu: OneShot<ShowCoverImageMenu>,
    val openPublishDatePicket: OneShot<ShowPublishDatePicker>,
    val events: OneShot<Events>,
    val coverImage: CoverImage?,
    val headerBackgroundEid: OneShot<String>,
    val lastCapturedCoverImageEmptyFile: File?,
    val lastCapturedCoverImageFile: File?,
    val lastCroppedCoverImageFile: File?,
    val cropAbleImage: OneShot<CoverImage>,
    val openRecipientList: OneShot<Unit>,
    val hideKeyboard: OneShot<Unit>,
    val showDiscardMessage: OneShot<Boolean>,
    val toggleAttachMenu: OneShot<Boolean>,
    val showAttachmentOptions: OneShot<Set<AttachmentOption>>,
    val files: List<ComposeAttachmentUiModel>,
    val images: List<ComposeAttachmentUiModel>,
    val videos: List<ComposeAttachmentUiModel>,
    val status: Status,
    val sendingSucceed: OneShot<ComposeNewsResult.SendFinished>,
    val recipientRemovedByUser: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Carries the date the publish date picker should open with, wrapped in a OneShot by
     * openPublishDatePicket.
     */
    data class ShowPublishDatePicker(val date: ZonedDateTime)

    /**
     * The four send states are distinct values, so a status change alone makes two states unequal
     * in equals.
     */
    enum class Status { CAN_SEND, CAN_NOT_SEND, SENDING, SENDING_SUCCEED }

    /**
     * This explicit override replaces the data class equals, so adding a constructor property
     * means adding a check here and a matching step in hashCode, or states differing only in that
     * property compare equal.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun equals(other: Any?): Boolean {
        // A same-reference check returns early without walking the 26 field comparisons.
        if (this === other) return true
        if (other !is ComposeNewsState) return false

        // Each check uses the property's own equals, so OneShot fields compare by whatever
        // equality OneShot defines, and nullable fields such as news are equal when both are null.
        if (news != other.news) return false
        if (isRecipientGroupsLoaded != other.isRecipientGroupsLoaded) return false
        if (isSingleRecipient != other.isSingleRecipient) return false
        if (acknowledgeableEnabled != other.acknowledgeableEnabled) return false
        if (duplicateNewsEnabled != other.duplicateNewsEnabled) return false
        if (showCoverImageMenu != other.showCoverImageMenu) return false
        if (openPublishDatePicket != other.openPublishDatePicket) return false
        if (events != other.events) return false
        if (coverImage != other.coverImage) return false
        if (headerBackgroundEid != other.headerBackgroundEid) return false
        if (lastCapturedCoverImageEmptyFile != other.lastCapturedCoverImageEmptyFile) return false
        if (lastCapturedCoverImageFile != other.lastCapturedCoverImageFile) return false
        if (lastCroppedCoverImageFile != other.lastCroppedCoverImageFile) return false
        if (cropAbleImage != other.cropAbleImage) return false
        if (openRecipientList != other.openRecipientList) return false
        if (hideKeyboard != other.hideKeyboard) return false
        if (showDiscardMessage != other.showDiscardMessage) return false
        if (toggleAttachMenu != other.toggleAttachMenu) return false
        if (showAttachmentOptions != other.showAttachmentOptions) return false
        if (files != other.files) return false
        if (images != other.images) return false
        if (videos != other.videos) return false
        if (status != other.status) return false
        if (sendingSucceed != other.sendingSucceed) return false
        if (recipientRemovedByUser != other.recipientRemovedByUser) return false
        if (error != other.error) return false

        return true
    }

    @Suppress("CyclomaticComplexMethod")
    override fun hashCode(): Int {
        // Starts from news' hash, or 0 when news is null, then folds each later field in as 31 *
        // result + fieldHash in the same order equals checks them.
        var result = news?.hashCode() ?: 0
        // Booleans add 1 or 0; for example news null, isRecipientGroupsLoaded true and
        // isSingleRecipient false give 0, then 31 * 0 + 1 = 1, then 31 * 1 + 0 = 31.
        result = 31 * result + (if (isRecipientGroupsLoaded) 1 else 0)
        result = 31 * result + (if (isSingleRecipient) 1 else 0)
        result = 31 * result + (if (acknowledgeableEnabled) 1 else 0)
        result = 31 * result + (if (duplicateNewsEnabled) 1 else 0)
        result = 31 * result + showCoverImageMenu.hashCode()
        result = 31 * result + openPublishDatePicket.hashCode()
        result = 31 * result + events.hashCode()
        // Nullable fields such as coverImage and the three cover image files add 0 when null, so
        // null and a value hashing to 0 fold in the same way.
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + headerBackgroundEid.hashCode()
        result = 31 * result + (lastCapturedCoverImageEmptyFile?.hashCode() ?: 0)
        result = 31 * result + (lastCapturedCoverImageFile?.hashCode() ?: 0)
        result = 31 * result + (lastCroppedCoverImageFile?.hashCode() ?: 0)
        result = 31 * result + cropAbleImage.hashCode()
        result = 31 * result + openRecipientList.hashCode()
        result = 31 * result + hideKeyboard.hashCode()
        result = 31 * result + showDiscardMessage.hashCode()
        result = 31 * result + toggleAttachMenu.hashCode()
        result = 31 * result + showAttachmentOptions.hashCode()
        result = 31 * result + files.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + videos.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + sendingSucceed.hashCode()
        result = 31 * result + (if (recipientRemovedByUser) 1 else 0)
        // Int arithmetic wraps on overflow here, which is harmless because only consistency with
        // equals matters: equal states always hash to the same value.
        result = 31 * result + error.hashCode()
        return result
    }
}
