package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.storage.repository.message.MessageRepository

class DeleteMessageUseCase @Inject constructor(private val repository: MessageRepository) {
    interface Listener {
        fun onSuccess()

        fun onFailure(t: Throwable)
    }

    fun deleteMessage(networkEid: String, messageEid: String, listener: Listener) {
        // Turns the repository's success and failure lambdas into listener calls.
        repository.deleteMessage(networkEid, messageEid, { listener.onSuccess() }) { listener.onFailure(it) }
    }
}
