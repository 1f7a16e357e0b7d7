package com.vallelix.util

import java.time.ZoneId

/**
 * Wraps the system zone so callers can be given a different provider.
 */
class DateTimeProvider {
    fun getDefaultZoneId(): ZoneId {
        return ZoneId.systemDefault()
    }
}
