/*
 * Defines a closed set of results for a comments list: loading lifecycle, a paging flag, errors, a
 * loaded data snapshot, and one-off events for composing, navigation, reporting, blocking and file
 * download. Because the class is sealed, a Kotlin when over it can cover every case without an
 * else branch.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.navigation.NavigateTo

sealed class CommentsListResult {
    /**
     * Results with no payload are singleton objects, so each is compared by identity, while the
     * data class results compare by their field values.
     */
    object LoadingStarted : CommentsListResult()
    object LoadingFinished : CommentsListResult()
    object LoadingFailed : CommentsListResult()
    data class HasMoreChanged(val hasMore: Boolean) : CommentsListResult()
    data class Error(val error: Throwable) : CommentsListResult()
    data class ComposeComment(val composeTitle: String, val commentEid: String) : CommentsListResult()
    /**
     * Bundles everything for one render; restrictionState, parent and pronounsList may be null,
     * while expandedComments and translatedComments are keyed by strings.
     */
    data class CommentsLoaded(
        val restrictionState: RestrictableModel.State?,
        val comments: List<CommentModel>,
        val parent: DeletableModel?,
        val network: NetworkResponse,
        val expandedComments: Set<String>,
        val translatedComments: Map<String, TranslationModel>,
        val featureToggleModel: FeatureToggleModel,
        val pronounsList: List<PronounsResponse.Options>?
    ) : CommentsListResult()

    data class NavigateToAuthor(val authorEid: String) : CommentsListResult()
    object BlockNavigateToAnonymizedAuthor : CommentsListResult()
    object MessageReported : CommentsListResult()
    object UserReported : CommentsListResult()
    object MessageBlocked : CommentsListResult()
    object UserBlocked : CommentsListResult()

    data class Navigation(val navigateTo: NavigateTo) : CommentsListResult()

    object FileDownloadStarted : CommentsListResult()
    object RequestStoragePermission : CommentsListResult()
}
