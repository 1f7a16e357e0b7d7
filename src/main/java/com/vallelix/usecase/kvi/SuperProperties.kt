package com.vallelix.usecase.kvi

/**
 * Names of the properties Mixpanel attaches to every tracked event.
 */
enum class SuperProperties(val property: String) {
    /**
     * The strings are the names as sent, so changing one sends the value under a different
     * property.
     */
    WHITE_LABEL_APP_NAME("White label app name"),
    APP_VERSION("App version"),
    PLATFORM("Platform"),
    API_VERSION("API version"),
    ENVIRONMENT("Environment")
}
