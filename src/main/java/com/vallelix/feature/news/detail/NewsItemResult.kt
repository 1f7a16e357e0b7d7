/*
 * Models the outcomes of loading one news item as a closed set of Result values, where only
 * success carries data: the item plus its translation, toggles, response, active user and pronoun
 * options.
 */
package com.vallelix.feature.news.detail

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class NewsItemResult : Result {

    object LoadingStarted : NewsItemResult()

    object LoadingFinished : NewsItemResult()

    object LoadingFailed : NewsItemResult()

    /**
     * Only translation has a default, so omitting it gives null; the network response and pronouns
     * must always be passed, even as null.
     */
    data class LoadingSucceed(
        val newsItem: NewsModel,
        val translation: TranslationModel? = null,
        val featureToggle: FeatureToggleModel,
        val networkResponse: NetworkResponse?,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?
    ) : NewsItemResult()
}
