/*
 * Names the two environments, production and development, that code can choose between.
 */
package com.vallelix

enum class EnvironmentType {
    PRODUCTION,
    DEVELOPMENT
}
