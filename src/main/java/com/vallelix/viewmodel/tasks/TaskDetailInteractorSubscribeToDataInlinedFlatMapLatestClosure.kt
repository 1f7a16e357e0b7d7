/*
 * Chooses the task-detail stream by whether a cached task exists. When one is present, it combines
 * the active user, the feature toggles, the message with its translation, and the active network
 * into LoadingSucceeded results. When no task is cached, it emits a single NoCachedData result.
 * loadingSucceeded maps each set of combined values into that result.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Optional
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the detail data when the task is cached, otherwise a no-cached-data result
class TaskDetailInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: TaskDetailInteractor,
    private val action: TasksDetailAction.SubscribeToDetailData
) : suspend (FlowCollector<TaskDetailResult>, Optional<TaskModel>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<TaskDetailResult>, cachedTask: Optional<TaskModel>) {
        val flow: Flow<TaskDetailResult> = with(interactor) {
            // Only presence is checked here; the task placed in the result comes from the message
            // loader, not from cachedTask.
            if (cachedTask.toNullable() != null) {
                // combine waits until all four flows have emitted once, then re-emits on each
                // later emission from any of them using the latest values; the user flow
                // contributes only values that pass filterSome.
                combine(
                    userRepository.getActiveUserFlow().filterSome(),
                    featureToggleRepositoryCo.getCombinedTogglesFlow(),
                    loadMessageWithTranslationUseCase.execute(action.taskEid),
                    networkRepository.getActiveNetworkFlow()
                ) { user, featureToggleModel, messageAndTranslation, networkResponse ->
                    loadingSucceeded(
                        action,
                        user,
                        featureToggleModel,
                        messageAndTranslation,
                        networkResponse
                    )
                }
            } else {
                // The result carries the interactor's isFromDeletion value as it is when this
                // branch runs.
                flowOf(
                    TaskDetailResult.NoCachedData(isFromDeletion)
                )
            }
        }
        // emitAll forwards every result until the chosen flow completes, so the combine branch
        // keeps emitting as long as its sources stay open.
        collector.emitAll(flow)
    }
}

/**
 * The cast requires the loaded message to be a TaskModel, or it throws ClassCastException.
 * Translations count as enabled only when the flag is exactly true, so null yields false. An empty
 * translation Optional yields a null translationModel.
 */
internal fun loadingSucceeded(
    action: TasksDetailAction.SubscribeToDetailData,
    userModel: UserModel,
    featureToggle: FeatureToggleModel,
    messageAndTranslation: Pair<MessageModel, Optional<TranslationModel>>,
    networkResponse: NetworkResponse
) = TaskDetailResult.LoadingSucceeded(
    activeUserEid = userModel.eid,
    task = messageAndTranslation.first as TaskModel,
    isTagsEnabled = featureToggle.tags,
    isFromMyTasks = action.isFromMyTasks,
    translationModel = messageAndTranslation.second.toNullable(),
    isTranslationsEnabled = networkResponse.isTranslationsEnabled == true,
    isImagesInTasksEnabled = featureToggle.imagesInTasks
)
