package com.vallelix.usecase

import com.vallelix.Environment
import com.vallelix.storage.IDBHandler
import java.net.URI
import javax.inject.Inject

class CheckIsInternalUrlUseCase @Inject constructor(
    private val environment: Environment,
    private val dbHandler: IDBHandler
) {
    fun execute(url: String, networkEid: String): Boolean {
        val network = dbHandler.getNetwork(networkEid) ?: error("No network with eid: $networkEid")
        val networkDomain = "${network.subdomain}.vallelix.com"

        val userBaseUrl = network.baseUrl.getHost().removeWww()
        val environmentBaseUrl = environment.apiBaseUrl.getHost().removeWww()

        // Reduce the url parameter to its host so only hosts are compared
        val cleanedUrl = url.getHost().removeWww()
        // A relative URL has no host and reduces to empty, so it never counts as internal.
        if (cleanedUrl.isEmpty()) return false

        return networkDomain == cleanedUrl ||
                userBaseUrl == cleanedUrl ||
                environmentBaseUrl == cleanedUrl
    }

    private fun String.removeWww() = if (startsWith("www.", ignoreCase = true)) {
        substring(4)
    } else {
        this
    }

    private fun String.getHost(): String = URI.create(this).host ?: ""
}
