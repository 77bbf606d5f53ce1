package org.talend.dataquality.analysis;

import java.util.Date;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Stand-in of the designer host's analysis, as the host's model holds it after a run. */
public class Analysis extends ModelElement {

    private Date creationDate;

    private final AnalysisResult results = new AnalysisResult();

    private final AnalysisParameters parameters = new AnalysisParameters();

    private final AnalysisContext context = new AnalysisContext();

    private final EList<ContextType> contextType = new BasicEList<ContextType>();

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public AnalysisResult getResults() {
        return results;
    }

    public AnalysisParameters getParameters() {
        return parameters;
    }

    public AnalysisContext getContext() {
        return context;
    }

    /** The analysis's contexts; the first one is in use. */
    public EList<ContextType> getContextType() {
        return contextType;
    }
}
