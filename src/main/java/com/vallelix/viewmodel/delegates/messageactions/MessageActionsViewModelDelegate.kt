/*
 * Turns user commands on a message into MessageDetailAction objects and hands each one to a
 * callback. The commands cover reactions, subscription, comments, locking, pinning, translation,
 * reporting, blocking, file preview and link clicks. It also maps pin results and report or block
 * outcomes to text from a StringProvider. Impl keeps no state besides that callback. The callback
 * must be assigned before any action method runs, or reading the lateinit property throws
 * UninitializedPropertyAccessException. The action methods return nothing, so whatever receives a
 * posted action decides what happens next.
 */
package com.vallelix.viewmodel.delegates.messageactions

import javax.inject.Inject

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.StringProvider

import java.time.LocalDateTime

interface MessageActionsViewModelDelegate {
    /**
     * This overload toggles: it passes the negation of the current isReacted flag. A message
     * already reacted to posts reacted = false, and one not reacted to posts true. The given
     * reactionType is forwarded in both cases.
     */
    fun changeReaction(networkEid: String, message: Reactable, reactionType: ReactionType) {
        changeReaction(
            networkEid,
            message.eid,
            !message.reactions.isReacted,
            reactionType,
        )
    }
    fun changeReaction(networkEid: String, messageEid: String, reacted: Boolean, reactionType: ReactionType)
    fun changeSubscribed(networkEid: String, messageEid: String, subscribed: Boolean)
    fun openRecipients(networkEid: String, messageEid: String)
    fun changeCommentable(networkEid: String, messageEid: String, commentable: Boolean)
    fun changeLocked(networkEid: String, messageEid: String, messageType: Type, locked: Boolean)
    fun duplicate(networkEid: String, messageEid: String, messageType: Type)
    fun delete(networkEid: String, messageEid: String, messageType: Type)
    fun downloadFile(networkEid: String, model: AttachmentUiModel.File)
    fun pin(networkEid: String, messageEid: String, time: LocalDateTime?, messageType: Type)
    fun unpin(networkEid: String, messageEid: String)
    fun openEditMessage(messageEid: String, messageType: Type)
    fun getPinResultMessage(pinResult: PinResult): String
    fun translate(networkEid: String, messageEid: String)
    fun removeTranslation(messageEid: String)
    fun reportMessage(networkEid: String, messageEid: String)
    fun reportUser(networkEid: String, userEid: String)
    fun blockMessage(networkEid: String, messageEid: String)
    fun blockUser(networkEid: String, userEid: String)

    fun getReportMessageSuccessText(): String
    fun getReportUserSuccessText(): String
    fun getBlockMessageSuccessText(): String
    fun getBlockUserSuccessText(): String

    fun handleUrlClick(url: String)

    /**
     * Each action method builds exactly one MessageDetailAction from its arguments, passes it to
     * postAction and returns. The text getters only read from stringProvider and post nothing.
     */
    class Impl @Inject constructor(private val stringProvider: StringProvider) : MessageActionsViewModelDelegate {
        // Has no initial value. It can be set through setPostAction or assigned directly, since it
        // is a public var. Any action method called before that throws
        // UninitializedPropertyAccessException.
        lateinit var postAction: (MessageDetailAction) -> Unit

        // The property postAction already generates a JVM setter named setPostAction with the same
        // signature. The JvmName gives this function a different JVM name so the two do not clash.
        @JvmName("assignPostAction")
        fun setPostAction(action: (MessageDetailAction) -> Unit) {
            postAction = action
        }

        override fun openRecipients(networkEid: String, messageEid: String) {
            postAction(
                MessageDetailAction.OpenRecipients(
                    networkEid = networkEid,
                    messageEid = messageEid,
                ),
            )
        }

        override fun changeReaction(
            networkEid: String,
            messageEid: String,
            reacted: Boolean,
            reactionType: ReactionType,
        ) {
            // The reacted argument becomes isReact unchanged; any toggling happens in the
            // Reactable overload above.
            postAction(
                MessageDetailAction.ChangeReaction(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    isReact = reacted,
                    reactionType = reactionType,
                ),
            )
        }

        override fun changeSubscribed(networkEid: String, messageEid: String, subscribed: Boolean) {
            postAction(
                MessageDetailAction.ChangeSubscribe(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    isSubscribe = subscribed,
                ),
            )
        }

        override fun changeCommentable(networkEid: String, messageEid: String, commentable: Boolean) {
            postAction(
                MessageDetailAction.AllowComments(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    isCommentable = commentable,
                ),
            )
        }

        override fun changeLocked(networkEid: String, messageEid: String, messageType: Type, locked: Boolean) {
            postAction(
                MessageDetailAction.Lock(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    shouldLock = locked,
                    messageType = messageType,
                ),
            )
        }

        override fun delete(networkEid: String, messageEid: String, messageType: Type) {
            // Arguments are passed by position, so their order must match the Delete constructor:
            // networkEid, messageEid, messageType.
            postAction(MessageDetailAction.Delete(networkEid, messageEid, messageType))
        }

        // Copies the file's URL, name and MIME type into a PreviewFile action. The URL is not
        // checked here. PreviewFileFlowCollector throws when the action's fileUrl is null.
        override fun downloadFile(networkEid: String, model: AttachmentUiModel.File) {
            postAction(
                MessageDetailAction.PreviewFile(
                    networkEid = networkEid,
                    fileUrl = model.fileUrl,
                    fileName = model.fileName,
                    mimeType = model.mimeType,
                ),
            )
        }

        // A null time is passed through unchanged as chosenDate.
        override fun pin(networkEid: String, messageEid: String, time: LocalDateTime?, messageType: Type) {
            postAction(
                MessageDetailAction.PinMessage(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    chosenDate = time,
                    messageType = messageType,
                ),
            )
        }

        override fun unpin(networkEid: String, messageEid: String) {
            postAction(MessageDetailAction.UnpinMessage(networkEid = networkEid, messageEid = messageEid))
        }

        override fun openEditMessage(messageEid: String, messageType: Type) {
            // Positional arguments put messageType before messageEid, the reverse of this method's
            // parameter order. Swapping them would only compile if the constructor's parameter
            // types allowed it, so check the constructor before reordering.
            postAction(MessageDetailAction.OpenEditComposeMessage(messageType, messageEid))
        }

        override fun getPinResultMessage(pinResult: PinResult): String {
            // The when has no else branch. PinOptimisticSuccess is matched by type and is the only
            // case whose data reaches the text: its chosenDate and messageType. The other three
            // results are matched as objects and use getters that take no arguments.
            return when (pinResult) {
                is PinResult.PinOptimisticSuccess -> stringProvider.getPinSuccess(
                    pinResult.chosenDate,
                    pinResult.messageType,
                )

                PinResult.PinFail -> stringProvider.getPinFail()
                PinResult.UnpinOptimisticSuccess -> stringProvider.getUnpinSuccess()
                PinResult.UnpinFail -> stringProvider.getUnpinFail()
            }
        }

        override fun translate(networkEid: String, messageEid: String) {
            postAction(
                MessageDetailAction.TranslateMessage(
                    networkEid = networkEid,
                    messageEid = messageEid,
                ),
            )
        }

        override fun removeTranslation(messageEid: String) {
            postAction(
                MessageDetailAction.RemoveTranslation(
                    messageEid = messageEid,
                ),
            )
        }

        override fun reportMessage(networkEid: String, messageEid: String) {
            postAction(
                MessageDetailAction.ReportMessage(
                    networkEid = networkEid,
                    messageEid = messageEid,
                ),
            )
        }

        override fun reportUser(networkEid: String, userEid: String) {
            // The user id is stored as userEid; callers must pass the author of the post.
            postAction(
                MessageDetailAction.ReportUser(
                    networkEid = networkEid,
                    userEid = userEid,
                ),
            )
        }

        override fun blockMessage(networkEid: String, messageEid: String) {
            postAction(
                MessageDetailAction.BlockMessage(
                    networkEid = networkEid,
                    messageEid = messageEid,
                ),
            )
        }

        override fun blockUser(networkEid: String, userEid: String) {
            postAction(
                MessageDetailAction.BlockUser(
                    networkEid = networkEid,
                    userEid = userEid,
                ),
            )
        }

        // This and the next three getters only fetch text for a finished report or block. They
        // post no action and do not depend on postAction being set.
        override fun getReportMessageSuccessText(): String {
            return stringProvider.getMessageReportedString()
        }

        override fun getReportUserSuccessText(): String {
            return stringProvider.getUserReportedString()
        }

        override fun getBlockMessageSuccessText(): String {
            return stringProvider.getMessageBlockedString()
        }

        override fun getBlockUserSuccessText(): String {
            return stringProvider.getUserBlockedString()
        }

        override fun handleUrlClick(url: String) {
            // The url is forwarded as given, with no parsing or validation here.
            postAction(MessageDetailAction.HandleUrlClick(url))
        }

        override fun duplicate(networkEid: String, messageEid: String, messageType: Type) {
            // Arguments are passed by position in the order networkEid, messageEid, messageType,
            // which must match the DuplicateMessage constructor.
            postAction(MessageDetailAction.DuplicateMessage(networkEid, messageEid, messageType))
        }
    }
}
