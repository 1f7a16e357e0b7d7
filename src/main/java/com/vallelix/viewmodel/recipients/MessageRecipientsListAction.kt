/*
 * Actions for the recipients list: one observes stored recipients of a message, the other fetches
 * one page from an offset.
 */
package com.vallelix.viewmodel.recipients

sealed class MessageRecipientsListAction {
    data class SubscribeToData(
        val networkEid: String,
        val messageEid: String,
    ) : MessageRecipientsListAction()

    data class LoadData(
        val networkEid: String,
        val messageEid: String,
        val offset: Int,
    ) : MessageRecipientsListAction()
}
