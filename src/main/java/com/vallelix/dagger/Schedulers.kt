/*
 * Six qualifier annotations that let the graph bind several values of one type and pick one by
 * annotation at each injection point. Each targets fields, parameters and provider functions and
 * has runtime retention, so it stays visible to reflection.
 */
package com.vallelix.dagger

import javax.inject.Qualifier
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class IoScheduler

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UiScheduler

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ComputationScheduler

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NewThreadScheduler

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleThreadScheduler

@Qualifier
@Target(FIELD, VALUE_PARAMETER, FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TimerScheduler
