/*
 * Bundles network info, a nullable user response and the navigation origin into one data-class
 * value, compared by those three fields.
 */
package com.vallelix.feature.emailconfirmation

import com.vallelix.module.data.model.api.response.UserResponse

data class EmailConfirmationModel(
    val networkInfo: NetworkInfoModel,
    val userResponse: UserResponse?,
    val navigationFrom: EmailConfirmationActivity.Companion.NavigationFrom
)
