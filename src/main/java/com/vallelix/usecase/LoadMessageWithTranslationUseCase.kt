/*
 * Streams a stored message paired with its optional translation by combining the message flow,
 * with empty values dropped, and the translation flow for the same eid. A per-instance map keyed
 * by eid holds the message last seen while a translation existed. While later messages keep the
 * same body and title, that cached instance is emitted instead of the new one. Without a
 * translation, the incoming message is emitted as it is, and all the work runs on the injected IO
 * dispatcher.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.gojuno.koptional.Optional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.util.combineLatestWithPair
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.Pair

class LoadMessageWithTranslationUseCase @Inject constructor(
    private val messageRepository: MessageRepository,
    private val messageTranslationRepository: MessageTranslationRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * This map is shared by every execute call on this instance and is written from the flow's map
     * step. Nothing here removes entries.
     */
    private val translatedMessageMap = ConcurrentHashMap<String, MessageModel>()

    fun execute(eid: String): Flow<Pair<MessageModel, Optional<TranslationModel>>> {
        return messageRepository.getMessageByEidFlow(eid).filterSome()
            .combineLatestWithPair(messageTranslationRepository.getTranslationsByEidFlow(eid))
            .distinctUntilChanged()
            .map {
                var translatedMessage: MessageModel?
                val translation = it.second.toNullable()
                if (translation == null) {
                    translatedMessage = it.first
                } else {
                    translatedMessage = translatedMessageMap[eid]
                    // For example, if the cache holds body "A" and a message with body "B"
                    // arrives, the cache is replaced and the new message is emitted. If only a
                    // field other than body or title changed, the older cached instance is still
                    // emitted.
                    if (translatedMessage == null ||
                        isBodyDiff(it.first, translatedMessage) || isTitleDiff(it.first, translatedMessage)) {
                        // Domain models are immutable, so the stored message is cached as it is
                        // and the translated text travels beside it in the pair.
                        translatedMessageMap[eid] = it.first
                        translatedMessage = it.first
                    }
                }
                // When the cache was just written, translatedMessage holds the freshly stored
                // it.first, so that message is emitted.
                Pair(translatedMessage ?: it.first, it.second)
            }
            .flowOn(dispatcher)
    }

    private fun isBodyDiff(model: MessageModel, model1: MessageModel): Boolean {
        // When neither model has a body, both sides are null and count as equal, so no difference
        // is reported; a message with a body against one without counts as different.
        return (model as? HasBodyModel)?.body != (model1 as? HasBodyModel)?.body
    }

    private fun isTitleDiff(model: MessageModel, model1: MessageModel): Boolean {
        return (model as? HasTitleModel)?.title != (model1 as? HasTitleModel)?.title
    }
}
