/*
 * Merges two menu lists into one loaded-menu result, steered by feature toggles.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.IMenuModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

/** Combines both menu lists; a custom menu shows only the second list. */
internal class MoreMenuInteractorGetMainMenuFlowClosure :
    suspend (List<IMenuModel>, List<IMenuModel>, FeatureToggleModel) -> MoreMenuResult {
    override suspend fun invoke(
        eidList: List<IMenuModel>,
        trackedList: List<IMenuModel>,
        model: FeatureToggleModel
    ): MoreMenuResult {
        // With custom menu on, the first list is dropped entirely, even when it is not empty.
        val total = if (model.customMenu) {
            trackedList
        } else {
            // The second list comes first and duplicates are kept, so eidList [A] and trackedList
            // [B] give [B, A].
            trackedList + eidList
        }
        // The task management toggle is passed along with the menu.
        return MoreMenuResult.MenuLoaded(total, model.taskManagement)
    }
}
