package com.vallelix

import android.content.SharedPreferences

class EnvironmentRepository(private val sharedPreferences: SharedPreferences) {

    /**
     * Each call builds a new production environment; a base URL stored in the preferences under
     * "api_base_url", "auth_base_url" or "emitter_url" replaces the production one.
     */
    fun provideEnvironment(): Environment = Environment(
        name = "Production",
        authBaseUrl = sharedPreferences.getString("auth_base_url", null) ?: "https://authenticator.app.example/",
        apiBaseUrl = sharedPreferences.getString("api_base_url", null) ?: "https://api.app.example/",
        emitterUrl = sharedPreferences.getString("emitter_url", null) ?: "https://n2.app.example/",
        type = EnvironmentType.PRODUCTION,
        whiteLabelAppId = "YOUR_WHITE_LABEL_APP_ID"
    )
}
