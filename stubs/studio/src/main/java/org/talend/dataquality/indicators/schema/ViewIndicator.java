package org.talend.dataquality.indicators.schema;

import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's view overview indicator. */
public class ViewIndicator extends Indicator {

    private String tableName;

    private long rowCount;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }
}
