/*
 * Actions on a group, from joining or leaving to turning its notifications on or off.
 */
package com.vallelix.module.data.model.domain

enum class GroupOptionType {
    JOIN,
    REQUEST_MEMBERSHIP,
    LEAVE,
    TURN_ON_NOTIFICATIONS,
    TURN_OFF_NOTIFICATIONS
}
