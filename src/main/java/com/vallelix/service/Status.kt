package com.vallelix.service

import java.io.Serializable

/**
 * A user's presence. [lastOnline] is the server's time of the user's last activity, when known.
 */
sealed class Status(open val lastOnline: String?) : Serializable {
    object Online : Status(null)
    data class Idle(override val lastOnline: String?) : Status(lastOnline)
    data class Offline(override val lastOnline: String?) : Status(lastOnline)
    object Unknown : Status(null)

    companion object {
        /** The status named by [status] ("online", "idle", "offline"), or null for any other text. */
        @JvmStatic
        fun fromString(status: String, lastOnline: String?): Status? = when (status) {
            "online" -> Online
            "idle" -> Idle(lastOnline)
            "offline" -> Offline(lastOnline)
            else -> null
        }
    }
}
