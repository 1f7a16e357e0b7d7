/*
 * Poll answer with its vote count, a whole-number percentage and whether the user voted for it.
 */
package com.vallelix.module.data.model.domain

data class AnswerModel(
    val eid: String,
    val title: String,
    val numVotes: Int = 0,
    val percentageVotes: Int = 0,
    val hasUserVoted: Boolean = false
)
