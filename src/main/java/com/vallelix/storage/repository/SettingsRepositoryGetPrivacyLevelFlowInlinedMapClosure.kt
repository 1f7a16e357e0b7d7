/*
 * Cold flow: storage is not read until collect runs, and each collector subscribes to upstream
 * separately and gets its own reads.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.DeviceResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each trigger becomes the privacy level stored at that moment.
 */
internal class SettingsRepositoryGetPrivacyLevelFlowInlinedMapClosure(
    private val upstream: Flow<Unit>,
    private val repository: SettingsRepository,
) : Flow<DeviceResponse.PrivacyLevel> {
    override suspend fun collect(collector: FlowCollector<DeviceResponse.PrivacyLevel>) {
        upstream.collect { collector.emit(repository.privacyLevelStorage) }
    }
}
