/*
 * Turns posted actions into UI state. Actions go into a shared flow, the interactor maps them to
 * results, and each result is folded into the previous state, starting from the default state.
 * Repeated states are skipped before the value is posted to LiveData. Observers attach through
 * Compose or a lifecycle owner, and both paths first clear the id of a current UiStateWithId and
 * set the state again.
 */
package com.vallelix.viewmodel.coroutines

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

abstract class CoViewModel<in A, R, UIS : UiState>(interactor: CoInteractor<A, R>) :
    ViewModel(), ViewModelUiState<UIS> {

    protected abstract fun stateReducer(): (UIS, R) -> UIS

    protected abstract fun getDefaultState(): UIS

    // Declared before the init block: the launched collector may run immediately and write to it.
    val uiState = MutableLiveData<UIS>()

    /**
     * With replay = 1, a collector that subscribes after an emit still gets the latest action. The
     * 64 extra slots let tryEmit buffer a burst of actions.
     */
    private val sharedFlow = MutableSharedFlow<A>(extraBufferCapacity = 64, replay = 1)

    init {
        viewModelScope.launch {
            interactor
                .actionProcessor(sharedFlow)
                .scan(getDefaultState()) { state, result -> stateReducer()(state, result) }
                .distinctUntilChanged()
                .collect { uiState.postValue(it) }
        }
    }

    fun postAction(action: A) {
        // tryEmit never suspends. If the buffer is full it returns false, and the action is not
        // delivered.
        sharedFlow.tryEmit(action)
    }

    @Composable
    fun observeUiState(): State<UIS?> {
        resetState()
        return uiState.observeAsState()
    }

    override fun observeUiState(
        owner: LifecycleOwner,
        observer: Observer<UIS>
    ) {
        resetState()

        uiState.observe(owner, observer)
    }

    /**
     * Mutates the current state in place and assigns it back, so observers get it again. This
     * direct assignment must run on the main thread.
     */
    private fun resetState() {
        uiState.value?.let {
            if (it is UiStateWithId) {
                it.resetId()
                uiState.value = (it)
            }
        }
    }
}
