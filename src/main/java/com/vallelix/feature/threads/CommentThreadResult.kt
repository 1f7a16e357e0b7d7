/*
 * Lists what loading a comment thread can report: start and end of loading, a failure with its
 * exception, the parent item, and a success bundling the loaded data.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class CommentThreadResult : Result {
    object LoadingStarted : CommentThreadResult()
    object LoadingFinished : CommentThreadResult()

    data class LoadingFailed(val e: Throwable) : CommentThreadResult()

    data class ParentLoaded(val parent: RestrictableModel?) : CommentThreadResult()

    /**
     * Comment and translation default to null, so a success can be built without them; the other
     * fields must be given, and pronounsList may be null rather than empty.
     */
    data class LoadingSucceed(
        val comment: CommentModel? = null,
        val translation: TranslationModel? = null,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?,
    ) : CommentThreadResult()
}
