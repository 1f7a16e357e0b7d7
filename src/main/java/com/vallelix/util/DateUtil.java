/*
 * Formats dates for display as a UTC timestamp string, a short localized date, or a relative "time
 * since" label picked from four cases. Each timeSince overload ends in the three-argument form,
 * which compares the timestamp with a Clock in the system default zone and reads localized words
 * from the injected application context.
 */
package com.vallelix.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.vallelix.extensions.DateExtensionsKt;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.vallelix.ritualsconnect.R;
import javax.inject.Inject;

public class DateUtil {

    public static final String iso8601DatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    public static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
    public static final DateFormat iso8601DateFormatUS = new SimpleDateFormat(iso8601DatePattern, Locale.US);

    static {
        // Setting the zone once here makes every formatAsIso8601US result use UTC instead of the
        // device zone.
        iso8601DateFormatUS.setTimeZone(utcTimeZone);
    }

    /**
     * Both localized formats take the default locale when the class loads, so a later locale
     * change does not reach them.
     */
    public static final DateFormat DATE_FORMAT_LOCALIZED = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);

    public static final DateFormat TIME_FORMAT_LOCALIZED = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);

    public static final String AM_PM_TIME_PATTERN = "h:mm a";

    private final Context applicationContext;

    @Inject
    public DateUtil(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public String formatAsIso8601US(Date date) {
        return date != null ? iso8601DateFormatUS.format(date) : null;
    }

    public String timeSince(String timestamp) {
        // The string must be in a form ZonedDateTime.parse accepts, with an offset or zone;
        // otherwise a DateTimeParseException is thrown.
        return timeSince(ZonedDateTime.parse(timestamp).toInstant().toEpochMilli(), Clock.systemDefaultZone());
    }

    public String timeSince(long timestamp) {
        return timeSince(timestamp, Clock.systemDefaultZone());
    }

    /**
     * The clock fixes "now". Diffs are whole units truncated toward zero, so 59 seconds gives 0
     * minutes, and 23 hours 59 minutes gives 0 days.
     */
    public String timeSince(long timestamp, Clock clock) {
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
        ZonedDateTime now = ZonedDateTime.now(clock);
        long diffInDays = zonedDateTime.until(now, ChronoUnit.DAYS);
        long diffInMinutes = zonedDateTime.until(now, ChronoUnit.MINUTES);

        // Also catches every future timestamp, since those give a negative minute count.
        if (diffInMinutes < 1) {
            return applicationContext.getString(R.string.TIME_SINCE_JUSTNOW);
        } else if (diffInDays == 0 && zonedDateTime.getDayOfMonth() == now.getDayOfMonth()) {
            return DateUtils.getRelativeTimeSpanString(timestamp, now.toInstant().toEpochMilli(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } else if (DateExtensionsKt.isYesterdayOf(zonedDateTime.toLocalDate(), now.toLocalDate())) {
            return applicationContext.getString(R.string.TIME_SINCE_YESTERDAY_AT) + " " + DateUtils.formatDateTime(applicationContext, timestamp, DateUtils.FORMAT_SHOW_TIME);
        }

        return DateUtils.formatDateTime(applicationContext, timestamp, 0)
            + " " + applicationContext.getString(R.string.TIME_SINCE_AT) + " "
            + DateUtils.formatDateTime(applicationContext, timestamp, DateUtils.FORMAT_SHOW_TIME);
    }

    public String formatDateShort(Date date) {
        long millisecondsSinceEpoch = date.toInstant().toEpochMilli();
        return DateUtils.formatDateTime(applicationContext, millisecondsSinceEpoch, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }


}
