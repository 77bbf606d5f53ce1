package org.talend.dataprofiler.datamart.business;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Values the datamart stores in place of missing ones.
 */
public final class SqlConstants {

    /** The end date of a version that is still current. */
    public static final Date END_DATE = new GregorianCalendar(9999, 11, 31).getTime();

    /** Stored for a missing count or size. */
    public static final Integer DEFAULT_INT = -1;

    /** Stored for a missing real value. */
    public static final Double DEFAULT_REAL = -1d;

    /** The criticality of a definition that is not a where rule. */
    public static final Integer DEFAULT_CRITICAL_INT = 0;

    /** The match percentage when there is nothing to compare. */
    public static final Double DEFAULT_PERC_ZERO_DATA = 0d;

    private SqlConstants() {
    }
}
