/*
 * Reply to setting reminders, returning the stored list as MessageResponse.Reminder items.
 */
package com.vallelix.module.data.model.api.response

data class SetEventRemindersResponse(
    val data: Data
) {
    data class Data(val reminders: List<MessageResponse.Reminder>)
}
