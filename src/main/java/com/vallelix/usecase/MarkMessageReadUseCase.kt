/*
 * Marks a message as read by passing the network and message eids to the message repository.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.storage.repository.message.MessageRepository

class MarkMessageReadUseCase @Inject constructor(private val repository: MessageRepository) {
    fun markRead(networkEid: String, messageEid: String) {
        repository.updateMessageMarkedRead(networkEid, messageEid)
    }
}
