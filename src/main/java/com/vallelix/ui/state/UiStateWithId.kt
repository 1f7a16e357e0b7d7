package com.vallelix.ui.state

/**
 * A UI state with an id; OneShot values are delivered only within the state id they were first
 * read in.
 */
interface UiStateWithId : UiState {
    val uiStateId: Long

    fun resetId()
}
