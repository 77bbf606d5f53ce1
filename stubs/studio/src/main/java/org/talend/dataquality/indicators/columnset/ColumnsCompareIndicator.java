package org.talend.dataquality.indicators.columnset;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.cwm.relational.TdColumn;
import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's columns comparison indicator (values of column set A found in set B). */
public class ColumnsCompareIndicator extends Indicator {

    private final EList<TdColumn> columnSetA = new BasicEList<TdColumn>();

    private final EList<TdColumn> columnSetB = new BasicEList<TdColumn>();

    private Long matchingValueCount;

    private Long notMatchingValueCount;

    public EList<TdColumn> getColumnSetA() {
        return columnSetA;
    }

    public EList<TdColumn> getColumnSetB() {
        return columnSetB;
    }

    public Long getMatchingValueCount() {
        return matchingValueCount;
    }

    public void setMatchingValueCount(Long matchingValueCount) {
        this.matchingValueCount = matchingValueCount;
    }

    public Long getNotMatchingValueCount() {
        return notMatchingValueCount;
    }

    public void setNotMatchingValueCount(Long notMatchingValueCount) {
        this.notMatchingValueCount = notMatchingValueCount;
    }
}
