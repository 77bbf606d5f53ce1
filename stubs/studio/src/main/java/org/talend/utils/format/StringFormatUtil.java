package org.talend.utils.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Stand-in of the host's number formatting utilities. */
public final class StringFormatUtil {

    private StringFormatUtil() {
    }

    /** Parses a number, a trailing '%' allowed: "30%" gives 30. */
    public static double parseDouble(String value) {
        String v = value.trim();
        return Double.parseDouble(v.endsWith("%") ? v.substring(0, v.length() - 1) : v); //$NON-NLS-1$
    }

    public static double formatFourDecimalDouble(double value) {
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
