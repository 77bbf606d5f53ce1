package org.talend.dq.persistence;

import org.hibernate.Session;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.reports.TdReport;

/**
 * Saves the results of one type of analysis into the datamart. The caller saves the objects of getNeedSaveObjects()
 * in their order after persist, in the same session, then commits.
 */
public interface IPersistenceHandler {

    void persist(TdReport report, Analysis analysis, Session session);

    Object[] getNeedSaveObjects();

    void setDbType(String dbType);

    void clearCache();
}
