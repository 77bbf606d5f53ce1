package org.talend.dq.indicators.preview.table;

/** Stand-in of the designer host's chart data: two values closer than 1e-6 count as equal. */
public final class ChartDataEntity {

    private ChartDataEntity() {
    }

    public static boolean considerDelta(double d1, double d2) {
        return Math.abs(d1 - d2) < 1e-6;
    }
}
