package org.talend.dataquality.indicators.schema;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's schema overview indicator: its tables and views, and their counts. */
public class SchemaIndicator extends Indicator {

    private final EList<TableIndicator> tableIndicators = new BasicEList<TableIndicator>();

    private final EList<ViewIndicator> viewIndicators = new BasicEList<ViewIndicator>();

    private int tableCount;

    private int keyCount;

    private int indexCount;

    private int triggerCount;

    private int viewCount;

    private long tableRowCount;

    public EList<TableIndicator> getTableIndicators() {
        return tableIndicators;
    }

    public EList<ViewIndicator> getViewIndicators() {
        return viewIndicators;
    }

    public int getTableCount() {
        return tableCount;
    }

    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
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

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getTableRowCount() {
        return tableRowCount;
    }

    public void setTableRowCount(long tableRowCount) {
        this.tableRowCount = tableRowCount;
    }
}
