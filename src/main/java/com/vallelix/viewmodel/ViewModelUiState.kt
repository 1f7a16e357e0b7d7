/*
 * A view model implementing this hands its S state to an Observer tied to a lifecycle owner.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.vallelix.ui.state.UiState

interface ViewModelUiState<S : UiState> {
    fun observeUiState(owner: LifecycleOwner, observer: Observer<S>)
}
