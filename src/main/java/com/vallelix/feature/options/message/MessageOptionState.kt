/*
 * Holds the state of the message options screen: the option list plus one-shot events for
 * confirmations, a dated confirmation, an action to apply and an error.
 */
package com.vallelix.feature.options.message

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class MessageOptionState(
    val options: List<MessageOption>,
    val showConfirmation: OneShot<Confirmation>,
    val showConfirmationWithDate: OneShot<Confirmation>,
    val applyAction: OneShot<MessageOption>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
