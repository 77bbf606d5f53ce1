package org.talend.dataquality.statistics.datetime;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * Stand-in of the data-quality library's pattern checks: tells whether a java.time pattern formats
 * dates only, times only, or dates with times.
 */
public final class DateTimePatternCheckerUtils {

    private static final LocalDate DATE = LocalDate.of(2001, 2, 3);
    private static final LocalTime TIME = LocalTime.of(4, 5, 6);

    private DateTimePatternCheckerUtils() {
    }

    /** A valid pattern with date fields and no time fields, such as yyyy-MM-dd. */
    public static boolean isValidDatePattern(String pattern) {
        return formats(pattern, DATE) && !formats(pattern, TIME);
    }

    /** A valid pattern with time fields and no date fields, such as HH:mm:ss. */
    public static boolean isValidTimePattern(String pattern) {
        return formats(pattern, TIME) && !formats(pattern, DATE);
    }

    /** A valid pattern with both date and time fields, such as yyyy-MM-dd HH:mm:ss. */
    public static boolean isValidDateTimePattern(String pattern) {
        return formats(pattern, ZonedDateTime.of(DATE, TIME, ZoneOffset.UTC)) && !formats(pattern, DATE)
                && !formats(pattern, TIME);
    }

    private static boolean formats(String pattern, TemporalAccessor value) {
        try {
            DateTimeFormatter.ofPattern(pattern).format(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
