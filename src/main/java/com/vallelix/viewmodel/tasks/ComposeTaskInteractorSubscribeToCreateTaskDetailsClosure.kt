/*
 * Turns a paired compose model and feature-toggle model into a ComposeTaskModelLoaded result. Only
 * the toggle model's tags are kept, and edit mode comes from the Init action captured at
 * construction, so every emission shares that action's flag.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

internal class ComposeTaskInteractorSubscribeToCreateTaskDetailsClosure(
    private val action: ComposeTaskAction.Init
) : suspend (Pair<ComposeTaskModel, FeatureToggleModel>) -> ComposeTaskResult.ComposeTaskModelLoaded {

    override suspend fun invoke(
        data: Pair<ComposeTaskModel, FeatureToggleModel>
    ): ComposeTaskResult.ComposeTaskModelLoaded {
        val (composeModel, featureToggleModel) = data
        return ComposeTaskResult.ComposeTaskModelLoaded(composeModel, featureToggleModel.tags, action.isEditMode)
    }
}
