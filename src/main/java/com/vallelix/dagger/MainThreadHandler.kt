/*
 * A qualifier annotation that tells one binding apart from others of the same type, on fields,
 * parameters and provider functions.
 */
package com.vallelix.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MainThreadHandler
