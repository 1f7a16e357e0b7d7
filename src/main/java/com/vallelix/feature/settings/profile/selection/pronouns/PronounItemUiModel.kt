/*
 * Three parcelable pronoun row kinds; isSelected lives outside their constructors, so data-class
 * equality and parcelling both leave it out.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PronounItemUiModel(
    var isSelected: Boolean = false
) : Parcelable {
    @Parcelize
    object None : PronounItemUiModel(false)

    @Parcelize
    data class Predefined(
        val code: String,
        val text: String
    ) : PronounItemUiModel(false)

    @Parcelize
    data class Custom(var customText: String?) : PronounItemUiModel(false)
}
