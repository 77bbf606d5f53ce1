/*
 * Checks how table analyses are saved through DatabasePersistence: the values written, how a
 * repeated save of an unchanged analysis keeps its version while a changed one gets a new version,
 * and how an analysis with no execution date is refused without writing anything. tableAnalysis
 * builds the two-indicator fixture, and VALUES and VERSIONS read rows back for one analysis UUID.
 * Datamart.fresh runs once, so all tests share one datamart.
 */
package org.talend.dq.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talend.dq.persistence.Datamart.analysis;
import static org.talend.dq.persistence.Datamart.indicator;
import static org.talend.dq.persistence.Datamart.report;
import static org.talend.dq.persistence.Datamart.rows;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.talend.cwm.relational.TdTable;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.IndicatorParameters;
import org.talend.dataquality.reports.TdReport;
import org.talend.dataquality.rules.WhereRule;
import org.talend.utils.sugars.ReturnCode;

import orgomg.cwm.objectmodel.core.TaggedValue;

/** A table analysis saved to the default HSQL datamart through DatabasePersistence. */
class DatabasePersistenceTest {

    /**
     * Returns one row per saved indicator value, ordered by version first so that rows from later
     * versions come last.
     */
    private static final String VALUES = "SELECT d.IND_LABEL, d.IND_CRITICAL, v.INDV_INT_VALUE, v.INDV_I_THRESH_OK, e.ELT_TABLE_NAME,"
            + " e.ELT_SCHEMA_NAME, o.INO_REGEXP, a.AN_VERSION FROM TDQ_INDICATOR_VALUE v"
            + " JOIN TDQ_ANALYSIS a ON a.AN_PK = v.ANALYSIS_PK JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = v.ELEMENT_PK"
            + " JOIN TDQ_INDICATOR_DEFINITION d ON d.IND_PK = v.INDICATOR_PK JOIN TDQ_INDICATOR_OPTIONS o ON o.INO_PK = v.OPTION_PK"
            + " WHERE a.AN_UUID = ? ORDER BY a.AN_VERSION, d.IND_LABEL";

    /**
     * Returns one row per stored version; the second column is expected FALSE for the current
     * version and TRUE once a later version has replaced it.
     */
    private static final String VERSIONS = "SELECT AN_VERSION, AN_END_DATE < '9999-01-01' FROM TDQ_ANALYSIS WHERE AN_UUID = ?"
            + " ORDER BY AN_VERSION";

    @BeforeAll
    static void datamart() throws Exception {
        Datamart.fresh();
    }

    /**
     * Row Count 100 has no threshold, so its check is expected as U; the valid email rule has
     * criticality 3 and value 80 against a low threshold of 90, so its check is N.
     */
    private static TdReport tableAnalysis(Analysis analysis) {
        TdTable table = Datamart.table("customer");
        analysis.getContext().getAnalysedElements().add(table);
        analysis.getResults().getIndicators().add(indicator(new Indicator(), "Row Count", table, 100L));
        WhereRule rule = new WhereRule();
        rule.setName("valid email");
        rule.setCriticalityLevel(3);
        Indicator ruleIndicator = indicator(new Indicator(), "valid email", table, 80L);
        ruleIndicator.setIndicatorDefinition(rule);
        ruleIndicator.setParameters(new IndicatorParameters());
        ruleIndicator.getParameters().setIndicatorThreshold("90", "");
        analysis.getResults().getIndicators().add(ruleIndicator);
        return report(analysis);
    }

    @Test
    void savesTableAnalysisValues() throws Exception {
        Analysis analysis = analysis(AnalysisType.TABLE);
        ReturnCode rc = new DatabasePersistence().persist(tableAnalysis(analysis), "Default");
        assertTrue(rc.isOk(), rc.getMessage());
        assertEquals(List.of(List.of("Row Count", "0", "100", "U", "customer", "sales", "NULL TALEND", "0"),
                List.of("valid email", "3", "80", "N", "customer", "sales", "NULL TALEND", "0")), rows(VALUES, analysis));
    }

    @Test
    void reusesUnchangedAnalysisAndVersionsChangedOne() throws Exception {
        Analysis analysis = analysis(AnalysisType.TABLE);
        TdReport report = tableAnalysis(analysis);
        assertTrue(new DatabasePersistence().persist(report, "Default").isOk());
        // Saving the unchanged report again keeps a single open version 0, but its two values are
        // written again: four value rows, all on one analyzed element.
        assertTrue(new DatabasePersistence().persist(report, "Default").isOk());
        assertEquals(List.of(List.of("0", "FALSE")), rows(VERSIONS, analysis));
        assertEquals(4, rows(VALUES, analysis).size());
        assertEquals(1, rows("SELECT DISTINCT ELEMENT_PK FROM TDQ_INDICATOR_VALUE v JOIN TDQ_ANALYSIS a"
                + " ON a.AN_PK = v.ANALYSIS_PK WHERE a.AN_UUID = ?", analysis).size());

        // A new tagged value changes the analysis, so the next save closes version 0 and adds
        // version 1.
        analysis.getTaggedValue().add(new TaggedValue("purpose", "changed"));
        assertTrue(new DatabasePersistence().persist(report, "Default").isOk());
        assertEquals(List.of(List.of("0", "TRUE"), List.of("1", "FALSE")), rows(VERSIONS, analysis));
        List<List<String>> values = rows(VALUES, analysis);
        // Rows are ordered by version, so indices 4 and 5 are the two values of the new save and
        // carry version 1 in column 7.
        assertEquals(List.of("1", "1"), List.of(values.get(4).get(7), values.get(5).get(7)));
    }

    @Test
    void refusesAnalysisNeverRun() throws Exception {
        Analysis analysis = analysis(AnalysisType.TABLE);
        TdReport report = tableAnalysis(analysis);
        analysis.getResults().getResultMetadata().setExecutionDate(null);
        // Counts value rows across the whole shared datamart; the refused save must leave that
        // count and this analysis's versions unchanged.
        int before = rows("SELECT * FROM TDQ_INDICATOR_VALUE", null).size();
        ReturnCode rc = new DatabasePersistence().persist(report, "Default");
        assertFalse(rc.isOk());
        assertEquals(Messages.getString("DatabasePersistence.analysisNotExecuted", analysis.getName()), rc.getMessage());
        assertEquals(0, rows(VERSIONS, analysis).size());
        assertEquals(before, rows("SELECT * FROM TDQ_INDICATOR_VALUE", null).size());
    }
}
