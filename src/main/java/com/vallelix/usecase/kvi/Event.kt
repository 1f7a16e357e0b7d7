/*
 * Closed set of analytics events: screen views, named events with optional string properties, and
 * two fixed markers.
 */
package com.vallelix.usecase.kvi

import android.app.Activity

sealed class Event {

    data class Screen(
        val activity: Activity,
        val screenName: String
    ) : Event()

    data class SimpleEvent(
        val name: String,
        val properties: Map<String, String>? = null
    ) : Event()

    object Login : Event()

    object Test : Event()
}
