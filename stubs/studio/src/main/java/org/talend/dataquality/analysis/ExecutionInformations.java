package org.talend.dataquality.analysis;

import java.util.Date;

/** Stand-in of the designer host's execution information of an analysis or report run. */
public class ExecutionInformations {

    private Date executionDate;

    private int executionDuration;

    public Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    public int getExecutionDuration() {
        return executionDuration;
    }

    public void setExecutionDuration(int executionDuration) {
        this.executionDuration = executionDuration;
    }
}
