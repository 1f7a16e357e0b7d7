package com.vallelix.usecase

import com.vallelix.Environment
import com.vallelix.storage.IDBHandler
import java.net.URI

/**
 * Checks whether a URL points to the network's own host or to the API host.
 */
class CheckIsInternalUrlUseCaseCo(
    private val environment: Environment,
    private val dbHandler: IDBHandler,
) {
    /**
     * Throws IllegalStateException for an unknown network.
     */
    fun execute(url: String, networkEid: String): Boolean {
        val network = dbHandler.getNetwork(networkEid)
            ?: throw IllegalStateException("No network with eid: $networkEid")

        val subdomainDomain = "${network.subdomain}.$VALLELIX_DOMAIN"
        val baseUrlHost = removeWww(getHost(network.baseUrl))
        val envBaseUrlHost = removeWww(getHost(environment.apiBaseUrl))
        // A URL without a host, such as a relative path, is not internal. A malformed URL makes
        // URI.create throw.
        val urlHost = URI.create(url).host?.let { removeWww(it) } ?: return false

        return subdomainDomain == urlHost ||
            baseUrlHost == urlHost ||
            envBaseUrlHost == urlHost
    }

    /**
     * The prefix check ignores case, but the rest of the host is compared with case kept.
     */
    private fun removeWww(host: String): String = if (host.startsWith("www.", true)) {
        host.substring(4)
    } else {
        host
    }

    private fun getHost(url: String): String = URI.create(url).host

    private companion object {
        private const val VALLELIX_DOMAIN = "corpnet.example"
    }
}
