/*
 * Screen state built by GlobalSearchDrilldownViewModel's reducer. isInitialScreen and
 * isEmptyContent depend on the submitted query and the loaded results; isLastPage comes from the
 * latest HasMoreChanges result.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class GlobalSearchDrilldownState(
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: Throwable?,
    val isInitialScreen: Boolean,
    val isEmptyContent: Boolean,
    val results: List<SearchUiModel>,
    val navigateTo: OneShot<SearchNavigation>,
    val requestStoragePermission: OneShot<Unit>,
    val showSnackbar: OneShot<String>,
) : UiStateWithId by UiStateWithIdDelegate()
