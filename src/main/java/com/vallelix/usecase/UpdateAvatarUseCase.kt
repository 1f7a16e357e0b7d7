/*
 * Changes the current user's avatar in two asynchronous steps. First the attachment is uploaded
 * through the file repository. Then the upload's success callback sends a profile update whose
 * avatar points at the uploaded file's eid. The caller hears the result only through Listener.
 * Upload failures and profile-update failures both arrive at onFailure, and success delivers the
 * updated user.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.request.UserProfileRequest
import com.vallelix.module.data.model.api.response.ApiObjectResponse
import com.vallelix.module.data.model.api.response.FileUploadResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.LocalAttachment
import com.vallelix.storage.repository.file.FileRepository
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.util.DateTimeProvider
import javax.inject.Inject

class UpdateAvatarUseCase @Inject constructor(
    private val fileRepository: FileRepository,
    private val userRepository: UserRepository,
    private val dateTimeProvider: DateTimeProvider
) {
    fun updateUserAvatar(networkEid: String, attachment: LocalAttachment, listener: Listener) {
        fileRepository.uploadFile(
            networkEid,
            attachment,
            object : FileRepository.FileUploadListener {
                override fun onSuccess(uploadFileResponse: FileUploadResponse) {
                    // The uploaded file's eid is the only value carried from the upload into the
                    // profile update.
                    updateUser(networkEid = networkEid, fileEid = uploadFileResponse.eid, listener)
                }
            },
            listener::onFailure,
            "avatar"
        )
    }

    private fun updateUser(networkEid: String, fileEid: String, listener: Listener) {
        // With no current user this returns silently, and neither listener callback is invoked.
        val user = userRepository.currentUser ?: return
        val avatarRequest = ApiObjectResponse(embeddedEid = fileEid, message = "message")
        // The request repeats the cached user's eid, type, birthday and languages alongside the
        // new avatar reference.
        val userProfileRequest = UserProfileRequest(
            eid = user.eid,
            type = user.type,
            birthday = user.birthday,
            languages = user.languages,
            avatar = avatarRequest
        )
        // The default zone's id string, for example "Europe/Paris", is sent with the update.
        val timeZone = dateTimeProvider.getDefaultZoneId().id
        userRepository.updateUserInfo(
            networkEid,
            userProfileRequest,
            timeZone,
            { response -> listener.onSuccess(response) },
            { e -> listener.onFailure(e) },
        )
    }

    /**
     * onSuccess receives the user response from updateUserInfo, and onFailure receives errors from
     * either step.
     */
    interface Listener {
        fun onSuccess(user: UserResponse)
        fun onFailure(e: Throwable)
    }
}
