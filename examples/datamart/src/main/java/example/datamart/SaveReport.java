/*
 * Builds a report model in memory and saves it to a datamart, then prints every TDQ_ table back.
 * The model is one catalog holding one table and two columns, and the report has three analyses: a
 * table analysis with row-count, rule and average-length indicators, a column analysis with a null
 * count and a mode, and a match analysis. main assembles it through the analysis, category and
 * indicator helpers and copies matching system properties onto the report. It then resolves the
 * datamart and persists under the same "Default" name before printRows reads the rows back over
 * its own connection.
 */
package example.datamart;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.DatamartInfoHelper;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.IndicatorParameters;
import org.talend.dataquality.indicators.IndicatorValueType;
import org.talend.dataquality.indicators.ValueIndicator;
import org.talend.dataquality.indicators.columnset.RecordMatchingIndicator;
import org.talend.dataquality.indicators.definition.IndicatorCategory;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;
import org.talend.dataquality.reports.TdReport;
import org.talend.dataquality.rules.AlgorithmDefinition;
import org.talend.dataquality.rules.BlockKeyDefinition;
import org.talend.dataquality.rules.MatchKeyDefinition;
import org.talend.dataquality.rules.MatchRule;
import org.talend.dataquality.rules.MatchRuleDefinition;
import org.talend.dataquality.rules.WhereRule;
import org.talend.dq.persistence.DatabasePersistence;
import org.talend.utils.sugars.ReturnCode;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.TaggedValue;
import orgomg.cwm.resource.relational.Catalog;

/**
 * The host's part: a report with a table, a column and a match analysis, as the host's model holds them after a run,
 * saved to the default HSQL datamart (under java.io.tmpdir/TDQ_reporting_db), or to the one that the system properties
 * datamart.* name (the report's datamart settings); then the rows of each TDQ_ table are printed.
 */
public final class SaveReport {

    private SaveReport() {
    }

    public static void main(String[] args) throws Exception {
        // One Date serves as creation and execution date of every analysis and of the report, so
        // all saved rows share the same run time.
        Date now = new Date();
        DatabaseConnection connection = new DatabaseConnection();
        connection.setName("crm"); //$NON-NLS-1$
        connection.setURL("jdbc:mysql://localhost:3306/crm"); //$NON-NLS-1$
        Catalog catalog = new Catalog();
        catalog.setName("crm"); //$NON-NLS-1$
        // The model is linked only through these containment lists: the catalog holds the
        // connection and the table, and the table holds its columns.
        catalog.getDataManager().add(connection);
        TdTable table = new TdTable();
        table.setName("customer"); //$NON-NLS-1$
        catalog.getOwnedElement().add(table);
        TdColumn email = new TdColumn();
        email.setName("email"); //$NON-NLS-1$
        email.setLength(120);
        table.getOwnedElement().add(email);

        Analysis analysis = analysis("customer table", AnalysisType.TABLE, now, table); //$NON-NLS-1$
        analysis.getTaggedValue().add(new TaggedValue("author", "dq@example.org")); //$NON-NLS-1$ //$NON-NLS-2$

        IndicatorDefinition rowCount = new IndicatorDefinition();
        rowCount.setName("Row Count"); //$NON-NLS-1$
        rowCount.getCategories().add(category("Simple Statistics")); //$NON-NLS-1$
        // The row-count result is 1000 out of a count of 1000.
        analysis.getResults().getIndicators().add(indicator("row count", rowCount, table, 1000L, 1000L)); //$NON-NLS-1$

        WhereRule validEmail = new WhereRule();
        validEmail.setName("valid email"); //$NON-NLS-1$
        validEmail.setCriticalityLevel(2);
        validEmail.getCategories().add(category("Business Rules")); //$NON-NLS-1$
        // The rule indicator passes 950 of 1000 rows. Its parameters are set first because the
        // next line reads them back through getParameters, with "900" as the lower threshold and
        // an empty upper one.
        Indicator rule = indicator("valid email", validEmail, table, 950L, 1000L); //$NON-NLS-1$
        rule.setParameters(new IndicatorParameters());
        rule.getParameters().setIndicatorThreshold("900", ""); //$NON-NLS-1$ //$NON-NLS-2$
        analysis.getResults().getIndicators().add(rule);
        IndicatorDefinition averageLength = new IndicatorDefinition();
        averageLength.setName("Average Length"); //$NON-NLS-1$
        averageLength.getCategories().add(category("Text Statistics")); //$NON-NLS-1$
        // The integer value is null because this result is the real value 24.5, marked REAL_VALUE;
        // its data threshold runs from 5 to 100.
        Indicator average = indicator("average email length", averageLength, table, null, 1000L); //$NON-NLS-1$
        average.setRealValue(24.5);
        average.setValueType(IndicatorValueType.REAL_VALUE);
        average.setParameters(new IndicatorParameters());
        average.getParameters().setDataThreshold("5", "100"); //$NON-NLS-1$ //$NON-NLS-2$
        analysis.getResults().getIndicators().add(average);

        // a column analysis of the e-mail column: its null count and its most frequent value
        Analysis columnAnalysis = analysis("customer email", AnalysisType.COLUMN, now, email);
        IndicatorDefinition nullCount = new IndicatorDefinition();
        nullCount.setName("Null Count"); //$NON-NLS-1$
        nullCount.getCategories().add(category("Simple Statistics")); //$NON-NLS-1$
        columnAnalysis.getResults().getIndicators().add(indicator("null count", nullCount, email, 12L, 1000L)); //$NON-NLS-1$
        IndicatorDefinition modeDefinition = new IndicatorDefinition();
        modeDefinition.setName("Mode"); //$NON-NLS-1$
        modeDefinition.getCategories().add(category("Advanced Statistics")); //$NON-NLS-1$
        // The mode's result is a string value rather than a count, so it is built as a
        // ValueIndicator directly instead of through indicator().
        ValueIndicator mode = new ValueIndicator();
        mode.setName("mode"); //$NON-NLS-1$
        mode.setIndicatorDefinition(modeDefinition);
        mode.setAnalyzedElement(email);
        mode.setValue("info@example.org"); //$NON-NLS-1$
        columnAnalysis.getResults().getIndicators().add(mode);

        // a match analysis of the customer names, blocked by e-mail domain
        TdColumn name = new TdColumn();
        // The name column joins the same table after the table analysis was built, so the table
        // ends up owning both email and name.
        name.setName("name"); //$NON-NLS-1$
        table.getOwnedElement().add(name);
        Analysis matchAnalysis = analysis("customer duplicates", AnalysisType.MATCH_ANALYSIS, now, name);
        RecordMatchingIndicator matching = new RecordMatchingIndicator();
        IndicatorDefinition matchDefinition = new IndicatorDefinition();
        matchDefinition.setName("Record Matching"); //$NON-NLS-1$
        matching.setIndicatorDefinition(matchDefinition);
        // The match result covers 1000 records, 90 matched and 20 suspect; the map below keys
        // group size to the number of groups of that size.
        matching.setCount(1000L);
        matching.setMatchedRecordCount(90L);
        matching.setSuspectRecordCount(20L);
        matching.getGroupSize2groupFrequency().put(1, 890L);
        matching.getGroupSize2groupFrequency().put(2, 45L);
        MatchRuleDefinition rules = new MatchRuleDefinition();
        // A NON_ALGO definition without parameters fills the two outer algorithm slots of the
        // block key. The key is named domain, reads the email column, and uses SUBSTR with "@"
        // between those slots.
        AlgorithmDefinition none = new AlgorithmDefinition("NON_ALGO", "", null); //$NON-NLS-1$ //$NON-NLS-2$
        rules.getBlockKeys().add(new BlockKeyDefinition("domain", "email", none, //$NON-NLS-1$ //$NON-NLS-2$
                new AlgorithmDefinition("SUBSTR", "@", null), none)); //$NON-NLS-1$ //$NON-NLS-2$
        // One match rule, "names", with the value 0.85; its single key compares the name column
        // with JARO_WINKLER at confidence weight 1.
        MatchRule rule1 = new MatchRule("names", 0.85); //$NON-NLS-1$
        MatchKeyDefinition key = new MatchKeyDefinition();
        key.setName("name"); //$NON-NLS-1$
        key.setColumn("name"); //$NON-NLS-1$
        key.setAlgorithm(new AlgorithmDefinition("JARO_WINKLER", "", null)); //$NON-NLS-1$ //$NON-NLS-2$
        key.setConfidenceWeight(1);
        rule1.getMatchKeys().add(key);
        rules.getMatchRules().add(rule1);
        matching.setBuiltInMatchRuleDefinition(rules);
        matchAnalysis.getResults().getIndicators().add(matching);

        TdReport report = new TdReport();
        report.setName("customer quality"); //$NON-NLS-1$
        report.setCreationDate(now);
        report.getExecInformations().setExecutionDate(now);
        report.getExecInformations().setExecutionDuration(600);
        report.getAnalyses().add(analysis);
        report.getAnalyses().add(columnAnalysis);
        report.getAnalyses().add(matchAnalysis);
        // Every system property whose name starts with DatamartInfo.TAG_PREFIX is copied onto the
        // report as a tagged value. This has to happen before createReportDbInfo, which receives
        // the report.
        for (String setting : System.getProperties().stringPropertyNames()) {
            if (setting.startsWith(DatamartInfo.TAG_PREFIX)) {
                report.getTaggedValue().add(new TaggedValue(setting, System.getProperty(setting)));
            }
        }

        // the host makes sure the datamart exists before saving a report into it
        DatamartInfo datamart = DatamartInfoHelper.createReportDbInfo(report, "Default"); //$NON-NLS-1$
        // Only the message of the returned code is printed; its status is not checked, so saving
        // goes ahead whatever it says.
        System.out.println("Datamart " + datamart.getUrl() + ": " + DatamartInfoHelper.getVersion(datamart, true).getMessage()); //$NON-NLS-1$ //$NON-NLS-2$

        // persist gets the same "Default" name the datamart was resolved with. Its ReturnCode is
        // printed rather than raised, so a failed save still leads to the table dump.
        ReturnCode rc = new DatabasePersistence().persist(report, "Default"); //$NON-NLS-1$
        System.out.println("Saved: " + rc.isOk() + (rc.getMessage() == null ? "" : " " + rc.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        printRows(datamart);
    }

    /**
     * Creates an analysis of one element with the given type, using run as both its creation and
     * execution date and a fixed execution duration of 300.
     */
    private static Analysis analysis(String name, AnalysisType type, Date run, ModelElement element) {
        Analysis analysis = new Analysis();
        analysis.setName(name);
        analysis.setCreationDate(run);
        analysis.getParameters().setAnalysisType(type);
        analysis.getContext().getAnalysedElements().add(element);
        analysis.getResults().getResultMetadata().setExecutionDate(run);
        analysis.getResults().getResultMetadata().setExecutionDuration(300);
        return analysis;
    }

    /**
     * The one label string is used as both the name and the label of the category.
     */
    private static IndicatorCategory category(String label) {
        IndicatorCategory category = new IndicatorCategory();
        category.setName(label);
        category.setLabel(label);
        return category;
    }

    /**
     * value may be null, as for the average-length indicator whose result is real; count is the
     * number of rows the result is measured over.
     */
    private static Indicator indicator(String name, IndicatorDefinition definition, ModelElement element, Long value, Long count) {
        Indicator indicator = new Indicator();
        indicator.setName(name);
        indicator.setIndicatorDefinition(definition);
        indicator.setAnalyzedElement(element);
        indicator.setIntegerValue(value);
        indicator.setCount(count);
        return indicator;
    }

    /** The rows of each TDQ_ table (the calendar and the day minutes counted only). */
    private static void printRows(DatamartInfo datamart) throws Exception {
        // One statement serves every table query and the final SHUTDOWN. The table list comes from
        // the connection metadata, not from this statement, so running queries on it leaves that
        // list open.
        try (Connection c = DatamartInfoHelper.createConnection(datamart); Statement st = c.createStatement()) {
            try (ResultSet tables = c.getMetaData().getTables(null, c.getSchema(), "%", new String[] { "TABLE" })) { //$NON-NLS-1$ //$NON-NLS-2$
                while (tables.next()) {
                    // Names are upper-cased before the prefix test, so tables the database reports
                    // in lower case still match TDQ_.
                    String table = tables.getString("TABLE_NAME").toUpperCase(); //$NON-NLS-1$
                    if (table.startsWith("TDQ_")) { //$NON-NLS-1$
                        try (ResultSet rs = st.executeQuery("SELECT * FROM " + table)) { //$NON-NLS-1$
                            print(table, rs, table.equals("TDQ_CALENDAR") || table.equals("TDQ_DAY_TIME")); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
            }
            // The HSQL database is closed by SQL before the connection closes; other datamart
            // kinds are left running.
            if (DatamartUtils.isHsql(datamart)) {
                st.execute("SHUTDOWN"); //$NON-NLS-1$
            }
        }
    }

    /**
     * Rows go into a buffer first, so the printed header carries the total count before them.
     * Columns are read 1-based and written as NAME=value separated by commas; a null cell appears
     * as the text null.
     */
    private static void print(String table, ResultSet rs, boolean countOnly) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuilder rows = new StringBuilder();
        int count = 0;
        while (rs.next()) {
            count++;
            if (!countOnly) {
                rows.append("  "); //$NON-NLS-1$
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    rows.append(i > 1 ? ", " : "").append(md.getColumnName(i)).append('=').append(rs.getString(i)); //$NON-NLS-1$ //$NON-NLS-2$
                }
                rows.append('\n');
            }
        }
        System.out.print(table + ": " + count + " rows\n" + rows); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
