/*
 * Maps one row of TDQ_DAY_TIME, with a key the inserter must supply, as no generator is declared.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * TDQ_DAY_TIME: A minute of the day, labelled HH:mm (rows are created with the datamart).
 */
@Entity
@Table(name = "TDQ_DAY_TIME")
public class TdqDayTime {

    @Id
    @Column(name = "TIME_PK")
    private Integer timePk;

    /**
     * Five characters hold exactly a label such as 09:30; a longer label does not fit the column
     * in generated schemas.
     */
    @Column(name = "TIME_LABEL", length = 5)
    private String timeLabel;

    public Integer getTimePk() {
        return timePk;
    }

    public void setTimePk(Integer timePk) {
        this.timePk = timePk;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }
}
