/*
 * Immutable backend configuration with auth, API and emitter endpoints and an app id; the build
 * flag and push credentials have defaults.
 */
package com.vallelix

data class Environment(
    val name: String,
    val authBaseUrl: String,
    val apiBaseUrl: String,
    val emitterUrl: String,
    val type: EnvironmentType,
    val whiteLabelAppId: String,
    val isDevelopmentBuild: Boolean = false,
    val pushKey: String? = null,
    val pushSecret: String? = null,
)
