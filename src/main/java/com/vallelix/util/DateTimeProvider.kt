/*
 * Supplies the system default time zone through an injectable instance.
 */
package com.vallelix.util

import java.time.ZoneId
import javax.inject.Inject

class DateTimeProvider @Inject constructor() {
    fun getDefaultZoneId(): ZoneId {
        return ZoneId.systemDefault()
    }
}
