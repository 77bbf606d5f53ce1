// Stand-in: gives the type code of a sample value, for FunctionFactory.
package org.talend.dataquality.datamasking;

import java.util.Date;

public class TypeTester {

    public static final int STRING = 0;

    public static final int LONG = 1;

    public static final int INTEGER = 2;

    public static final int FLOAT = 3;

    public static final int DOUBLE = 4;

    public static final int DATE = 5;

    public int getType(Object sample) {
        if (sample instanceof String) {
            return STRING;
        } else if (sample instanceof Long) {
            return LONG;
        } else if (sample instanceof Integer) {
            return INTEGER;
        } else if (sample instanceof Float) {
            return FLOAT;
        } else if (sample instanceof Double) {
            return DOUBLE;
        } else if (sample instanceof Date) {
            return DATE;
        }
        throw new IllegalArgumentException("No masking type for " + sample);
    }
}
