/*
 * Holds the data for one new-feature row; the holder turns icon into a string before showing it.
 */
package com.vallelix.feature.featureannouncements.newfeatures

data class NewFeatureUiModel(val eid: String, val icon: CharSequence, val title: String, val releaseDate: String)
