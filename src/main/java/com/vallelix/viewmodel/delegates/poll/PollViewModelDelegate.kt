/*
 * Exposes vote, retract and end operations on a poll; Impl turns each call into the matching
 * PollAction and passes it to postAction, doing no other work.
 */
package com.vallelix.viewmodel.delegates.poll

import javax.inject.Inject

interface PollViewModelDelegate {
    fun vote(
        networkEid: String,
        pollEid: String,
        answerEid: String,
    )

    fun retractVote(
        networkEid: String,
        pollEid: String,
    )

    fun endPoll(
        networkEid: String,
        pollEid: String,
    )

    class Impl @Inject constructor() : PollViewModelDelegate {
        // Must be assigned before any method runs, or Kotlin throws
        // UninitializedPropertyAccessException.
        lateinit var postAction: (PollAction) -> Unit
        override fun vote(
            networkEid: String,
            pollEid: String,
            answerEid: String,
        ) {
            // The pollEid argument fills the action's messageEid field.
            postAction(PollAction.VotePoll(networkEid, pollEid, answerEid))
        }

        override fun retractVote(
            networkEid: String,
            pollEid: String,
        ) {
            postAction(PollAction.UnVotePoll(networkEid, pollEid))
        }

        override fun endPoll(networkEid: String, pollEid: String) {
            postAction(PollAction.EndPoll(networkEid, pollEid))
        }
    }
}
