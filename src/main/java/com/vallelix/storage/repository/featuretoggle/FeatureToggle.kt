/*
 * Lists the feature toggles. The only one covers application usage data.
 */
package com.vallelix.storage.repository.featuretoggle

enum class FeatureToggle {
    APPLICATION_USAGE_DATA
}
