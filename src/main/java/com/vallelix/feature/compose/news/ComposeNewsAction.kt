/*
 * Defines the closed set of events a news-composing screen can emit, as subtypes of a sealed class
 * that implements Action. Because the hierarchy is sealed, a when over ComposeNewsAction can be
 * checked for exhaustiveness. Most subtypes carry the eid of the news item they affect, and some
 * also carry a network eid.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

/**
 * Each data-class subtype compares by value, so two instances with equal fields are equal.
 */
sealed class ComposeNewsAction : Action {
    data class LoadNews(
        val networkEid: String,
        val newsEid: String,
        val isEditing: Boolean,
    ) : ComposeNewsAction()

    data class InitRecipient(val networkEid: String) : ComposeNewsAction()
    data class LoadDefaultRecipient(val newsEid: String, val networkEid: String) : ComposeNewsAction()
    data class LoadRecipient(
        val newsEid: String,
        val networkEid: String,
        val recipientEid: String,
        val isFirstLoad: Boolean,
    ) : ComposeNewsAction()

    /**
     * These objects are singletons with no payload, so every dispatch reuses the same instance.
     */
    object OpenDateTimePicker : ComposeNewsAction()
    object OpenRecipientList : ComposeNewsAction()
    data class BackPressed(val newsEid: String) : ComposeNewsAction()

    /**
     * Both messageType and uploadType are nullable, so consumers must handle uploads that have
     * neither.
     */
    data class UploadFile(
        val messageEid: String,
        val networkEid: String,
        val uri: String,
        val messageType: MessageModel.Type?,
        val uploadType: String?,
    ) : ComposeNewsAction()

    /**
     * A null headerBackgroundEid is a valid payload here.
     */
    data class SaveHeaderBackground(
        val newsEid: String,
        val headerBackgroundEid: String?,
    ) : ComposeNewsAction()

    data class PublishDateSelected(
        val newsEid: String,
        val selectedDate: LocalDateTime,
    ) : ComposeNewsAction()

    data class RemoveRecipient(val newsEid: String) : ComposeNewsAction()
    data class IsAcknowledgeableChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()
    data class AllowCommentAndReactionChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()
    data class AllowCommentChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()
    data class AllowReactionChanged(val newsEid: String, val checked: Boolean) : ComposeNewsAction()

    /**
     * The new text is held in a property named toString. It does not clash with the generated
     * toString() function, because one is a property and the other a method.
     */
    data class TitleTextChanged(val newsEid: String, val toString: String) : ComposeNewsAction()
    data class BodyTextChanged(val newsEid: String, val toString: String) : ComposeNewsAction()
    data class SetLoseFormattingAcknowledged(val newsEid: String, val acknowledged: Boolean) : ComposeNewsAction()

    data class ToggleAttachMenuVisibility(val visible: Boolean) : ComposeNewsAction()
    data class AttachMediaClicked(val newsEid: String) : ComposeNewsAction()
    data class DeleteAttachment(
        val networkEid: String,
        val newsEid: String,
        val attachmentEid: String,
    ) : ComposeNewsAction()

    /**
     * Unlike the string eids, uploadId is a Long.
     */
    data class DeleteUpload(
        val networkEid: String,
        val messageEid: String,
        val uploadId: Long,
    ) : ComposeNewsAction()

    data class SendClicked(
        val newsEid: String,
        val networkEid: String,
        val editing: Boolean,
    ) : ComposeNewsAction()
}
