/*
 * Message model whose list of reminders may itself be null.
 */
package com.vallelix.module.data.model.domain

interface HasRemindersModel : MessageModel {
    val reminders: List<ReminderModel>?
}
