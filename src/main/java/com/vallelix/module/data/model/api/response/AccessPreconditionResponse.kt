/*
 * Holds the nullable fields of an access precondition returned by the API, with a nested Data
 * carrying privacy statement and terms-of-use URLs and versions.
 */
package com.vallelix.module.data.model.api.response

data class AccessPreconditionResponse(
    var type: String? = null,
    var url: String? = null,
    var localMessage: String? = null,
    var data: Data? = null,
) {

    data class Data(
        var privacyStatementUrl: String? = null,
        var privacyStatementVersion: String? = null,
        var termsOfUseUrl: String? = null,
        var termsOfUseVersion: String? = null,
        var invitationType: String? = null,
    )
}
