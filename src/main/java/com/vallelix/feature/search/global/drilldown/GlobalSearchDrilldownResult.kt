/*
 * Results that GlobalSearchDrilldownViewModel reduces into its state: loaded data with feedback
 * and localized labels, the paging flag, errors, navigation and the start and end of loading.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchModel

sealed class GlobalSearchDrilldownResult {
    /**
     * The view model rebuilds its whole result list from this model's results, so each Loaded
     * replaces what was shown.
     */
    data class Loaded(
        val searchModel: SearchModel,
        val isFeedbackActive: Boolean,
        val localizedBusinessUnit: GenericGroup,
        val localizedDepartment: GenericGroup,
    ) : GlobalSearchDrilldownResult()

    // True when the last page request found results, so another page may follow.
    data class HasMoreChanges(val hasMore: Boolean) : GlobalSearchDrilldownResult()

    data class Error(val error: Throwable) : GlobalSearchDrilldownResult()

    data class Navigate(val navigation: SearchNavigation) : GlobalSearchDrilldownResult()

    object LoadingStarted : GlobalSearchDrilldownResult()

    object LoadingFinished : GlobalSearchDrilldownResult()
}
