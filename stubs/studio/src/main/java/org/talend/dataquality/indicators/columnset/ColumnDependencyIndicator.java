package org.talend.dataquality.indicators.columnset;

import org.talend.cwm.relational.TdColumn;
import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's functional dependency indicator (column A determines column B). */
public class ColumnDependencyIndicator extends Indicator {

    private TdColumn columnA;

    private TdColumn columnB;

    private Long aCount;

    private Long distinctACount;

    private Double dependencyFactor;

    public TdColumn getColumnA() {
        return columnA;
    }

    public void setColumnA(TdColumn columnA) {
        this.columnA = columnA;
    }

    public TdColumn getColumnB() {
        return columnB;
    }

    public void setColumnB(TdColumn columnB) {
        this.columnB = columnB;
    }

    public Long getACount() {
        return aCount;
    }

    public void setACount(Long aCount) {
        this.aCount = aCount;
    }

    public Long getDistinctACount() {
        return distinctACount;
    }

    public void setDistinctACount(Long distinctACount) {
        this.distinctACount = distinctACount;
    }

    public Double getDependencyFactor() {
        return dependencyFactor;
    }

    public void setDependencyFactor(Double dependencyFactor) {
        this.dependencyFactor = dependencyFactor;
    }
}
