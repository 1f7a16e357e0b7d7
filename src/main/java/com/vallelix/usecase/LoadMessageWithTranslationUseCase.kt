package com.vallelix.usecase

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

class LoadMessageWithTranslationUseCase(
    private val messageRepository: MessageRepository,
    private val messageTranslationRepository: MessageTranslationRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * Per-eid cache of the message with translated text, shared across every flow this instance
     * returns.
     */
    private val translatedMessageMap = ConcurrentHashMap<String, MessageModel>()

    fun execute(eid: String): Flow<Pair<MessageModel, Optional<TranslationModel>>> {
        return messageRepository.getMessageByEidFlow(eid).filterSome()
            .combineLatestWithPair(messageTranslationRepository.getTranslationsByEidFlow(eid))
            .distinctUntilChanged()
            .map {
                val translatedMessage: MessageModel?
                val translation = it.second.toNullable()
                // With no translation the stored message passes through unchanged.
                if (translation == null) {
                    translatedMessage = it.first
                } else {
                    translatedMessage = translatedMessageMap[eid]
                    // Rebuilds the translated copy when none is cached yet or the incoming body or
                    // title differs from the cached one.
                    if (translatedMessage == null ||
                        isBodyDiff(it.first, translatedMessage) || isTitleDiff(it.first, translatedMessage)) {
                        // apply changes the incoming model in place, so the cached entry and the
                        // emitted object are the same instance.
                        translatedMessageMap[eid] = it.first.apply {
                            body = translation.body
                            title = translation.title
                            message = translation.body
                            subject = translation.title
                        }
                    }
                }
                // On the first translation, translatedMessage was read before the cache write and
                // is null, so the freshly translated it.first is emitted.
                Pair(translatedMessage ?: it.first, it.second)
            }
            .flowOn(dispatcher)
    }

    private fun isBodyDiff(model: HasBodyModel, model1: HasBodyModel): Boolean {
        return model.body != model1.body
    }

    private fun isTitleDiff(model: HasTitleModel, model1: HasTitleModel): Boolean {
        return model.title != model1.title
    }
}
