/*
 * Extension helpers that convert between java.time types, legacy Date/Calendar/TimeZone values and
 * display strings. Conversions between zoned and unzoned values use the system default zone, so
 * results follow the device zone. The shared DateTimeFormatter constants back the string helpers.
 * toGregorianCalendar depends on toTimeZone to translate the zone id.
 */
package com.vallelix.extensions

import android.content.Context
import android.text.format.DateUtils
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import nl.vallelix.ritualsconnect.R

/**
 * The patterns are fixed, but month names, weekday names and the am/pm marker come from the
 * default locale captured when these top-level values are first initialized.
 */
val TIME_FORMATTER_24: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
/**
 * hh is the 1-12 clock hour, so 19:05 formats as 07:05 plus the am/pm marker, for example 07:05 PM
 * in English.
 */
val TIME_FORMATTER_12: DateTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
val DATE_FORMATTER_MONTH_DAY_YEAR: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
val DATE_FORMATTER_MM_DD_YYYY: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
val DATE_FORMATTER_DAY_MONTH: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM")
val DATE_FORMATTER_DAY_MONTH_YEAR: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
val DATE_FORMATTER_WEEK_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")
val DATE_FORMATTER_YEAR_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val DATE_FORMATTER_WEEKDAY_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE MMMM dd")
val DATE_FORMATTER_MONTH_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM dd")
val DATE_FORMATTER_WITH_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d hh:mm a")

fun LocalTime.formatTime(is24HourFormat: Boolean): String {
    return format(if (is24HourFormat) TIME_FORMATTER_24 else TIME_FORMATTER_12)
}

/**
 * Parsing must match the chosen pattern exactly: "19:05" parses only with the 24-hour formatter,
 * and any mismatch throws DateTimeParseException.
 */
fun String.toLocalTime(is24HourFormat: Boolean): LocalTime {
    return LocalTime.parse(this, if (is24HourFormat) TIME_FORMATTER_24 else TIME_FORMATTER_12)
}

/**
 * Gives the same result as formatTime and formatBy24, which choose between the two formatters in
 * the same way.
 */
fun LocalTime.format(is24HourFormat: Boolean): String = formatTime(is24HourFormat)

fun LocalDateTime.toIsoString(): String = format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

fun LocalTime.formatBy24(forUse24Hour: Boolean): String {
    // format here resolves to the member format(DateTimeFormatter), not the Boolean extension
    // above, so it does not recurse.
    return this.format(if (forUse24Hour) TIME_FORMATTER_24 else TIME_FORMATTER_12)
}

fun ZonedDateTime.formatWeekDay(): String {
    return format(DATE_FORMATTER_WEEK_DAY)
}

fun ZonedDateTime.formatDayAndMonth(): String {
    return format(DATE_FORMATTER_DAY_MONTH)
}

fun ZonedDateTime.formatHourMinute(is24HourFormat: Boolean): String {
    return format(if (is24HourFormat) TIME_FORMATTER_24 else TIME_FORMATTER_12)
}

fun ZonedDateTime.formatMonthDayAndYear(): String {
    return format(DATE_FORMATTER_MONTH_DAY_YEAR)
}

@JvmOverloads
fun Instant.beautify(
    context: Context,
    showYear: Boolean = false
): String {
    // With flag 0, DateUtils applies its own default date fields, while FORMAT_SHOW_YEAR also asks
    // for the year.
    val date = if (showYear) {
        DateUtils.formatDateTime(context, toEpochMilli(), DateUtils.FORMAT_SHOW_YEAR)
    } else {
        DateUtils.formatDateTime(context, toEpochMilli(), 0)
    }
    val at = context.getString(R.string.TIME_SINCE_AT)
    val time = DateUtils.formatDateTime(context, toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)

    // The date, the localized connector word and the time are joined with single spaces, each
    // formatted from the same epoch millis in the device zone and locale.
    return "$date $at $time"
}

/**
 * Converts LocalDateTime to the ZonedDateTime by associating
 * it with the default time-zone, and formats it as an ISO-8601 offset date-time
 */
fun LocalDateTime.toZonedIsoString(): String = atZone(ZoneId.systemDefault()).format(
    DateTimeFormatter.ISO_OFFSET_DATE_TIME,
)

/**
 * A local time that falls in a daylight-saving gap is shifted forward by atZone before the instant
 * is taken.
 */
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

/**
 * Use this function when the date resource doesn't have a timezone specified
 * and we want to assume that the date is in the current timezone.
 */
fun LocalDateTime.toZonedDateTime(): ZonedDateTime = atZone(ZoneId.systemDefault())

// Pure Gregorian calendar with ISO-8601 week rules, using the zone mapping of toTimeZone()
fun ZonedDateTime.toGregorianCalendar(): GregorianCalendar {
    val calendar = GregorianCalendar(zone.toTimeZone())
    // Date(Long.MIN_VALUE) moves the Julian-to-Gregorian cutover to the earliest possible instant,
    // so every date follows Gregorian rules.
    calendar.gregorianChange = Date(Long.MIN_VALUE)
    calendar.firstDayOfWeek = Calendar.MONDAY
    // A Monday start plus four minimal days makes week 1 the week that holds the year's first
    // Thursday.
    calendar.minimalDaysInFirstWeek = 4
    try {
        calendar.timeInMillis = toInstant().toEpochMilli()
        return calendar
    } catch (e: ArithmeticException) {
        throw IllegalArgumentException(e)
    }
}

/**
 * TimeZone does not accept bare offset ids or Z, so "+02:00" becomes "GMT+02:00" and "Z" becomes
 * "UTC", while region ids pass through unchanged. TimeZone.getTimeZone falls back to GMT for ids
 * it cannot parse.
 */
fun ZoneId.toTimeZone(): TimeZone = TimeZone.getTimeZone(
    when {
        id.startsWith("+") -> "GMT$id"
        id.startsWith("-") -> "GMT$id"
        id == "Z" -> "UTC"
        else -> id
    },
)

/**
 * Compares against the current clock on every read, so the same Date can change from future to
 * past over time.
 */
val Date.isPast: Boolean
    get() = compareTo(Date(System.currentTimeMillis())) < 0

/**
 * A Date equal to the current millisecond counts as future, because this is simply the negation of
 * isPast.
 */
val Date.isFuture: Boolean
    get() = !isPast

/**
 * True when this date is exactly one calendar day before the argument. plusDays handles month and
 * year boundaries.
 */
fun LocalDate.isYesterdayOf(date: LocalDate) = plusDays(1) == date

/**
 * Only LocalDateTime and ZonedDateTime are accepted, and other Temporal types throw. A
 * ZonedDateTime keeps the date in its own zone, which is then compared with today's date in the
 * system default zone.
 */
val Temporal.isToday: Boolean
    get() = when (this) {
        is LocalDateTime -> this.toLocalDate()
        is ZonedDateTime -> this.toLocalDate()
        else -> throw IllegalArgumentException("Unsupported TemporalAccessor type")
    } == LocalDate.now()

/**
 * Reads the Date's instant in the system default zone, the reverse of toDate.
 */
fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

fun Date.toZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(toInstant(), ZoneId.systemDefault())
