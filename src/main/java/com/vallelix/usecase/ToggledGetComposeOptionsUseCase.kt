/*
 * Builds a flow of compose-option lists for a timeline. executeCo first emits the options that the
 * postable-types service allows for the container. Only if that fetch and mapping complete without
 * error does it go on to emit single-item or empty lists for the private-message option, driven by
 * the container user's state. Any failure is logged as a warning and ends the flow without being
 * rethrown.
 */
package com.vallelix.usecase

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.vallelix.api.webservice.PostableTypesService
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.PostableTypesResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.util.Logger
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

/**
 * Fetches and returns what content type is available.
 */
class ToggledGetComposeOptionsUseCase @Inject constructor(private val postableTypesService: PostableTypesService,
                                      private val userRepositoryRx: UserRepository,
                                      private val getUserUseCaseCo: GetUserUseCaseCo,
                                      internal val getNetworkUseCase: GetNetworkUseCase,
                                      @IoScheduler private val ioScheduler: Scheduler
) {
    /**
     * Collectors receive separate lists, not one merged list. For example, a group timeline
     * allowing poll and update, with jetpackComposeChat false and a container user who is neither
     * anonymized nor the active user, yields [ComposePoll, ComposeUpdate] and then
     * [ComposePrivateMessage].
     */
    fun executeCo(
        networkEid: String,
        userEid: String?,
        containerEid: String,
        featureToggleModel: FeatureToggleModel
    ): Flow<List<ComposeOption>> = flow {
        emit(getPostableResponse(networkEid, userEid,containerEid))
    }
        .map { response ->
            mapToComposeOptions(response, featureToggleModel.jetpackComposeChat)
        }
        .onCompletion { error ->
            if (error == null) {
                // This collection lasts as long as the user flow does, and each user-state change
                // adds another list.
                addPrivateMessageOptionWithPossible(networkEid, containerEid).collect { value ->
                    emit(value.toNullable()?.let { listOf(it) } ?: listOf())
                }
            }
        }
        .catch { throwable ->
            Logger.reportWarning("GetPostableTypesUseCase", e = throwable)
        }


    private suspend fun getPostableResponse(networkEid: String, userEid: String?, containerEid: String): PostableTypesResponse {
        val isUsersTimeline = containerEid == userEid
        val isNetworkTimeline = containerEid == networkEid

        // The checks run in order, so a container equal to both the user eid and the network eid
        // counts as the user timeline. A null userEid never matches, so it falls through to the
        // network or group case.
        return when {
            isUsersTimeline -> postableTypesService.getUserTimelinePostableTypes(networkEid, containerEid)
            isNetworkTimeline -> postableTypesService.getNetworkTimelinePostableTypes(networkEid)
            else -> postableTypesService.getGroupTimelinePostableTypes(networkEid, containerEid)
        }
    }


    /**
     * Emits one Optional per state update of the container user. transformLatest cancels a pending
     * active-user lookup when a newer state arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal fun addPrivateMessageOptionWithPossible(networkEid: String, containerEid: String): Flow<Optional<ComposeOption>> =
        getUserUseCaseCo.getUserFlow(networkEid, containerEid)
            .map { user -> user.toModel().userState }
            .transformLatest { userState ->
                emitAll(
                    if (userState == UserModel.UserState.ANONYMIZED) {
                        // Anonymized users never get the private-message option.
                        flowOf(None)
                    } else {
                        // Only the first present active user is used, so this branch emits at most
                        // once per state.
                        val activeUserFlow = userRepositoryRx.getActiveUserFlow()
                            .filterSome()
                            .take(1)
                        flow<Optional<ComposeOption>> {
                            // The collector compares that active user with the container so that
                            // users are not offered a message to themselves.
                            activeUserFlow.collect(PrivateMessageOptionCollector(this, containerEid, this@ToggledGetComposeOptionsUseCase, networkEid))
                        }
                    })
            }

    // Updates are left out when isUpdateDisabled is set; unknown types are skipped.
    internal fun mapToComposeOptions(response: PostableTypesResponse, isUpdateDisabled: Boolean): List<ComposeOption> =
        response.messageTypes.mapNotNull {
            // Matching is exact and case-sensitive. For example, ["poll", "update", "Poll"] with
            // updates disabled gives [ComposePoll].
            when (it) {
                "poll" -> ComposeOption.ComposePoll
                "news" -> ComposeOption.ComposeNews
                "update" -> if (!isUpdateDisabled) ComposeOption.ComposeUpdate else null
                else -> null
            }
        }
}
