package com.vallelix.module.data.model.domain

data class NotificationModel(
    val item: NotificationItem,
    val enabled: Boolean
) {
    val notificationItem: NotificationItem get() = item
}
