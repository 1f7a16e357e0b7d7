/*
 * Turns the due-date filters in the criteria into an optional lower and upper due-date bound, both
 * truncated to whole minutes, where null means that side is unbounded.
 */
package com.vallelix.usecase.tasks

import javax.inject.Inject

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class CalculateTasksDueDateFilterUseCase @Inject constructor() {

    fun execute(criteria: TaskSortAndFilterRepository.TaskSortAndFilterCriteria): Pair<LocalDateTime?, LocalDateTime?> {
        val dueAfter: LocalDateTime?
        val dueBefore: LocalDateTime?

        if (criteria.filters.dueDateFilterList.isNotEmpty()) {
            // Both filters together form one open-ended range covering everything due before a
            // week from now, overdue tasks included.
            if (criteria.filters.dueDateFilterList.containsAll(listOf(DueDateFilter.DUE_IN_A_WEEK, DueDateFilter.OVERDUE))) {
                dueAfter = null
                dueBefore = LocalDateTime.now().plusDays(7)
            } else if (criteria.filters.dueDateFilterList.first() == DueDateFilter.DUE_IN_A_WEEK) {
                dueAfter = LocalDateTime.now()
                dueBefore = dueAfter.plusDays(7)
            } else if (criteria.filters.dueDateFilterList.first() == DueDateFilter.OVERDUE) {
                dueAfter = null
                dueBefore = LocalDateTime.now()
            } else {
                dueAfter = null
                dueBefore = null
            }
        } else {
            dueAfter = null
            dueBefore = null
        }

        return Pair(dueAfter?.truncatedTo(ChronoUnit.MINUTES), dueBefore?.truncatedTo(ChronoUnit.MINUTES))
    }
}
