package com.vallelix.feature.settings.dnd

/**
 * Implemented by a host that wants to know when the DND settings finished loading.
 */
interface DataLoadingListener {
    /**
     * Called when the DND settings have finished loading. It carries no data.
     */
    fun onDataLoaded()
}
