/*
 * Fetches link metadata for a URL and returns it as a single-item flow, wrapping the embed in a
 * placeholder message so it fits the legacy embed model. The network call runs only when the flow
 * is collected, and it runs on the IO dispatcher.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.LegacyEmbedUrlModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoadMetaUrlUseCase @Inject constructor(
    private val api: MessageService,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {
    fun execute(url: String): Flow<EmbedUrlModel> {
        return flow {
            // If the metadata call returns null, listOfNotNull leaves the placeholder message with
            // an empty embed list instead of a null entry.
            emit(
                LegacyEmbedUrlModel(
                    message = dummyMessage(
                        api.getUrlMetadata(url)
                    )
                )
            )
        }.flowOn(dispatcher)
    }

    // Wraps the fetched embed in a placeholder message
    private fun dummyMessage(embed: MessageResponse.Embed?) = MessageResponse(
        eid = "fake_eid",
        type = "fake_type",
        body = "fake_message",
        messageType = "fake_type",
        embeds = listOfNotNull(embed)
    )
}
