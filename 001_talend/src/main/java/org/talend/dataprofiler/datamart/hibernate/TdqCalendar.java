/*
 * Maps one day row of TDQ_CALENDAR. The key has no generator, so whoever inserts a row must set
 * calPk.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

/**
 * TDQ_CALENDAR: A day of the calendar (rows are created with the datamart).
 */
@Entity
@Table(name = "TDQ_CALENDAR")
public class TdqCalendar {

    @Id
    @Column(name = "CAL_PK")
    private Integer calPk;

    /**
     * TemporalType.DATE stores only the day, so any time set on the Date is lost on the way to the
     * database.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "CAL_DATE")
    private Date calDate;

    public Integer getCalPk() {
        return calPk;
    }

    public void setCalPk(Integer calPk) {
        this.calPk = calPk;
    }

    public Date getCalDate() {
        return calDate;
    }

    public void setCalDate(Date calDate) {
        this.calDate = calDate;
    }
}
