/*
 * Poll data from a MessageResponse; each answer is copied field by field, and a missing answer
 * list gives none.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasPollModel(message: MessageResponse) : HasPollModel,
    MessageModel by LegacyMessageModel(message) {
    override val numVotes: Int = message.numVotes
    override val answers: List<AnswerModel> = message.answers.orEmpty().map {
        AnswerModel(it.eid, it.title, it.numVotes, it.percentageVotes, it.hasUserVoted)
    }
    /**
     * No end-user metadata reads as not voted.
     */
    override val hasUserVoted: Boolean = message.endUserMetadata?.hasVoted == true
    override val isEnded: Boolean = message.isEnded
}
