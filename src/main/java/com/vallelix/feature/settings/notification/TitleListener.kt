package com.vallelix.feature.settings.notification

/**
 * Implemented by the host activity so a settings fragment can set the toolbar title.
 */
interface TitleListener {
    /**
     * The title is passed straight to the action bar, null included.
     */
    fun updateTitle(title: String?)
}
