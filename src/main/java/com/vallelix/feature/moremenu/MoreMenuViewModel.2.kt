package com.vallelix.feature.moremenu

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel

/**
 * Mixes user fields with network-level data: the header background URL from the network theme, and
 * the organisation name from the network itself.
 */
internal fun UserModel.toProfileUiModel(networkResponse: NetworkResponse): UserProfileUiModel {
    // Nullable user fields become empty strings; pronouns are passed through unchanged.
    return UserProfileUiModel(
        headerBackgroundUrl = headerBackgroundUrl.orEmpty(),
        userHeaderBackgroundUrl = networkResponse.theme.userHeaderBackgroundUrl,
        avatarUrl = avatarUrl.orEmpty(),
        fullName = name.fullName,
        headline = jobTitle.orEmpty(),
        pronouns = pronouns,
        organisation = networkResponse.name
    )
}
