package com.vallelix.usecase.tasks

import javax.inject.Inject

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take

/**
 * Returns a model of saved sort and filter criteria and removes tag filters when the tags feature toggle is off.
 */
class ObserveTaskSortAndFilterUseCase @Inject constructor(
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    /**
     * Returns a model of saved filters for a given network
     */
    operator fun invoke(networkEid: String): Flow<TaskSortAndFilterRepository.TaskSortAndFilterCriteria> =
        combine(
            featureToggleRepositoryCo.getCombinedTogglesFlow().take(1),
            taskSortAndFilterRepository.getFlow(networkEid),
        ) { featureToggles, sortAndFilterCriteria ->
            if (featureToggles.tags || sortAndFilterCriteria.filters.tagEidList.isEmpty()) {
                // The saved criteria pass through unchanged when tags are enabled or no tag filter
                // is set, so nothing is written back.
                return@combine sortAndFilterCriteria
            }
            // Only the tag list is cleared; sort order and the other filters are kept.
            val updatedCriteria =
                sortAndFilterCriteria.copy(
                    filters = sortAndFilterCriteria.filters.copy(tagEidList = emptyList()),
                )
            // Writing back means the repository flow will likely emit the cleaned criteria again,
            // which then passes the empty-list check without saving.
            taskSortAndFilterRepository.save(
                networkEid = networkEid,
                criteria = updatedCriteria,
            )
            updatedCriteria
        }
}
