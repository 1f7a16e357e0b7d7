/*
 * Date helpers for deciding whether an event spans one day, choosing a default half-hour start
 * time, and finding the next birthday for display.
 */
package com.vallelix.util

import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY
import com.vallelix.extensions.DATE_FORMATTER_WEEKDAY_MONTH_DAY

import java.time.LocalDate
import java.time.LocalTime
import java.time.MonthDay
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAccessor

fun isSingleDay(startTime: ZonedDateTime, endTime: ZonedDateTime, allDayEvent: Boolean): Boolean {
    // Counts complete days only. An all-day event that runs from one midnight to the next gives 1,
    // so it counts as single-day even though its end date differs.
    val between = startTime.until(endTime, ChronoUnit.DAYS)
    return (allDayEvent && between == 1L) ||
        startTime.toLocalDate() == endTime.toLocalDate()
}

fun nearestHalfHour(): LocalTime =
    LocalTime
        .now(ZoneId.systemDefault())
        .let { localTime ->
            if (localTime.minute < 30) {
                localTime.withMinute(30)
            } else {
                localTime.plusHours(1).withMinute(0)
            }
        }

/**
 * A MonthDay result has no year or weekday, so it is printed as month and day only.
 */
fun getNextBirthdayForDisplay(userDayOfBirth: String): String =
    LocalDate.now().let { now ->
        getNextBirthday(userDayOfBirth, now).let { nextBirthday ->
            when (nextBirthday) {
                is MonthDay -> DATE_FORMATTER_MONTH_DAY.format(nextBirthday)
                else -> DATE_FORMATTER_WEEKDAY_MONTH_DAY.format(nextBirthday)
            }
        }
    }

fun getNextBirthday(userDayOfBirth: String, now: LocalDate): TemporalAccessor {
    val today = MonthDay.of(now.month, now.dayOfMonth)
    // Expects the first two dash-separated parts of the string to be month and day. A malformed
    // string throws while parsing or while building the MonthDay.
    val birthday = MonthDay.of(
        userDayOfBirth.split("-")[0].toInt(),
        userDayOfBirth.split("-")[1].toInt()
    )

    var nextBirthday: TemporalAccessor = birthday
    // A birthday that falls on today stays in the current year. Only a birthday earlier in the
    // year than today moves to next year.
    val nextYear = if (birthday.isBefore(today)) {
        now.year + 1
    } else {
        now.year
    }

    // A February 29 birthday stays a MonthDay when the target year is not a leap year
    if (birthday.isValidYear(nextYear)) {
        nextBirthday = LocalDate.of(nextYear, birthday.month, birthday.dayOfMonth)
    }

    return nextBirthday
}
