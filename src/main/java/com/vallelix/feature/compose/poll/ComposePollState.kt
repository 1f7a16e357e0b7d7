/*
 * Immutable snapshot of the poll composer's screen state, holding plain values next to
 * OneShot-wrapped fields, with its UiStateWithId members supplied by a UiStateWithIdDelegate.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.ui.models.InputAnswerUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is built per instance outside the constructor properties, so equals, hashCode and
 * toString ignore it, and copy() creates a fresh one.
 */
data class ComposePollState(
    val isLoading: Boolean,
    val isRecipientVisible: Boolean,
    val isRecipientGroupsLoaded: Boolean,
    val pollEid: String? = null,
    val recipientName: String? = null,
    val selectRecipient: OneShot<String>,
    val question: String? = null,
    val description: String? = null,
    val answers: OneShot<List<InputAnswerUiModel>>,
    val addAnswer: OneShot<InputAnswerUiModel>,
    val validationFailed: OneShot<ValidationFailMotive>,
    val postPollSucceed: OneShot<String>,
    val postPollFailed: OneShot<Unit>,
    val confirmDiscardChanges: OneShot<Unit>,
    val closeComposer: OneShot<Unit>,
) : UiStateWithId by UiStateWithIdDelegate()
