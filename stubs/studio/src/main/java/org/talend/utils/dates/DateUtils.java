package org.talend.utils.dates;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Stand-in of the host's date utilities. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The UTC wall-clock time of a local date, e.g. 10:00 at UTC+2 gives 08:00. */
    public static Date convert2StandardTime(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    /** The same day at midnight. */
    public static Date getDateWithoutTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
