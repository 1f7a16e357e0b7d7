/*
 * Keeps the more-menu header's name label in step with the feature toggles and the active network.
 * Once both flows have emitted, each emission rebuilds the name on the IO dispatcher, and the
 * collector then writes it to the label. The text passes through the captured userName variable
 * rather than the flow's value.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

internal class MoreMenuFragmentUpdateHeaderClosure(
    private val userProfileUiModel: UserProfileUiModel,
    private val fragment: MoreMenuFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var userName = userProfileUiModel.fullName

        // Each emission first resets userName to the plain full name, so pronouns are never
        // appended twice.
        combine(
            fragment.featureToggleRepositoryCo.combinedTogglesFlow,
            fragment.networkRepositoryCo.getActiveNetworkFlow(),
        ) { featureToggles, network ->
            userName = userProfileUiModel.fullName
            // Pronouns are shown next to the name only when both the feature and the network allow them
            if (featureToggles.pronouns && network.pronounsEnabled == true) {
                val pronounText = userProfileUiModel.pronouns?.let {
                    fragment.pronounsRepository.getPronounTextFromModel(it)
                }
                if (!pronounText.isNullOrEmpty()) {
                    // For example, full name "Sam Lee" with pronoun text "they/them" gives "Sam
                    // Lee (they/them)".
                    userName = "$userName ($pronounText)"
                }
            }
        }.flowOn(
            fragment.ioDispatcher
        ).collect {
            fragment.binding.moreMenuHeader.userNameLabel.text = userName
        }
    }
}
