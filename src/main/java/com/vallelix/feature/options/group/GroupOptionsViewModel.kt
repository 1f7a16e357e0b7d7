/*
 * Holds the group options screen state, folding each result into a copy of the previous state and
 * mapping each loaded option for display.
 */
package com.vallelix.feature.options.group

import javax.inject.Inject

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class GroupOptionsViewModel @Inject constructor(
    interactor: GroupOptionsInteractor,
    private val groupOptionsMapper: GroupOptionsMapper
) : CoViewModel<GroupOptionsAction, GroupOptionsResult, GroupOptionsState>(interactor) {

    override fun getDefaultState(): GroupOptionsState = GroupOptionsState()

    override fun stateReducer(): (GroupOptionsState, GroupOptionsResult) -> GroupOptionsState = { previousState, result ->
        when (result) {
            is GroupOptionsResult.LoadSucceed -> {
                // Every successful load maps and replaces the whole option list while leaving any
                // earlier error in place.
                val groupOptions = result.groupOptions.map { groupOptionsMapper.mapGroupOption(it) }
                previousState.copy(
                    options = groupOptions
                )
            }
            is GroupOptionsResult.Error -> {
                // Wrapped in OneShot; the options already shown stay unchanged.
                previousState.copy(
                    error = OneShot(result.throwable)
                )
            }
        }
    }

    fun loadData(groupEid: String, networkEid: String) {
        postAction(GroupOptionsAction.LoadData(groupEid, networkEid))
    }
}
