/*
 * Screen state for the recipients list, with the error wrapped in OneShot and the ui state id
 * forwarded to a per-instance delegate.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class MessageRecipientsListState(
    val items: List<RecipientItemUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable>,
) : UiStateWithId {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and every copy gets a
     * fresh delegate.
     */
    private val uiStateDelegate = UiStateWithIdDelegate()

    override val uiStateId: Long
        get() = uiStateDelegate.uiStateId

    override fun resetId() {
        uiStateDelegate.resetId()
    }
}
