package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.CommentsRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Nothing is emitted until both repositories have emitted once. After that, a change in either
 * emits the pair again with the latest value of the other.
 */
class LoadCommentsWithTranslationUseCase @Inject constructor(
    private val commentsRepository: CommentsRepository,
    private val messageTranslationRepository: MessageTranslationRepository,
) {
    /**
     * The comments of parentEid with their translations keyed by message eid.
     */
    fun execute(parentEid: String): Flow<Pair<List<CommentModel>, Map<String, TranslationModel>>> =
        combine(
            commentsRepository.getCommentsFlow(parentEid),
            messageTranslationRepository.getTranslationsByParentEidFlow(parentEid),
        ) { comments, translations -> comments to translations }
}
