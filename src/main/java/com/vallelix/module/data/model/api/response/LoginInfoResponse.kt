/*
 * Tells which login flow applies: the identity provider, an IdP URL and form fields keyed by name.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class LoginInfoResponse(
    val identityProvider: IdentityProvider = IdentityProvider.UNKNOWN,
    val idpUrl: String? = null,
    val form: Map<String, String>? = null
) {
    /**
     * Gson reads an unlisted JSON value as null, not as UNKNOWN.
     */
    enum class IdentityProvider {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("saml2") SAML2,
        @SerializedName("default") DEFAULT
    }
}
