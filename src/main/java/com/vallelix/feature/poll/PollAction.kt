package com.vallelix.feature.poll

import com.vallelix.viewmodel.rx.Action

/** Actions of the poll detail screen; voting goes through the poll delegate's own PollAction. */
sealed class PollAction : Action {
    /**
     * Loads one poll of the given network, posted by loadPoll.
     */
    data class LoadPollData(val networkEid: String, val pollEid: String) : PollAction()
}
