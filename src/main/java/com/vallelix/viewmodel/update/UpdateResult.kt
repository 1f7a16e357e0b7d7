/*
 * Models the outcomes of a load as a closed set of Result values: three payload-free signals for
 * start, finish and failure, and one success case carrying the fetched data.
 */
package com.vallelix.viewmodel.update

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed class UpdateResult : Result {
    object LoadingStarted : UpdateResult()
    object LoadingFinished : UpdateResult()
    object LoadingFailed : UpdateResult()

    /**
     * update, appUpdate and translation default to null and may be left out; the other four must
     * be passed, though pronounsList may still be null.
     */
    data class LoadingSucceed(
        val update: UpdateModel? = null,
        val appUpdate: AppUpdateModel? = null,
        val translation: TranslationModel? = null,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse,
        val activeUserEid: String,
        val pronounsList: List<PronounsResponse.Options>?
    ) : UpdateResult()
}
