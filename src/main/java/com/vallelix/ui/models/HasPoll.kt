/*
 * A poll message: its answers, the user's vote, and end and vote-allowed flags.
 */
package com.vallelix.ui.models

interface HasPoll : Message {
    val answers: List<PollAnswerUiModel>
    val hasUserVoted: Boolean
    val isEnded: Boolean
    val isVoteAllowed: Boolean
    val animateChanges: PollTileUiModel.PollAnimation?
}
