/*
 * Holds display state for one poll answer.
 */
package com.vallelix.ui.models

data class PollAnswerUiModel(
    val eid: String,
    val pollEid: String,
    val title: String,
    val percent: Int,
    val winner: Boolean,
    val hasPollEnded: Boolean,
    val isVotable: Boolean,
    val hasUserVoted: Boolean,
    val isEnabled: Boolean = isVotable
)
