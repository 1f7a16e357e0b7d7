/*
 * Sealed base of search results; each subclass must provide a String eid.
 */
package com.vallelix.usecase.model

sealed class SearchModelData {
    abstract val eid: String
}
