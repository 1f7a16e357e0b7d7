/*
 * Bundles the account being activated: network and profile identifiers, optional display fields,
 * and optional terms and privacy responses.
 */
package com.vallelix.feature.activation

import android.os.Parcelable

import com.vallelix.module.data.model.api.response.PrivacyStatementResponse
import com.vallelix.module.data.model.api.response.TermsResponse

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so both response types must themselves be parcelable.
 */
@Parcelize
data class ActivateAccountUIModel(
    val networkEid: String,
    val networkName: String?,
    val userProfileEid: String,
    val firstName: String?,
    val email: String?,
    val thumbnail: String?,
    val termsResponse: TermsResponse?,
    val privacyStatementResponse: PrivacyStatementResponse?
) : Parcelable
