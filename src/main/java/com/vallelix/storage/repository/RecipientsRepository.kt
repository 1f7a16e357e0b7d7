/*
 * Holds each message's recipients in a single state flow whose value is a map keyed by message
 * eid, and offers a per-message view of it. Both writers replace the whole map with a copy inside
 * update, and readers get the map flow passed through mapLatest with a closure built from the
 * message eid.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.RecipientModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class RecipientsRepository @Inject constructor() {
    private val recipientsByMessageEidFlow: MutableStateFlow<ConcurrentHashMap<String, List<RecipientModel>>> = MutableStateFlow(ConcurrentHashMap())

    fun getMessageRecipientsFlow(messageEid: String): Flow<List<RecipientModel>> {
        // mapLatest cancels an unfinished mapping when a newer map arrives.
        return recipientsByMessageEidFlow.asStateFlow().mapLatest(RecipientsRepositoryGetMessageRecipientsFlowClosure(messageEid))
    }

    fun setMessageRecipients(messageEid: String, recipients: List<RecipientModel>) {
        // A fresh copy is needed: returning the same mutated map would equal the current value and
        // the state flow would emit nothing.
        recipientsByMessageEidFlow.update { current ->
            val new = ConcurrentHashMap(current)
            new[messageEid] = recipients
            return@update new
        }
    }

    fun addMessageRecipients(messageEid: String, recipients: List<RecipientModel>) {
        recipientsByMessageEidFlow.update { current ->
            val new = ConcurrentHashMap(current)

            val oldRecipients = new[messageEid] ?: emptyList()
            // New recipients go after the existing ones; with no prior entry this acts like
            // setMessageRecipients.
            new[messageEid] = oldRecipients + recipients

            return@update new
        }
    }
}
