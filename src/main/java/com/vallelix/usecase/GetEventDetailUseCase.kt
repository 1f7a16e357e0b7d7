package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import javax.inject.Inject

class GetEventDetailUseCase @Inject constructor(private val repository: MessageRepository) {
    interface Listener {
        fun onSuccess(event: MessageResponse)

        fun onFailure(throwable: Throwable)
    }

    fun getEventDetail(
        networkEid: String,
        messageEid: String,
        audienceSize: Int,
        cacheOptions: CacheOptions,
        listener: Listener
    ) {
        // Asks for the event embed. The result origin is dropped, so the listener cannot tell
        // cached data from fresh data.
        repository.getMessageDetails(
            networkEid,
            messageEid,
            audienceSize,
            MessageRepository.MessageEmbedFlag.EVENT,
            cacheOptions,
            { response: MessageResponse, _: MessageRepository.ResultOrigin -> listener.onSuccess(response) }
        ) { throwable: Throwable -> listener.onFailure(throwable) }
    }
}
