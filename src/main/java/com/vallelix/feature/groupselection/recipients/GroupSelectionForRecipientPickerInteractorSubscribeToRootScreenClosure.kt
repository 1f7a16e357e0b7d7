/*
 * Merges four values into one Quadruple, in the shape of a four-source combine transform, so a
 * single item carries all the lists and the optional string.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.util.Quadruple

internal class GroupSelectionForRecipientPickerInteractorSubscribeToRootScreenClosure :
    suspend (List<RecipientGroupModel>, List<RecipientGroupModel>, List<RecipientGroupModel>, String?) ->
    Quadruple<List<RecipientGroupModel>, List<RecipientGroupModel>, List<RecipientGroupModel>, String?> {
    override suspend operator fun invoke(
        sentRecommendations: List<RecipientGroupModel>, favouriteGroups: List<RecipientGroupModel>,
        groups: List<RecipientGroupModel>, newBannerDismissedData: String?
    ): Quadruple<List<RecipientGroupModel>, List<RecipientGroupModel>, List<RecipientGroupModel>, String?> {
        // Nothing is filtered or copied here: each argument goes into the slot at its own
        // position, and a null string stays null.
        return Quadruple(sentRecommendations, favouriteGroups, groups, newBannerDismissedData)
    }
}
