/*
 * Saves one report per test through DatabasePersistence under the name "Default", then reads the
 * stored rows back with SQL joins and compares them with expected lists of strings. Each test
 * builds its model with the Datamart helpers (table, column, indicator, analysis, report), saves
 * it with save, and queries with rows; most queries filter on AN_UUID, using the analysis passed
 * to rows. Datamart.fresh runs once for the class, so every test writes to the same datamart, and
 * the UUID filters keep one test's rows apart from another's.
 */
package org.talend.dq.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.talend.dq.persistence.Datamart.analysis;
import static org.talend.dq.persistence.Datamart.column;
import static org.talend.dq.persistence.Datamart.indicator;
import static org.talend.dq.persistence.Datamart.report;
import static org.talend.dq.persistence.Datamart.rows;
import static org.talend.dq.persistence.Datamart.table;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.talend.cwm.relational.TdTable;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.indicators.DataminingType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.IndicatorParameters;
import org.talend.dataquality.indicators.IndicatorValueType;
import org.talend.dataquality.indicators.RegexpMatchingIndicator;
import org.talend.dataquality.indicators.TextParameters;
import org.talend.dataquality.indicators.ValueIndicator;
import org.talend.dataquality.indicators.columnset.AllMatchIndicator;
import org.talend.dataquality.indicators.columnset.ColumnDependencyIndicator;
import org.talend.dataquality.indicators.columnset.ColumnsCompareIndicator;
import org.talend.dataquality.indicators.columnset.RecordMatchingIndicator;
import org.talend.dataquality.indicators.schema.CatalogIndicator;
import org.talend.dataquality.indicators.schema.ConnectionIndicator;
import org.talend.dataquality.indicators.schema.SchemaIndicator;
import org.talend.dataquality.indicators.schema.TableIndicator;
import org.talend.dataquality.indicators.schema.ViewIndicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.dataquality.rules.AlgorithmDefinition;
import org.talend.dataquality.rules.BlockKeyDefinition;
import org.talend.dataquality.rules.MatchKeyDefinition;
import org.talend.dataquality.rules.MatchRule;
import org.talend.dataquality.rules.MatchRuleDefinition;
import org.talend.utils.sugars.ReturnCode;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Each analysis type saved through DatabasePersistence to the default HSQL datamart. */
class AnalysisTypesTest {

    @BeforeAll
    static void datamart() throws Exception {
        Datamart.fresh();
    }

    /**
     * Fails the test, using the persistence message as the assertion text, whenever the returned
     * code is not ok, so a failed save stops a test before its queries run.
     */
    private static void save(TdReport report) {
        ReturnCode rc = new DatabasePersistence().persist(report, "Default");
        assertTrue(rc.isOk(), rc.getMessage());
    }

    @Test
    void columnAnalysesLinkValuesToColumnsAndFoundValues() throws Exception {
        // One table customer with a single column city; column(table, 0) below is that city column
        // in every indicator.
        TdTable table = table("customer", "city");
        Analysis columnAnalysis = analysis(AnalysisType.COLUMN);
        Analysis multipleAnalysis = analysis(AnalysisType.MULTIPLE_COLUMN);
        // Both analyses get the same two indicators on the same column, so their stored rows must
        // match and Mode's value Paris must be shared between them.
        for (Analysis analysis : List.of(columnAnalysis, multipleAnalysis)) {
            analysis.getResults().getIndicators().add(indicator(new Indicator(), "Null Count", column(table, 0), 3L));
            // Mode is built with no count and carries the value Paris; ColumnAnaPersistenceHandler
            // links its value row to a TDQ_VALUES row holding that string.
            ValueIndicator mode = indicator(new ValueIndicator(), "Mode", column(table, 0), null);
            mode.setValue("Paris");
            analysis.getResults().getIndicators().add(mode);
        }
        // Average goes only into the column analysis: a real value with data thresholds 0 to 40,
        // so 42.5 lies above the high bound.
        Indicator average = indicator(new Indicator(), "Average", column(table, 0), null);
        average.setRealValue(42.5);
        average.setValueType(IndicatorValueType.REAL_VALUE);
        average.setDataminingType(DataminingType.INTERVAL);
        average.setParameters(new IndicatorParameters());
        average.getParameters().setDataThreshold("0", "40");
        average.getParameters().setTextParameter(new TextParameters());
        average.getParameters().getTextParameter().setUseNulls(true);
        columnAnalysis.getResults().getIndicators().add(average);
        save(report(columnAnalysis, multipleAnalysis));
        // Inner joins on analysis, element, definition and value mean each expected row needs a
        // value link; Null Count, which is not a value indicator, shows the stored N/A (TDQ)
        // string.
        String sql = "SELECT e.ELT_TABLE_NAME, e.ELT_COLUMN_NAME, d.IND_LABEL, v.INDV_INT_VALUE, s.VAL_STRING"
                + " FROM TDQ_INDICATOR_VALUE v JOIN TDQ_ANALYSIS a ON a.AN_PK = v.ANALYSIS_PK"
                + " JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = v.ELEMENT_PK JOIN TDQ_INDICATOR_DEFINITION d ON d.IND_PK = v.INDICATOR_PK"
                + " JOIN TDQ_VALUES s ON s.VAL_PK = v.VALUE_PK WHERE a.AN_UUID = ? ORDER BY d.IND_LABEL";
        // Ordered by label, Mode sorts before Null Count; Mode, saved with no count, is expected
        // with -1 as its integer value.
        List<List<String>> expected = List.of(List.of("customer", "city", "Mode", "-1", "Paris"),
                List.of("customer", "city", "Null Count", "3", "N/A (TDQ)"));
        // The column analysis has three rows ordered Average, Mode, Null Count, so subList(1, 3)
        // drops Average and leaves the rows it shares with the multiple column analysis.
        assertEquals(expected, rows(sql, columnAnalysis).subList(1, 3));
        assertEquals(expected, rows(sql, multipleAnalysis));
        // Average's row: real value 42.5, type R, Interval, thresholds 0 and 40, and N in the
        // threshold check because 42.5 exceeds 40; its options show Y for counting nulls, as
        // setUseNulls(true) asks. The INDV_REAL_VALUE > 0 filter leaves only this row.
        assertEquals(List.of(List.of("Average", "42.5E0", "R", "Interval", "0", "40", "N", "Y", "Y", "N")),
                rows("SELECT d.IND_LABEL, v.INDV_REAL_VALUE, v.INDV_VALUE_TYPE_INDICATOR, v.IND_TYPE, v.INDV_D_THRESH_LOW,"
                        + " v.INDV_D_THRESH_HI, v.INDV_D_THRESH_OK, o.INO_CASE_SENSITIVE, o.INO_COUNT_NULLS, o.INO_COUNT_BLANKS"
                        + " FROM TDQ_INDICATOR_VALUE v JOIN TDQ_ANALYSIS a ON a.AN_PK = v.ANALYSIS_PK"
                        + " JOIN TDQ_INDICATOR_DEFINITION d ON d.IND_PK = v.INDICATOR_PK"
                        + " JOIN TDQ_INDICATOR_OPTIONS o ON o.INO_PK = v.OPTION_PK WHERE a.AN_UUID = ? AND v.INDV_REAL_VALUE > 0",
                        columnAnalysis));
        // No UUID filter here: exactly one Paris value row is expected across both analyses, so
        // the second analysis reuses the first row instead of adding another.
        assertEquals(1, rows("SELECT * FROM TDQ_VALUES WHERE VAL_STRING = 'Paris'", null).size());
    }

    @Test
    void comparisonAndDependencyLandAsMatchValuesWithTheirColumnPairs() throws Exception {
        // Two tables whose columns pair up by position below: customer.id with order.customer_id,
        // and city with city.
        TdTable tableA = table("customer", "id", "city");
        TdTable tableB = table("order", "customer_id", "city");
        Analysis comparison = analysis(AnalysisType.COLUMNS_COMPARISON);
        ColumnsCompareIndicator compare = indicator(new ColumnsCompareIndicator(), "Columns Comparison", tableA, null);
        compare.getColumnSetA().addAll(List.of(column(tableA, 0), column(tableA, 1)));
        compare.getColumnSetB().addAll(List.of(column(tableB, 0), column(tableB, 1)));
        // Matching 30 and not matching 10 go with the expected match percent 0.75, which equals 30
        // / (30 + 10).
        compare.setMatchingValueCount(30L);
        compare.setNotMatchingValueCount(10L);
        comparison.getResults().getIndicators().add(compare);
        Analysis dependency = analysis(AnalysisType.TABLE_FUNCTIONAL_DEPENDENCY);
        ColumnDependencyIndicator depend = indicator(new ColumnDependencyIndicator(), "Functional Dependency", tableA, null);
        // Both columns of the dependency come from customer, so its stored table A and table B are
        // both customer.
        depend.setColumnA(column(tableA, 0));
        depend.setColumnB(column(tableA, 1));
        // ACount 50, distinct ACount 20 and factor 0.9 are expected in the row count, match count
        // and match percent columns of the same match value table the comparison uses.
        depend.setACount(50L);
        depend.setDistinctACount(20L);
        depend.setDependencyFactor(0.9);
        dependency.getResults().getIndicators().add(depend);
        save(report(comparison, dependency));

        // Joins each match value row to its two tables through TABLE_A_PK and TABLE_B_PK.
        String values = "SELECT ta.ELT_TABLE_NAME, tb.ELT_TABLE_NAME, m.INDV_ROW_COUNT, m.INDV_MATCH_COUNT, m.INDV_MATCH_PERCENT"
                + " FROM TDQ_MATCH_INDVALUE m JOIN TDQ_ANALYSIS a ON a.AN_PK = m.ANALYSIS_PK"
                + " JOIN TDQ_ANALYZED_ELEMENT ta ON ta.ELT_PK = m.TABLE_A_PK JOIN TDQ_ANALYZED_ELEMENT tb ON tb.ELT_PK = m.TABLE_B_PK"
                + " WHERE a.AN_UUID = ?";
        // Each TDQ_ANALYZED_SET row pairs a column A with a column B for one match value row;
        // ordering by the column A name puts city before id.
        String pairs = "SELECT ca.ELT_COLUMN_NAME, cb.ELT_COLUMN_NAME FROM TDQ_ANALYZED_SET s"
                + " JOIN TDQ_MATCH_INDVALUE m ON m.MATCH_IND_PK = s.MATCH_IND_PK JOIN TDQ_ANALYSIS a ON a.AN_PK = m.ANALYSIS_PK"
                + " JOIN TDQ_ANALYZED_ELEMENT ca ON ca.ELT_PK = s.ELT_A_PK JOIN TDQ_ANALYZED_ELEMENT cb ON cb.ELT_PK = s.ELT_B_PK"
                + " WHERE a.AN_UUID = ? ORDER BY ca.ELT_COLUMN_NAME";
        assertEquals(List.of(List.of("customer", "order", "100", "30", "0.75E0")), rows(values, comparison));
        assertEquals(List.of(List.of("city", "city"), List.of("id", "customer_id")), rows(pairs, comparison));
        assertEquals(List.of(List.of("customer", "customer", "50", "20", "0.9E0")), rows(values, dependency));
        // The dependency stores just one pair: column A id with column B city.
        assertEquals(List.of(List.of("id", "city")), rows(pairs, dependency));
    }

    @Test
    void overviewsLandAsOneRowPerConnectionCatalogSchemaTableAndView() throws Exception {
        // The helper's table sits in a schema inside a catalog, and the connection is the
        // catalog's first data manager, so all four levels come from one model.
        TdTable table = table("customer");
        ModelElement schema = (ModelElement) table.eContainer();
        ModelElement catalog = (ModelElement) schema.eContainer();
        ModelElement connection = ((orgomg.cwm.objectmodel.core.Package) catalog).getDataManager().get(0);
        // Table, schema, catalog and connection indicators nest one inside another; the schema
        // indicator is also used on its own for the schema analysis.
        TableIndicator tableIndicator = indicator(new TableIndicator(), "Table", table, null);
        tableIndicator.setTableName("customer");
        tableIndicator.setRowCount(10);
        tableIndicator.setKeyCount(1);
        tableIndicator.setIndexCount(2);
        SchemaIndicator schemaIndicator = indicator(new SchemaIndicator(), "Schema", schema, null);
        schemaIndicator.setTableCount(1);
        schemaIndicator.setViewCount(2);
        schemaIndicator.setIndexCount(3);
        schemaIndicator.setTriggerCount(4);
        schemaIndicator.setTableRowCount(10);
        schemaIndicator.getTableIndicators().add(tableIndicator);
        CatalogIndicator catalogIndicator = indicator(new CatalogIndicator(), "Catalog", catalog, null);
        catalogIndicator.setSchemaCount(1);
        catalogIndicator.getSchemaIndicators().add(schemaIndicator);
        ConnectionIndicator connectionIndicator = indicator(new ConnectionIndicator(), "Connection", connection, null);
        connectionIndicator.setCatalogCount(1);
        connectionIndicator.getCatalogIndicators().add(catalogIndicator);
        Analysis connectionAnalysis = analysis(AnalysisType.CONNECTION);
        connectionAnalysis.getResults().getIndicators().add(connectionIndicator);
        Analysis schemaAnalysis = analysis(AnalysisType.SCHEMA);
        schemaAnalysis.getResults().getIndicators().add(schemaIndicator);
        // A second catalog indicator with no schema indicators, so CatalogAnaPersistenceHandler
        // writes its table and view rows directly under the catalog; the view indicator is
        // attached to the catalog element itself.
        CatalogIndicator flatCatalog = indicator(new CatalogIndicator(), "Catalog", catalog, null);
        ViewIndicator view = indicator(new ViewIndicator(), "View", catalog, null);
        view.setTableName("recent");
        flatCatalog.getTableIndicators().add(tableIndicator);
        flatCatalog.getViewIndicators().add(view);
        Analysis catalogAnalysis = analysis(AnalysisType.CATALOG);
        catalogAnalysis.getResults().getIndicators().add(flatCatalog);
        save(report(connectionAnalysis, schemaAnalysis, catalogAnalysis));

        // The expected lists rely on TV_PK following the order of saving: first the owning level,
        // then what it contains.
        String sql = "SELECT e.ELT_CONNECTION_NAME, e.ELT_CATALOG_NAME, e.ELT_SCHEMA_NAME, o.TV_NAME, o.TV_CATALOGCOUNT,"
                + " o.TV_SCHEMACOUNT, o.TV_TABLECOUNT, o.TV_VIEWCOUNT, o.TV_KEYCOUNT, o.TV_ROWCOUNT,"
                + " o.TV_INDEXCOUNT, o.TV_TRIGGERCOUNT FROM TDQ_OVERVIEW_INDVALUE o"
                + " JOIN TDQ_ANALYSIS a ON a.AN_PK = o.AN_PK JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = o.ELT_PK"
                + " WHERE a.AN_UUID = ? ORDER BY o.TV_PK";
        // The schema row carries the schema indicator's counts (tables 1, views 2, rows 10,
        // indexes 3, triggers 4) with the marker string as its name; the table row carries
        // customer's keys 1, rows 10 and indexes 2.
        List<String> schemaRow = List.of("crm", "crm", "sales", "NULL TALEND", "0", "0", "1", "2", "0", "10", "3", "4");
        List<String> tableRow = List.of("crm", "crm", "sales", "customer", "0", "0", "1", "0", "1", "10", "2", "0");
        // Connection analysis gives four rows: a connection row with catalog count 1 and no
        // catalog or schema name, a catalog row with schema count 1, then the schema and table
        // rows.
        assertEquals(List.of(List.of("crm", "N/A (TDQ)", "N/A (TDQ)", "NULL TALEND", "1", "0", "0", "0", "0", "0", "0", "0"),
                List.of("crm", "crm", "N/A (TDQ)", "NULL TALEND", "0", "1", "0", "0", "0", "0", "0", "0"), schemaRow, tableRow),
                rows(sql, connectionAnalysis));
        assertEquals(List.of(schemaRow, tableRow), rows(sql, schemaAnalysis));
        // In the catalog analysis the catalog row is all zeros because flatCatalog sets no counts.
        // The table and view rows link to the catalog's own analyzed element, so their schema name
        // is N/A (TDQ) even though customer belongs to schema sales.
        assertEquals(List.of(List.of("crm", "crm", "N/A (TDQ)", "NULL TALEND", "0", "0", "0", "0", "0", "0", "0", "0"),
                List.of("crm", "crm", "N/A (TDQ)", "customer", "0", "0", "1", "0", "1", "10", "2", "0"),
                List.of("crm", "crm", "N/A (TDQ)", "recent", "0", "0", "0", "1", "0", "0", "0", "0")), rows(sql, catalogAnalysis));
    }

    @Test
    void columnSetLandsItsAnalysedSetAndOneValuePerPatternAndAllMatch() throws Exception {
        // Two columns, email and zip, both go into the analysed elements, and each is expected
        // once in TDQ_TABLE_ANALYZED_SET at version 0.
        TdTable table = table("customer", "email", "zip");
        Analysis analysis = analysis(AnalysisType.COLUMN_SET);
        analysis.getContext().getAnalysedElements().addAll(List.of(column(table, 0), column(table, 1)));
        // All Match has count 85 and a low percent threshold of 0.9 with no high bound; its two
        // pattern indicators have counts 90 and 95 on email and zip.
        AllMatchIndicator allMatch = indicator(new AllMatchIndicator(), "All Match", table, 85L);
        allMatch.setParameters(new IndicatorParameters());
        allMatch.getParameters().setIndicatorThresholdInPercent("0.9", "");
        allMatch.getCompositeRegexMatchingIndicators().add(indicator(new RegexpMatchingIndicator(), "email pattern", column(table, 0), 90L));
        allMatch.getCompositeRegexMatchingIndicators().add(indicator(new RegexpMatchingIndicator(), "zip pattern", column(table, 1), 95L));
        analysis.getResults().getIndicators().add(allMatch);
        save(report(analysis));

        assertEquals(List.of(List.of("email", "0"), List.of("zip", "0")), rows("SELECT e.ELT_COLUMN_NAME, s.VERSION"
                + " FROM TDQ_TABLE_ANALYZED_SET s JOIN TDQ_ANALYSIS a ON a.AN_PK = s.AN_PK"
                + " JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = s.ELT_PK WHERE a.AN_UUID = ? ORDER BY 1", analysis));
        // Three set value rows. All Match has no parent and no column, which is why those joins
        // are LEFT JOINs, and it shows threshold 0.9 with N in the check column. Each pattern row
        // names All Match as its parent, its own column and the table customer, with no threshold
        // and U.
        assertEquals(List.of(Arrays.asList("All Match", null, null, "customer", "85", "0", "0.9E0", "N"),
                Arrays.asList("email pattern", "All Match", "email", "customer", "90", "0", null, "U"),
                Arrays.asList("zip pattern", "All Match", "zip", "customer", "95", "0", null, "U")),
                rows("SELECT d.IND_LABEL, p.IND_LABEL, c.ELT_COLUMN_NAME, t.ELT_TABLE_NAME, s.SIV_INT_VALUE, s.VERSION,"
                        + " s.SIV_THRESH_PERC_LOW, s.SIV_THRESH_PERC_OK"
                        + " FROM TDQ_SET_INDVALUE s JOIN TDQ_ANALYSIS a ON a.AN_PK = s.AN_PK"
                        + " JOIN TDQ_INDICATOR_DEFINITION d ON d.IND_PK = s.IND_PK"
                        + " LEFT JOIN TDQ_INDICATOR_DEFINITION p ON p.IND_PK = s.IND_PARENT_PK"
                        + " LEFT JOIN TDQ_ANALYZED_ELEMENT c ON c.ELT_PK = s.ELT_PK"
                        + " JOIN TDQ_ANALYZED_ELEMENT t ON t.ELT_PK = s.TABLE_PK WHERE a.AN_UUID = ? ORDER BY 1", analysis));
    }

    @Test
    void matchLandsVersionedSetValuesGroupsAndKeysReusedWhenUnchanged() throws Exception {
        TdTable table = table("customer", "name", "city");
        Analysis analysis = analysis(AnalysisType.MATCH_ANALYSIS);
        analysis.getContext().getAnalysedElements().add(column(table, 0));
        RecordMatchingIndicator matching = indicator(new RecordMatchingIndicator(), "Record Matching", table, null);
        matching.setSuspectRecordCount(10L);
        matching.setMatchedRecordCount(30L);
        // Group sizes map to group frequencies: 60 groups of one record and 10 groups of three,
        // giving record counts of 1 × 60 = 60 and 3 × 10 = 30.
        matching.getGroupSize2groupFrequency().put(1, 60L);
        matching.getGroupSize2groupFrequency().put(3, 10L);
        // The built-in rules supply the record linkage algorithm, the group quality threshold
        // 0.95, one blocking key on city, and one rule with a JARO_WINKLER key on name at
        // threshold 0.9.
        MatchRuleDefinition rules = new MatchRuleDefinition();
        rules.setRecordLinkageAlgorithm("T_SwooshAlgorithm");
        rules.setMatchGroupQualityThreshold(0.95);
        AlgorithmDefinition none = new AlgorithmDefinition("NON_ALGO", "", null);
        rules.getBlockKeys().add(new BlockKeyDefinition("city", "city", none, new AlgorithmDefinition("EXACT", "", null), none));
        MatchRule rule = new MatchRule("rule 1", 0.8);
        MatchKeyDefinition key = new MatchKeyDefinition();
        key.setName("name");
        key.setColumn("name");
        key.setAlgorithm(new AlgorithmDefinition("JARO_WINKLER", "", null));
        key.setConfidenceWeight(1);
        key.setTokenizationType("NO");
        key.setHandleNull("nullMatchNone");
        key.setThreshold(0.9);
        rule.getMatchKeys().add(key);
        rules.getMatchRules().add(rule);
        matching.setBuiltInMatchRuleDefinition(rules);
        analysis.getResults().getIndicators().add(matching);
        // The same report is saved twice; adding city in between changes the analysed set, so the
        // second save is expected to store version 1 alongside version 0.
        TdReport report = report(analysis);
        save(report);
        analysis.getContext().getAnalysedElements().add(column(table, 1));
        save(report);

        // Version 0 holds only name, and version 1 holds city and name, ordered by version and
        // then by column.
        assertEquals(List.of(List.of("name", "0"), List.of("city", "1"), List.of("name", "1")), rows("SELECT e.ELT_COLUMN_NAME,"
                + " s.VERSION FROM TDQ_TABLE_ANALYZED_SET s JOIN TDQ_ANALYSIS a ON a.AN_PK = s.AN_PK"
                + " JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = s.ELT_PK WHERE a.AN_UUID = ? ORDER BY 2, 1", analysis));
        String values = "SELECT m.VERSION, m.M_ROW_COUNT, m.M_UNIQUE_COUNT, m.M_MATCH_COUNT, g.G_SIZE, g.G_RECORD_COUNT"
                + " FROM TDQ_MATCHING_INDVALUE m JOIN TDQ_ANALYSIS a ON a.AN_PK = m.ANALYSIS_PK"
                + " JOIN TDQ_GROUP_STATISTICS g ON g.M_PK = m.M_PK WHERE a.AN_UUID = ? ORDER BY 1, 5";
        // Each version stores row count 100, equal to 60 unique plus 30 matched plus 10 suspect
        // records, along with unique count 60, match count 30 and the same two group rows.
        assertEquals(List.of(List.of("0", "100", "60", "30", "1", "60"), List.of("0", "100", "60", "30", "3", "30"),
                List.of("1", "100", "60", "30", "1", "60"), List.of("1", "100", "60", "30", "3", "30")), rows(values, analysis));
        // Blocking keys are expected once despite the two saves, so unchanged keys are reused; of
        // the three algorithms given to the block key, only EXACT lands in B_KEY_ALGORITHM.
        assertEquals(List.of(List.of("city", "EXACT")), rows("SELECT B_KEY_NAME, B_KEY_ALGORITHM FROM TDQ_BLOCKING_KEY k"
                + " JOIN TDQ_ANALYSIS a ON a.AN_PK = k.ANALYSIS_PK WHERE a.AN_UUID = ?", analysis));
        // The single matching key row combines the rule name, the key's fields and its threshold
        // 0.9 with the rule set's linkage algorithm and its 0.95 group quality threshold.
        assertEquals(List.of(List.of("rule 1", "name", "JARO_WINKLER", "T_SwooshAlgorithm", "NO", "nullMatchNone", "0.9E0",
                "0.95E0")), rows("SELECT M_KEY_MATCH_RULE_NAME, M_KEY_NAME, M_KEY_MATCHING_FUNCTION, AN_RECORD_LINKAGE_ALGORITHM,"
                + " M_KEY_TOKENIZED_MEASURE, M_KEY_HANDEL_NULL, M_KEY_THRESHOLD, AN_MATCH_THRESHOLD FROM TDQ_MATCHING_KEY k"
                + " JOIN TDQ_ANALYSIS a ON a.AN_PK = k.ANALYSIS_PK WHERE a.AN_UUID = ?", analysis));
    }
}
