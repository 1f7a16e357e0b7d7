/*
 * Holds the display values of the profile header built by toProfileUiModel; only the default
 * header and pronouns may be null.
 */
package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.domain.PronounsModel

data class UserProfileUiModel(
    val headerBackgroundUrl: String,
    val defaultHeaderBackgroundUrl: String?,
    val avatarUrl: String,
    val fullName: String,
    val pronouns: PronounsModel?,
    val jobTitle: String,
    val networkName: String
)
