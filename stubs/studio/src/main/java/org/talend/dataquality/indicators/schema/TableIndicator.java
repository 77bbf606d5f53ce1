package org.talend.dataquality.indicators.schema;

import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's table overview indicator. */
public class TableIndicator extends Indicator {

    private String tableName;

    private long rowCount;

    private int keyCount;

    private int indexCount;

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

    public int getKeyCount() {
        return keyCount;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }
}
