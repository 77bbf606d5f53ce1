package org.talend.dataprofiler.datamart;

import java.sql.Connection;
import java.sql.SQLException;

import org.talend.dataprofiler.datamart.utils.DatamartInfo;

/**
 * A service that opens connections to a datamart, registered with {@link DatamartServiceRegister} by a program that
 * knows better than the plain JDBC driver how to reach it.
 */
public interface IDatamartService {

    Connection createConnection(DatamartInfo datamartInfo) throws SQLException;
}
