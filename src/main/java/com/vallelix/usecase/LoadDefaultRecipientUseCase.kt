/*
 * Works out the default recipient group for a network and whether that group is a single
 * recipient, and offers it both as an RxJava Single and as a coroutine Flow. Both paths use the
 * membership service's cached groups when the list is not empty. Otherwise they start a group
 * fetch for the active user and wait for the initialization listener to hand over the loaded
 * groups. The raw groups are converted to recipient groups, RecipientsHelper picks the default for
 * the message type, and the result becomes a domain model paired with the single-recipient flag.
 */
package com.vallelix.usecase

import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.ModelExtensions
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.MembershipsService
import com.vallelix.util.tryOnSuccess

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class LoadDefaultRecipientUseCase @Inject constructor(
    private val membershipService: MembershipsService,
    private val getNetworkUseCase: GetNetworkUseCase,
    private val userUseCase: GetUserUseCase,
    private val userUseCaseCo: GetUserUseCaseCo,
    @IoScheduler private val ioScheduler: Scheduler
) {

    /**
     * Only the first group list reaches the Single. Because of observeOn, selecting the default
     * and mapping it then run on ioScheduler rather than on the thread that delivered the groups.
     */
    fun execute(networkEid: String, composeMessageType: MessageModel.Type = MessageModel.Type.UPDATE): Single<Pair<RecipientGroupModel?, Boolean>> {
        return Single.create<List<RecipientGroupResponse>> { emitter ->
            membershipService.groups.takeIf { it.isNotEmpty() }
                ?.let { groups -> emitter.tryOnSuccess(groups.map { ModelExtensions.toRecipientGroup(it) }) }
                ?: run {
                    // No cached groups yet: fetch them and emit once loaded
                    val activeUser = userUseCase.activeUser
                    membershipService.fetchGroups(networkEid, activeUser?.eid)
                    // The listener is added after fetchGroups starts, and it is the only way the
                    // Single gets a value on this path.
                    membershipService.addInitializationListener { groupsList ->
                        emitter.tryOnSuccess(groupsList.map { ModelExtensions.toRecipientGroup(it) })
                    }
                }
        }.observeOn(ioScheduler)
            .map { groupList ->
                val group = RecipientsHelper.getDefaultRecipientGroup(
                    groupList,
                    networkEid,
                    getNetworkUseCase,
                    composeMessageType
                )

                val model = group?.group?.toModel()
                // If no default group is found, or it has no group, the result is (null, false).
                model to (group?.isSingleRecipient ?: false)
            }
    }

    /**
     * Coroutine form of execute: it reads the active user through GetUserUseCaseCo and has no
     * scheduler switch, so the map runs in the collector's context.
     */
    fun executeCo(networkEid: String, composeMessageType: MessageModel.Type = MessageModel.Type.UPDATE): Flow<Pair<RecipientGroupModel?, Boolean>> =
        callbackFlow<List<RecipientGroupResponse>> {
            membershipService.groups.takeIf { it.isNotEmpty() }
                ?.let { groups ->
                    trySend(groups.map { ModelExtensions.toRecipientGroup(it) })
                    // Closing right after trySend makes the flow emit exactly one list and then
                    // complete.
                    close()
                }
                ?: run {
                    // No cached groups yet: fetch them and emit once loaded
                    val activeUser = userUseCaseCo.activeUser
                    membershipService.fetchGroups(networkEid, activeUser?.eid)
                    membershipService.addInitializationListener { groupsList ->
                        trySend(groupsList.map { ModelExtensions.toRecipientGroup(it) })
                        // Closing here ends the awaitClose wait below, so collection finishes
                        // after the fetched groups are emitted.
                        close()
                    }
                }
            // Keeps the producer suspended until either branch calls close(). If the collector
            // cancels first, the flow ends without emitting anything.
            awaitClose()
        }.map { groupList ->
            val group = RecipientsHelper.getDefaultRecipientGroup(
                groupList,
                networkEid,
                getNetworkUseCase,
                composeMessageType
            )

            val model = group?.group?.toModel()
            model to (group?.isSingleRecipient ?: false)
        }
}
