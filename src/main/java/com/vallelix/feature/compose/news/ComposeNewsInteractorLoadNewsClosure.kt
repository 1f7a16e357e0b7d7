/*
 * Combines a loaded news model and feature-toggle flags into a LoadNewsDone result that carries
 * the model plus two flag values.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

internal class ComposeNewsInteractorLoadNewsClosure :
    suspend (ComposeNewsModel, FeatureToggleModel) -> ComposeNewsResult.LoadNewsDone {

    /**
     * Only acknowledgeableNews and duplicateNews are read from the flags, and they are passed in
     * that order after the news model.
     */
    override suspend fun invoke(
        news: ComposeNewsModel,
        flags: FeatureToggleModel,
    ): ComposeNewsResult.LoadNewsDone = ComposeNewsResult.LoadNewsDone(
        news,
        flags.acknowledgeableNews,
        flags.duplicateNews,
    )
}
