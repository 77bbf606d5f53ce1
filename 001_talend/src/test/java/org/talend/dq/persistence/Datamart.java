/*
 * Builds the fixtures the persistence tests share. fresh, once per JVM, deletes the HSQL datamart
 * folder under java.io.tmpdir and has DatamartInfoHelper create and check the default datamart.
 * analysis, report, table, column and indicator assemble in-memory model objects for a save. rows
 * reads saved rows back over JDBC. A test calls fresh before saving to the default datamart; the
 * other methods keep no state and can be called in any order.
 */
package org.talend.dq.persistence;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.cwm.helper.ResourceHelper;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.dataprofiler.persistence.utils.DatamartInfoHelper;
import org.talend.dataprofiler.persistence.utils.HibernateUtil;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.definition.IndicatorCategory;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;
import org.talend.dataquality.reports.TdReport;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.Schema;

/** Test helper: a fresh default HSQL datamart under this run's java.io.tmpdir, reports to save, rows to read. */
final class Datamart {

    /**
     * Set only after the datamart was created and its version checked, so later calls of fresh in
     * the same JVM skip the deletion and keep what earlier tests saved; fresh being synchronized
     * guards it.
     */
    private static boolean created;

    private Datamart() {
    }

    static synchronized void fresh() throws Exception {
        if (!created) {
            Path folder = Paths.get(System.getProperty("java.io.tmpdir"), HibernateUtil.DB_HSQL_FOLDER);
            if (Files.exists(folder)) {
                try (Stream<Path> paths = Files.walk(folder)) {
                    // Reverse order of the walked paths puts each file before its parent folder,
                    // so every folder is already empty when its own delete comes.
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            TdReport report = new TdReport();
            // A report with no tagged settings and a null name gives the default datamart's info;
            // a not-OK code throws before created is set, so the next call of fresh tries again.
            if (!DatamartInfoHelper.getVersion(DatamartInfoHelper.createReportDbInfo(report, null), true).isOk()) {
                throw new IllegalStateException("datamart not created");
            }
            created = true;
        }
    }

    /** An analysis of the type, run now. */
    static Analysis analysis(AnalysisType type) {
        // The name is the type's literal, so every analysis of one type carries the same name; the
        // execution date and a fixed duration of 42 make it look already run.
        Analysis analysis = new Analysis();
        analysis.setName(type.getLiteral());
        analysis.setCreationDate(new Date());
        analysis.getParameters().setAnalysisType(type);
        analysis.getResults().getResultMetadata().setExecutionDate(new Date());
        analysis.getResults().getResultMetadata().setExecutionDuration(42);
        return analysis;
    }

    /** A report, run now, of the analyses. */
    static TdReport report(Analysis... analyses) {
        // The analyses keep the order they are passed in; with none the report holds no analysis,
        // and a null one makes List.of throw NullPointerException.
        TdReport report = new TdReport();
        report.setName("report");
        report.setCreationDate(new Date());
        report.getExecInformations().setExecutionDate(new Date());
        report.getAnalyses().addAll(List.of(analyses));
        return report;
    }

    /** A table with its columns, in the schema sales of the catalog crm, served by the connection crm. */
    static TdTable table(String name, String... columns) {
        // Each call builds its own connection, catalog and schema, so tables from two calls share
        // names but no objects; the catalog owns the schema and lists the connection as a data
        // manager, and the schema owns the table.
        DatabaseConnection connection = new DatabaseConnection();
        connection.setName("crm");
        Catalog catalog = new Catalog();
        catalog.setName("crm");
        catalog.getDataManager().add(connection);
        Schema schema = new Schema();
        schema.setName("sales");
        catalog.getOwnedElement().add(schema);
        TdTable table = new TdTable();
        table.setName(name);
        schema.getOwnedElement().add(table);
        for (String column : columns) {
            TdColumn tdColumn = new TdColumn();
            tdColumn.setName(column);
            table.getOwnedElement().add(tdColumn);
        }
        return table;
    }

    /**
     * index counts the table's owned elements, which table fills only with columns in the order
     * given, so index 0 is the first column name passed.
     */
    static TdColumn column(TdTable table, int index) {
        return (TdColumn) table.getOwnedElement().get(index);
    }

    /**
     * Fills the given indicator in place and returns it so the call can be nested; each call makes
     * its own definition under one category, so two indicators with the same definition name still
     * hold two definition objects, and the count is always 100.
     */
    static <T extends Indicator> T indicator(T indicator, String definitionName, ModelElement element, Long value) {
        IndicatorDefinition definition = new IndicatorDefinition();
        definition.setName(definitionName);
        IndicatorCategory category = new IndicatorCategory();
        category.setLabel("category");
        definition.getCategories().add(category);
        indicator.setIndicatorDefinition(definition);
        indicator.setAnalyzedElement(element);
        indicator.setIntegerValue(value);
        indicator.setCount(100L);
        return indicator;
    }

    /** The rows of the query, each as a list of its column values as text; the analysis's UUID is the parameter ?. */
    static List<List<String>> rows(String sql, Analysis analysis) throws SQLException {
        // Connects to the default HSQL datamart as sa with an empty password, and closes the
        // connection once the rows are read.
        try (Connection c = DriverManager.getConnection(HibernateUtil.HSQL_DEFAULT_URL, "sa", "")) {
            return rows(c, sql, analysis);
        }
    }

    /** The same, read through the connection. */
    static List<List<String>> rows(Connection c, String sql, Analysis analysis) throws SQLException {
        List<List<String>> rows = new ArrayList<>();
        try (PreparedStatement st = c.prepareStatement(sql)) {
            // The analysis is bound only when the SQL contains a question mark, so a query without
            // parameters can pass null for the analysis.
            if (sql.contains("?")) {
                st.setString(1, ResourceHelper.getUUID(analysis));
            }
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // JDBC columns are numbered from 1, and getString gives SQL NULL as a null
                        // entry in the row.
                        row.add(rs.getString(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
