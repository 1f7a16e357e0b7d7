/*
 * UI state for the new-features list: the loaded items, loading and last-page flags, and one error
 * to show.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class NewFeaturesState(
    val newFeatures: List<NewFeatureUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
