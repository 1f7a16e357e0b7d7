package com.vallelix.controller.push.notifier.internal

import com.vallelix.controller.push.notifier.entities.Payload

/** Everything one notification is built from. */
internal data class RawNotification(
    val meta: Payload.Meta,
    val alerts: Payload.Alerts,
    val header: Payload.Header,
    val content: Payload.Content,
)
