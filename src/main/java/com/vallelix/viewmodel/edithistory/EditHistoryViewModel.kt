/*
 * Turns the results of loading a message's edit history into screen state. loadData posts a
 * LoadData action to the base class, which was built with the interactor. The base class then
 * feeds each Result through stateReducer, and the reducer folds it into the previous
 * EditHistoryState.
 */
package com.vallelix.viewmodel.edithistory

import javax.inject.Inject

import com.vallelix.ui.models.mappers.EditHistoryUiMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

class EditHistoryViewModel @Inject constructor(
    interactor: EditHistoryInteractor,
    private val editHistoryUiMappers: EditHistoryUiMappers
) : CoViewModel<EditHistoryAction, Result, EditHistoryState>(interactor) {

    /**
     * Starts with both flags false, an empty one-shot error and no items.
     */
    override fun getDefaultState() = EditHistoryState(false, false, OneShot.empty(), emptyList())

    /**
     * The branches are exclusive. A Result of any other type returns the previous state unchanged.
     */
    override fun stateReducer() = { prevState: EditHistoryState, result: Result ->
        var newState = prevState

        if (result is MessageDetailResult.Error) {
            // Only the error field changes, so the loading and error flags keep their earlier
            // values.
            newState = prevState.copy(error = OneShot(result.error))
        } else if (result is EditHistoryResult.LoadingStarted) {
            // Starting a load clears any earlier failure flag.
            newState = prevState.copy(isLoading = true, isError = false)
        } else if (result is EditHistoryResult.LoadingFailed) {
            newState = prevState.copy(isLoading = false, isError = true)
        } else if (result is EditHistoryResult.LoadingFinished) {
            // Only isLoading is cleared, so an isError set earlier stays set.
            newState = prevState.copy(isLoading = false)
        } else if (result is EditHistoryResult.DataLoaded) {
            // If the mapper returns null, that message is dropped, but the position and total
            // still count the unfiltered list. For example, with 3 messages and the middle one
            // mapped to null, you get 2 items at positions 0 and 2, each with a total of 3.
            val editHistoryUiModels =
                result.messages.mapIndexedNotNull { position, message ->
                    editHistoryUiMappers.mapToUiModel(
                        message = message,
                        position = position,
                        totalNumberOfHistoryItems = result.messages.size,
                        pronouns = result.pronounsList,
                        uiSettings = result.networkResponse,
                        featureToggle = result.featureToggleModel
                    )
                }
            newState = prevState.copy(items = editHistoryUiModels)
        }

        newState
    }

    fun loadData(networkEid: String, messageEid: String) {
        postAction(EditHistoryAction.LoadData(networkEid, messageEid))
    }
}
