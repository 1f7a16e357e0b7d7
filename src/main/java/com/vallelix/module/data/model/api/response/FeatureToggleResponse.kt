/*
 * Wraps a deeply nested network payload so the network's features are reachable through one
 * getter.
 */
package com.vallelix.module.data.model.api.response

data class FeatureToggleResponse(
    val _embedded: Embedded?
) {
    /**
     * Follows _embedded, networkProfile, _embedded and network with safe calls, so any null link
     * yields null.
     */
    val featureToggles get() = _embedded?.networkProfile?._embedded?.network?.features

    data class Embedded(
        val networkProfile: NetworkProfile?
    ) {
        data class NetworkProfile(
            val _embedded: EmbeddedNetwork?
        ) {
            data class EmbeddedNetwork(
                val network: NetworkResponse?
            ) {
                override fun toString() = "Embedded(network=$network)"
            }
        }
    }
}
