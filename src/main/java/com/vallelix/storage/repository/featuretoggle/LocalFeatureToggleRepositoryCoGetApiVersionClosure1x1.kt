package com.vallelix.storage.repository.featuretoggle

import kotlinx.coroutines.flow.FlowCollector

// Emits the cached API version, calculating and caching it first when there is none
internal class LocalFeatureToggleRepositoryCoGetApiVersionClosure1x1(
    private val repository: LocalFeatureToggleRepositoryCo,
    private val model: LocalFeatureToggleModel
) : suspend (FlowCollector<String>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<String>) {
        // This locks on the collector rather than the repository, so it does not exclude a
        // concurrent save.
        val apiVersion = synchronized(collector) {
            repository.cachedApiVersion ?: run {
                val apiVersions = if (repository.environment.isDevelopmentBuild) {
                    // Development builds use the highest version found in the toggles, otherwise
                    // the default.
                    repository.calculateApiVersion(model) ?: "2024.1.2" // Fall back on the default version when no API version can be calculated
                } else {
                    "2024.1.2"
                }
                repository.cachedApiVersion = apiVersions
                apiVersions
            }
        }
        // Emitting happens outside the lock because emit may suspend.
        collector.emit(apiVersion)
    }
}
