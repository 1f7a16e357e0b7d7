/*
 * Turns screen actions into group-option results: each LoadData action fetches options through the
 * use case on the IO dispatcher and yields LoadSucceed or Error.
 */
package com.vallelix.feature.options.group

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge

class GroupOptionsInteractor @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val getGroupOptionsUseCase: GetGroupOptionsUseCase
) : CoInteractor<GroupOptionsAction, GroupOptionsResult> {

    override fun actionProcessor(action: Flow<GroupOptionsAction>): Flow<GroupOptionsResult> {
        return merge(
            action
                .filterIsInstance<GroupOptionsAction.LoadData>()
                .flatMapLatest { loadGroupOptionsProcessor(it) }
        ).flowOn(ioDispatcher)
    }

    /**
     * catch turns any exception from execute into an Error result instead of failing the returned
     * flow.
     */
    private fun loadGroupOptionsProcessor(data: GroupOptionsAction.LoadData): Flow<GroupOptionsResult> = flow<GroupOptionsResult> {
        val result = getGroupOptionsUseCase.execute(data.groupEid, data.networkEid)
        emit(GroupOptionsResult.LoadSucceed(result))
    }.catch { emit(GroupOptionsResult.Error(it)) }
}
