/*
 * Adapts a stream of combined subscription snapshots into task results: each snapshot received
 * becomes exactly one LoadingSucceeded, emitted to the wrapped downstream collector.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.tasks.TasksInteractor.CombinedSubscriptionData
import kotlinx.coroutines.flow.FlowCollector

internal class CombinedSubscriptionCollector(
    private val collector: FlowCollector<TasksResult>
) : FlowCollector<CombinedSubscriptionData> {
    override suspend fun emit(value: CombinedSubscriptionData) {
        // Destructuring depends on the component order of CombinedSubscriptionData, so reordering
        // its properties would silently swap these values; the feedback pair holds the active flag
        // first and the URL second.
        val (currentUser, tasks, feedbackFormData, tabCount, translations, networkResponse) = value
        // The comparison with true makes a null isTranslationsEnabled count as disabled.
        collector.emit(
            TasksResult.LoadingSucceeded(
                activeUser = currentUser,
                myTasks = tasks.myTasks,
                otherTasks = tasks.otherTasks,
                isFeedbackActive = feedbackFormData.first,
                feedbackUrl = feedbackFormData.second,
                tasksTotalCount = tabCount,
                translations = translations,
                isTranslationsEnabled = networkResponse.isTranslationsEnabled == true
            )
        )
    }
}
