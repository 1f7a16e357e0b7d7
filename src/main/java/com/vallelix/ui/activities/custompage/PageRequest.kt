/*
 * Identifies the page to load; a journey request uses its step id as the page id.
 */
package com.vallelix.ui.activities.custompage

sealed class PageRequest(open val pageEid: String) {

    data class Default(override val pageEid: String) : PageRequest(pageEid)

    data class Journey(val journeyEid: String, val stepEid: String) : PageRequest(stepEid)

}
