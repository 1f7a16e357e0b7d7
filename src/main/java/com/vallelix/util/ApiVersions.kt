package com.vallelix.util

import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel

/**
 * The API versions the enabled local toggles ask for. The local toggles carry no version of their
 * own, so the list is empty and callers use their default version.
 */
fun LocalFeatureToggleModel.extractApiVersions(): List<String> = emptyList()

/**
 * Orders dotted versions by their numeric parts, so "2024.10.0" comes after "2024.9.1".
 */
fun apiVersionsComparator(): Comparator<String> = Comparator { first, second ->
    val firstParts = first.split(".").map { it.toIntOrNull() ?: 0 }
    // Missing and non-numeric parts count as 0, so "1.2" equals "1.2.0" and "1.x" equals "1.0".
    val secondParts = second.split(".").map { it.toIntOrNull() ?: 0 }
    (0 until maxOf(firstParts.size, secondParts.size))
        .map { (firstParts.getOrNull(it) ?: 0).compareTo(secondParts.getOrNull(it) ?: 0) }
        .firstOrNull { it != 0 } ?: 0
}
