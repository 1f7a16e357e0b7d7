package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.storage.repository.message.MessageRepository

class LikeMessageUseCase @Inject constructor(private val repository: MessageRepository) {
    /**
     * onFailure gets the error and the like state to show again, the opposite of the one asked
     * for; a successful change is stored by the repository and not reported.
     */
    fun likeMessage(networkEid: String, messageEid: String, like: Boolean, onFailure: (Throwable, Boolean) -> Unit) {
        // For like = true, a failure hands back false.
        repository.updateMessageLikeStatus(networkEid, messageEid, like) { onFailure(it, !like) }
    }
}
