/*
 * Request body for updating a user profile, sent as an IApiObject identified by eid and type. It
 * reuses UserResponse's nested address, email, name, telephone and pronoun types and
 * ApiObjectResponse for avatar and header background. This lets profile parts read from a response
 * go back into a request unchanged.
 */
package com.vallelix.module.data.model.api.request

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.vallelix.module.data.model.api.other.SerializeNullsAdapterFactory
import com.vallelix.module.data.model.api.response.ApiObjectResponse
import com.vallelix.module.data.model.api.response.IApiObject
import com.vallelix.module.data.model.api.response.UserResponse

/**
 * Every field except eid and type defaults to null, so a caller can set only the parts it changes.
 * eid is written under the JSON key "EID", and birthday gets the same null adapter handling as a
 * task's due date.
 */
data class UserProfileRequest(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    val address: UserResponse.Address? = null,
    @JsonAdapter(
        value = SerializeNullsAdapterFactory::class,
        nullSafe = false
    ) val birthday: String? = null,
    val emailAddresses: List<UserResponse.EmailAddress>? = null,
    val fullName: String? = null,
    val jobTitle: String? = null,
    val languages: List<String>? = null,
    val name: UserResponse.Name? = null,
    val preferredLanguage: String? = null,
    val primaryEmail: String? = null,
    val telephoneNumbers: List<UserResponse.TelephoneNumber>? = null,
    val avatar: ApiObjectResponse? = null,
    val headerBackground: ApiObjectResponse? = null,
    val pronouns: UserResponse.UserPronouns? = null
) : IApiObject
