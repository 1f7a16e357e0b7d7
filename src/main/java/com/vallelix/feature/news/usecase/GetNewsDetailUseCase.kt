/*
 * Loads one news item's message details from MessageRepository with the NEWS embed flag, converts
 * each MessageResponse into a NewsModel and reports it through a Listener. All three public entry
 * points funnel into the private getNewsDetails. They differ only in the container eids passed and
 * in whether the item should be marked read. Repository errors go straight to Listener.onFailure.
 */
package com.vallelix.feature.news.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.usecase.MarkMessageReadUseCase
import javax.inject.Inject

class GetNewsDetailUseCase @Inject constructor(
    private val repository: MessageRepository,
    private val markMessageReadUseCase: MarkMessageReadUseCase
) {
    /**
     * onSuccess also receives the result origin, so callers can tell cached results from service
     * results.
     */
    interface Listener {
        fun onSuccess(
            newDetail: NewsModel,
            origin: MessageRepository.ResultOrigin
        )

        fun onFailure(throwable: Throwable)
    }

    fun getNewsDetails(
        networkEid: String,
        newsEid: String,
        cacheOptions: CacheOptions,
        listener: Listener
    ) = getNewsDetails(networkEid, newsEid, cacheOptions, listener, emptySet())

    /**
     * Passes markAsReadOnFetch as false, so this path never marks the item read.
     */
    fun getNewsDetails(
        networkEid: String,
        newsEid: String,
        cacheOptions: CacheOptions,
        listener: Listener,
        containerEids: Set<String>
    ) = getNewsDetails(networkEid, newsEid, cacheOptions, false, listener, containerEids)

    /**
     * The only entry point that marks items read; it always passes an empty container set.
     */
    fun getNewsDetailsAndRead(
        networkEid: String,
        newsEid: String,
        cacheOptions: CacheOptions,
        listener: Listener
    ) = getNewsDetails(networkEid, newsEid, cacheOptions, true, listener, emptySet())

    private fun getNewsDetails(
        networkEid: String,
        eid: String,
        options: CacheOptions,
        markAsReadOnFetch: Boolean,
        listener: Listener,
        containerEids: Set<String>
    ) {
        repository.getMessageDetails(
            networkEid,
            eid,
            containerEids,
            0,
            MessageRepository.MessageEmbedFlag.NEWS,
            options,
            { response: MessageResponse, origin: MessageRepository.ResultOrigin ->
                val model = NewsModel.fromLegacyMessage(response)
                // The listener is notified before any read marking, so it receives the model with
                // the read flag as fetched.
                listener.onSuccess(model, origin)
                if (markAsReadOnFetch) {
                    // Marking happens only for the FROM_CACHE_FINAL and FROM_SERVICE origins;
                    // every other origin skips it.
                    when (origin) {
                        MessageRepository.ResultOrigin.FROM_CACHE_FINAL, MessageRepository.ResultOrigin.FROM_SERVICE -> markMessageRead(
                            model,
                            eid,
                            networkEid
                        )
                        else -> {}
                    }
                }
            }
        ) { throwable: Throwable -> listener.onFailure(throwable) }
    }

    private fun markMessageRead(item: NewsModel, messageEid: String, networkEid: String) {
        // Items already flagged read are skipped, so no duplicate mark-read request is issued.
        if (!item.isRead) {
            markMessageReadUseCase.markRead(networkEid, messageEid)
        }
    }
}
