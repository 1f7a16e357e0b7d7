/*
 * Models a request to load pronoun data for one locale string.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

sealed class PronounSelectionAction {
    data class SubscribeToData(val locale: String) : PronounSelectionAction()
}
