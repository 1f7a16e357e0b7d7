/*
 * Turns a user state into a flow of permission strings and forwards that flow to the collector. An
 * anonymized state yields one empty string. Any other state reads the active user through
 * filterSome and hands that user, the network, the container eid and the personal-timeline toggle
 * to a closure.
 */
package com.vallelix.usecase

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take

class GetComposeOptionsUseCaseGetUserPermissionsCoInlinedFlatMapLatestClosure(
    private val useCase: GetComposeOptionsUseCase,
    private val network: NetworkResponse,
    private val containerEid: String,
    private val personalTimeline: Boolean,
) : suspend (FlowCollector<Any?>, UserModel.UserState) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, userState: UserModel.UserState) {
        // Anonymized users get no permissions at all.
        val options = if (userState == UserModel.UserState.ANONYMIZED) {
            flowOf("")
        } else {
            // take(1) keeps only the first active user, so a later change of the active user adds
            // nothing to this call's output.
            GetComposeOptionsUseCaseClosure3(
                useCase.userRepositoryRx.getActiveUserFlow()
                    .filterSome().take(1),
                network, containerEid, personalTimeline
            )
        }

        collector.emitAll(options)
    }
}
