/*
 * Adds default headers to every outgoing OkHttp request before passing it down the chain.
 * User-Agent is always added. An Accept header naming the API version is added only when the
 * caller set none. A Capabilities header is added only when network toggles are available and at
 * least one capability is switched on.
 */
package com.vallelix.api.interceptor

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.util.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DefaultHeaderInterceptor(
    private val networkUtils: NetworkUtils,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val featureToggleRepository: FeatureToggleRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A caller-supplied Accept header is kept as it is, and the versioned default is then
        // skipped.
        val acceptHeader = chain.request().header("Accept")
        val requestBuilder = chain.request().newBuilder()
            .addHeader("User-Agent", networkUtils.getUserAgent())
        if (acceptHeader == null) {
            // blockingGet stalls the calling thread until the stored API version arrives, then
            // wraps it between the prefix and the postfix.
            requestBuilder.addHeader(
                "Accept",
                API_VERSION_PREFFIX + localFeatureToggleRepository.getApiVersion().blockingGet() + API_VERSION_POSTFIX
            )
        }
        if (featureToggleRepository.areNetworkTogglesAvailable()) {

            // firstOrError().blockingGet() waits for the first combined toggle value and throws if
            // the stream completes empty. A disabled feature maps to null and is filtered out, so
            // with the announcement toggle off the joined string is empty and no header is sent.
            val capabilities = listOf(
                featureToggleRepository.observeCombinedToggles().firstOrError().blockingGet().isFeatureAnnouncementEnabled.takeIf { it }?.let { "feature_announcements" }
            )
                .filterNotNull()
                .joinToString()

            if (capabilities.isNotEmpty()) {
                requestBuilder.addHeader("Capabilities", capabilities)
            }
        }
        return chain.proceed(requestBuilder.build())
    }

    companion object {
        /**
         * Keeps its trailing space; with a version of 3 the header reads
         * "application/vnd.vallelix.api-v3+json ".
         */
        const val API_VERSION_POSTFIX = "+json "
        const val API_VERSION_PREFFIX = "application/vnd.vallelix.api-v"
    }
}
