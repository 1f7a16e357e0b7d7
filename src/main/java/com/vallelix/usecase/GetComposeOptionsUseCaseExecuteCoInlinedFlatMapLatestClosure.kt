/*
 * Picks the flow that produces compose options and forwards every item of that flow to the
 * collector, based on whether the recipient is a group. The group case wraps the recipient groups
 * of the network. The other case wraps user permissions when the container eid equals the user
 * eid, and group permissions otherwise. Five atomic flags start at false and go to the wrapping
 * closures, which can record permission results in them. Errors from either flow are reported as
 * warnings and end that flow without being rethrown.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.util.Logger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll

class GetComposeOptionsUseCaseExecuteCoInlinedFlatMapLatestClosure(
    private val containerEid: String,
    private val userEid: String,
    private val useCase: GetComposeOptionsUseCase,
    private val networkEid: String,
    private val featureToggleModel: FeatureToggleModel
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, isRecipientGroup: Boolean) {
        // A personal timeline is the user's own container; for example, containerEid "u1" with
        // userEid "u1" gives true and routes to getUserPermissionsCo.
        val isPersonalTimeline = containerEid == userEid

        // The network must already be available for networkEid; a null result throws
        // NullPointerException before any flow is built.
        val network = useCase.getNetworkUseCase.getNetwork(networkEid)!!

        val hasUpdatePerm = AtomicReference<Boolean?>(false)
        val hasPollPerm = AtomicReference<Boolean?>(false)
        val hasNewsPerm = AtomicReference<Boolean?>(false)
        val hasStartChatPerm = AtomicReference<Boolean?>(false)
        val hasChatPerm = AtomicReference<Boolean?>(false)

        val result = if (isRecipientGroup) {
            GetComposeOptionsUseCaseClosure(
                useCase.initRecipientGroupsUseCase.executeCo(networkEid, MessageModel.Type.UNKNOWN),
                network, hasUpdatePerm, hasPollPerm, hasNewsPerm, hasStartChatPerm, useCase
            )
                .catch { Logger.reportWarning("GetComposeOptionsUseCase", throwable = it) }
        } else {
            GetComposeOptionsUseCaseClosure2(
                if (isPersonalTimeline) {
                    useCase
                        .getUserPermissionsCo(networkEid, containerEid, network, featureToggleModel.personalTimeline)
                } else {
                    useCase.getGroupPermissionsCo(networkEid, containerEid)
                },
                hasPollPerm, hasUpdatePerm, hasNewsPerm, hasChatPerm, useCase, network
            )
                .catch { Logger.reportWarning("GetComposeOptionsUseCase", throwable = it) }
        }

        // emitAll suspends until the chosen flow completes, so invoke returns only after its last
        // item or after a caught error.
        collector.emitAll(result)
    }
}
