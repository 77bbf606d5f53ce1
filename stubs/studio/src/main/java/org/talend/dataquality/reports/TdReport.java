package org.talend.dataquality.reports;

import java.util.Date;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.ExecutionInformations;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

/** Stand-in of the designer host's report: its analyses, contexts and last run; its datamart settings are tagged values. */
public class TdReport extends orgomg.cwmx.analysis.informationreporting.Report {

    private Date creationDate;

    private final ExecutionInformations execInformations = new ExecutionInformations();

    private final EList<ContextType> context = new BasicEList<ContextType>();

    private final EList<Analysis> analyses = new BasicEList<Analysis>();

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public ExecutionInformations getExecInformations() {
        return execInformations;
    }

    public EList<ContextType> getContext() {
        return context;
    }

    public EList<Analysis> getAnalyses() {
        return analyses;
    }
}
