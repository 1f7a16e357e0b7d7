/*
 * Runs a state loop on RxJava. postAction pushes actions into a PublishSubject, the interactor's
 * actionProcessor turns them into results, and scan folds each result into the previous state with
 * stateReducer, starting from defaultState. Folding runs on reduceScheduler and delivery on
 * uiScheduler, and a state equal to the last one never reaches uiState. The pipeline is subscribed
 * in init and disposed in onCleared.
 */
package com.vallelix.viewmodel.rx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.util.plusAssign
import com.vallelix.viewmodel.ViewModelUiState

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.PublishSubject

abstract class RxViewModel<Action : Any, Result : Any, State : UiState>(
    interactor: Interactor<in Action, out Result>,
    private val uiScheduler: Scheduler,
    private val reduceScheduler: Scheduler
) : ViewModel(), ViewModelUiState<State> {

    /**
     * The unchecked cast drops the in/out variance so the interactor can be used with the exact
     * Action and Result types in compose.
     */
    @Suppress("UNCHECKED_CAST")
    private val interactor: Interactor<Action, Result> = interactor as Interactor<Action, Result>
    private val actionsSubject: PublishSubject<Action> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    val uiState = MutableLiveData<State>()

    init {
        disposables += compose()
    }

    /**
     * If the current state is a UiStateWithId, it gets resetId and is set again before observing,
     * so the new observer receives that reset instance.
     */
    override fun observeUiState(owner: LifecycleOwner, observer: Observer<State>) {
        uiState.value?.let {
            if (it is UiStateWithId) {
                it.resetId()
                uiState.value = it
            }
        }

        uiState.observe(owner, observer)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun postAction(action: Action) {
        actionsSubject.onNext(action)
    }

    /**
     * Because scan is given a seed, it emits defaultState first, so uiState holds it as soon as
     * subscription happens, and distinctUntilChanged compares states with equals.
     */
    private fun compose(): Disposable =
        actionsSubject.compose(interactor.actionProcessor())
            .observeOn(reduceScheduler)
            .scan(defaultState, BiFunction(stateReducer()))
            .observeOn(uiScheduler)
            .distinctUntilChanged()
            .subscribe { uiState.value = it }

    /**
     * A default state from which we start. All actions will mutate this state by [stateReducer].
     */
    protected abstract val defaultState: State

    /**
     * A pure function which transforms and returns an immutable state of the UI.
     *
     * @param Result Represents result of executed action.
     */
    protected abstract fun stateReducer(): (State, Result) -> State
}
