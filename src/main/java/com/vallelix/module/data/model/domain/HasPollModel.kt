/*
 * Message model with poll vote totals, answers, and voted and ended flags.
 */
package com.vallelix.module.data.model.domain

interface HasPollModel : MessageModel {
    val numVotes: Int
    val answers: List<AnswerModel>
    val hasUserVoted: Boolean
    val isEnded: Boolean
}
