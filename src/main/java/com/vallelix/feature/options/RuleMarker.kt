package com.vallelix.feature.options

/**
 * Marks the option rule builders so that an inner builder block cannot reach an outer one's members.
 */
@DslMarker
annotation class RuleMarker
