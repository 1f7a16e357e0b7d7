/*
 * Converts pronoun data both ways between the UI items and the API's UserPronouns. Option rows
 * become Predefined items, a chosen item becomes UserPronouns to send, and stored UserPronouns
 * become the initial selection.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.UserResponse
import javax.inject.Inject

class PronounsMapper @Inject constructor() {

        /**
         * The option's value becomes the row's display text.
         */
        fun pronounResponseToUiModel(pronounsResponse: PronounsResponse.Options): PronounItemUiModel = PronounItemUiModel.Predefined(pronounsResponse.code, pronounsResponse.value)

        fun uiModelToUserPronouns(uiModel: PronounItemUiModel): UserResponse.UserPronouns =
            when (uiModel) {
                is PronounItemUiModel.Predefined -> {
                    UserResponse.UserPronouns(predefined = uiModel.code)
                }

                is PronounItemUiModel.Custom -> {
                    // A custom choice is sent as the "custom" marker code together with the typed
                    // text.
                    UserResponse.UserPronouns(
                        predefined = "custom",
                        custom = uiModel.customText
                    )
                }

                is PronounItemUiModel.None -> {
                    UserResponse.UserPronouns(predefined = "")
                }
            }

        /**
         * Custom text is checked first, so a non-empty custom value wins over any code. A null
         * object, or one with both fields empty, gives None.
         */
        fun userPronounsToPronounItem(pronouns: UserResponse.UserPronouns?): PronounItemUiModel = if (!pronouns?.custom.isNullOrEmpty()) {
            PronounItemUiModel.Custom(pronouns?.custom)
        } else if (!pronouns?.predefined.isNullOrEmpty()) {
            // The display text is left empty here, while PronounsRepository.getPronounDisplayText
            // looks the text up by code.
            PronounItemUiModel.Predefined(pronouns?.predefined!!, "")
        } else {
            PronounItemUiModel.None
        }
}
