/*
 * Plain holder of locally controlled boolean feature flags, each switched off unless a caller sets
 * it.
 */
package com.vallelix.storage.repository.featuretoggle

data class LocalFeatureToggleModel(
    val cachedDatabase: Boolean = false,
    val postableOptionsEndpoint: Boolean = false,
    val taskAssigneesFilter: Boolean = false,
    val feedbackFormExperience: Boolean = false,
    val feedbackFormTime: Boolean = false,
    val separateCommentsAndReaction: Boolean = false
)
