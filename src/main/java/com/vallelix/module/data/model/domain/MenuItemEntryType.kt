/*
 * Kinds of menu item entry, with UNKNOWN as a catch-all.
 */
package com.vallelix.module.data.model.domain

enum class MenuItemEntryType {
    TASKS,
    JOURNEYS,
    UNKNOWN
}
