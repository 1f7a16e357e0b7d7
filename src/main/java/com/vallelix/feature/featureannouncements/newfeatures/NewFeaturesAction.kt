/*
 * Actions for the new features screen: each one carries the network id, and LoadData also carries
 * the paging offset.
 */
package com.vallelix.feature.featureannouncements.newfeatures

sealed class NewFeaturesAction {
    data class Subscribe(val networkEid: String) : NewFeaturesAction()
    data class LoadData(val networkEid: String, val offset: Int) : NewFeaturesAction()
    data class UpdateNetworkFeatureToggles(val networkEid: String) : NewFeaturesAction()
}
