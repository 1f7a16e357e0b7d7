/*
 * Builds the comment UI model from a CommentModel together with the local deletion state, network
 * settings, an optional translation, lock state and pronoun options. Most fields are copied from
 * the model or formatted by the shared CommonMappers. The private hasOptions extension decides
 * whether the comment offers any options.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.util.PermissionUtil
import javax.inject.Inject

class CommentUiMappers @Inject constructor(
    private val commonMappers: CommonMappers,
) {

    /**
     * hasOptions is true when PermissionUtil finds cancel, edit or delete among the permissions,
     * or when the comment was edited. It is also true when network translations are enabled and
     * the comment is not deleted, and a null isTranslationsEnabled counts as off. A missing author
     * name becomes an empty string. A null localCommentModel or lockModel leaves
     * isParentCommentDeleted or isLocked false, and translation is mapped only when a translation
     * model is passed.
     */
    fun mapToUiModel(
        model: CommentModel,
        localCommentModel: DeletableModel?,
        network: NetworkResponse,
        showFullBody: Boolean,
        translationsModel: TranslationModel? = null,
        lockModel: RestrictableModel.State?,
        featureToggleModel: FeatureToggleModel,
        pronouns: List<PronounsResponse.Options>?,
    ): CommentUiModel =
        CommentUiModel(
            eid = model.eid,
            reactions = commonMappers.reactions(model),
            hasOptions = model.hasOptions(network),
            body = commonMappers.body(model, showFullBody),
            isPostingFailed = model.isPostingFailed,
            authorEid = model.authorEid,
            authorAvatar = model.authorAvatar,
            authorName = model.authorName?.fullName ?: "",
            pronoun = commonMappers.pronoun(model, pronouns, network, featureToggleModel),
            authorState = model.authorState.toUiModel(),
            isExternalAuthor = model.isExternalAuthor,
            timeStamp = commonMappers.timestamp(model),
            isEdited = model.isEdited,
            attachments = commonMappers.attachments(model),
            permissions = model.permissions,
            deletedText = commonMappers.deletedText(model),
            translation = translationsModel?.let { commonMappers.translation(it) },
            numReplies = model.numReplies,
            isParentCommentDeleted = localCommentModel?.isDeleted ?: false,
            isLocked = lockModel?.isLocked ?: false,
        )

    // Translation only counts as an option while the comment isn't deleted.
    private fun CommentModel.hasOptions(networkResponse: NetworkResponse) =
        PermissionUtil.hasAnyPermissions(
            permissions,
            "cancel",
            "edit",
            "delete",
        ) ||
            isEdited ||
            (networkResponse.isTranslationsEnabled == true && !isDeleted)
}
