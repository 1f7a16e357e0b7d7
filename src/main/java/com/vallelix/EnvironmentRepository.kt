package com.vallelix

import android.content.SharedPreferences

class EnvironmentRepository(private val sharedPreferences: SharedPreferences) {

    /**
     * sharedPreferences is never read; each call builds a new production environment, and all
     * results are equal.
     */
    fun provideEnvironment(): Environment = Environment(
        name = "Production",
        authBaseUrl = "https://authenticator.app.example/",
        apiBaseUrl = "https://api.app.example/",
        emitterUrl = "https://n2.app.example/",
        type = EnvironmentType.PRODUCTION,
        whiteLabelAppId = "YOUR_WHITE_LABEL_APP_ID"
    )
}
