/*
 * Defines the closed set of user actions on a message detail view, each carrying the identifiers a
 * handler needs, such as network, message or user ids and the message type. Handlers can read
 * these fields without any lookup. Some actions are data classes, which compare and print by their
 * fields; the rest are plain classes, which compare by identity.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

/**
 * Being sealed, a `when` over this type can be exhaustive with no else branch, so adding an action
 * makes such `when` expressions fail to compile until they handle it.
 */
sealed interface MessageDetailAction : Action {
    /**
     * Plain class: two instances with the same ids are not equal, unlike the data class actions
     * below.
     */
    class OpenRecipients(val networkEid: String, val messageEid: String) : MessageDetailAction
    class ChangeSubscribe(val networkEid: String, val messageEid: String, val isSubscribe: Boolean) : MessageDetailAction

    class AllowComments(val networkEid: String, val messageEid: String, val isCommentable: Boolean) : MessageDetailAction

    class Lock(val networkEid: String, val messageEid: String, val shouldLock: Boolean, val messageType: MessageModel.Type) : MessageDetailAction

    class Delete(val networkEid: String, val messageEid: String, val messageType: MessageModel.Type) : MessageDetailAction

    data class ChangeReaction(val networkEid: String, val messageEid: String, val isReact: Boolean, val reactionType: ReactableModel.ReactionType) : MessageDetailAction

    /**
     * The only action whose url may be null, so handlers must check it before use.
     */
    class PreviewFile(val networkEid: String, val fileUrl: String?, val fileName: String, val mimeType: String) : MessageDetailAction

    /**
     * A null chosenDate is allowed.
     */
    data class PinMessage(val networkEid: String, val messageEid: String, val chosenDate: LocalDateTime?, val messageType: MessageModel.Type) : MessageDetailAction

    data class UnpinMessage(val networkEid: String, val messageEid: String) : MessageDetailAction

    data class OpenEditComposeMessage(val messageType: MessageModel.Type, val messageEid: String) : MessageDetailAction

    data class TranslateMessage(val networkEid: String, val messageEid: String) : MessageDetailAction

    /**
     * Unlike TranslateMessage, this carries no network id, only the message id.
     */
    data class RemoveTranslation(val messageEid: String) : MessageDetailAction

    data class ReportMessage(val networkEid: String, val messageEid: String) : MessageDetailAction
    
    data class ReportUser(val networkEid: String, val userEid: String) : MessageDetailAction
    
    data class BlockMessage(val networkEid: String, val messageEid: String) : MessageDetailAction
    
    data class BlockUser(val networkEid: String, val userEid: String) : MessageDetailAction

    data class DuplicateMessage(val networkEid: String, val messageEid: String, val messageType: MessageModel.Type) : MessageDetailAction

    data class HandleUrlClick(val url: String) : MessageDetailAction
}
