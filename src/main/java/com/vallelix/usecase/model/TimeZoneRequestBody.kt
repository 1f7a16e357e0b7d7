/*
 * Carries one timezone string as a request body value.
 */
package com.vallelix.usecase.model

data class TimeZoneRequestBody(val timezone: String)
