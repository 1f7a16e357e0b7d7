/*
 * Merges the latest user, task counts with collections, feedback state, translations and network
 * response into one CombinedSubscriptionData. It is shaped as a suspend function of five
 * arguments, so it can be passed wherever such a combining function is expected.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import java.net.URL

internal class TasksInteractorSubscribeToDataProcessorClosure : suspend (
    UserModel,
    Pair<TasksTabCountRepository.TasksTotalCount, TaskRepository.TaskCollections>,
    Pair<Boolean, URL?>,
    Map<String, TranslationModel>,
    NetworkResponse
) -> TasksInteractor.CombinedSubscriptionData {
    override suspend fun invoke(
        currentUser: UserModel,
        tasks: Pair<TasksTabCountRepository.TasksTotalCount, TaskRepository.TaskCollections>,
        feedbackFormData: Pair<Boolean, URL?>,
        translations: Map<String, TranslationModel>,
        featureTogetResponse: NetworkResponse
    ): TasksInteractor.CombinedSubscriptionData {
        // The tasks pair carries the total count first and the collections second. They are split
        // here because CombinedSubscriptionData keeps them in separate fields.
        val (tabCount, taskCollections) = tasks
        // The network response is stored whole, and CombinedSubscriptionCollector later reads only
        // its isTranslationsEnabled flag.
        return TasksInteractor.CombinedSubscriptionData(
            userModel = currentUser,
            tasks = taskCollections,
            feedbackPair = feedbackFormData,
            tasksTotalCount = tabCount,
            translations = translations,
            network = featureTogetResponse
        )
    }
}
