/*
 * Mutable request body that reuses the settings response's privacy enums, so Gson writes the same
 * keys it reads.
 */
package com.vallelix.module.data.model.api.request

import com.vallelix.module.data.model.api.response.UserSettingsResponse

class UpdateUserSettingsRequest {
    var privacy: Map<UserSettingsResponse.PrivacyType, UserSettingsResponse.PrivacyOption>? = null
}
