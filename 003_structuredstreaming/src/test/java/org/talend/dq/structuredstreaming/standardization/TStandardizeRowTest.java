package org.talend.dq.structuredstreaming.standardization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.talend.dataquality.parser.util.GrammarEngine;
import org.talend.dataquality.parser.util.RecognitionError;

/**
 * Unit tests for {@link ImmutableTStandardizeRow}.
 * 
 * <p>Covers:<ul>
 *   <li>Core processing: normalize/standardize enabled, disabled, null input.
 *   <li>Output-routing logic: successful rows go to the main output, parse errors to the reject flow.
 *   <li>Output-schema validation.
 * </ul>
 *
 * All tests construct a real {@link SparkSession} running in local mode.
 *
 * <p>The {@link GrammarEngine} is replaced by a serializable Mockito mock whose
 * {@code parseOnly}, {@code normalize} and {@code standardize} methods are stubbed;
 * {@code parseOnly} reports success or failure through {@link RecognitionError}.
 *
 * <p><strong>Serialization strategy.</strong> Each {@link TStandardizeRow.EngineFactory} lambda
 * constructs and fully wires its own mock engine rather than capturing outer-class instance fields,
 * and the factory type is {@link Serializable}, so it can be shipped to
 * {@code mapPartitions}. The mocks are created with {@code Mockito.withSettings().serializable()}.
 */
class TStandardizeRowTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        spark = SparkSession.builder()
                .appName("TStandardizeRowTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")  // keep test data in one partition
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /**
     * Builds a DataFrame from a list of string values using a single String column
     * named {@code "name"}.
     */
    private Dataset<Row> createDataset(String... values) {
        // A single nullable string column named "name", matching the column name passed to of(...)
        // in every test.
        StructType schema = new StructType().add("name", DataTypes.StringType);
        List<Row> rows = new ArrayList<>();
        for (String v : values) {
            rows.add(RowFactory.create(v));
        }
        return spark.createDataFrame(rows, schema);
    }

    /**
     * Returns a {@link TStandardizeRow.EngineFactory} whose mock engine records a clean parse
     * for every row and returns deterministic transform output. Each invocation of the factory
     * creates a fresh mock instance, making it independent of any test instance and
     * safe to use from {@code mapPartitions}.
     *
     * @param normalizeResult    the value returned by {@code engine.normalize()}; {@code engine.standardize()}
     *                           returns it wrapped in {@code <std>} tags
     */
    private static TStandardizeRow.EngineFactory successFactory(String normalizeResult) {
        // Spark ships the factory to mapPartitions tasks. The method is static, so no test
        // instance is captured.
        return () -> {
            // A new mock is built on every factory call, so each partition or recomputation gets
            // its own engine and no stub state is shared.
            GrammarEngine engine = mock(GrammarEngine.class, Mockito.withSettings().serializable());
            try {
                // RecognitionError is reached through static calls, so its state outlives a single
                // row. Resetting it on every successful parse keeps an earlier error from leaking
                // into the next row.
                doAnswer(inv -> { RecognitionError.reset(); return null; })
                        .when(engine).parseOnly(any());
            } catch (RecognitionException e) {
                // The try block is needed only because parseOnly declares the checked
                // RecognitionException; the stubbed call never throws it.
                throw new RuntimeException(e);   // unreachable in a stub
            }
            when(engine.normalize(anyBoolean())).thenReturn(normalizeResult);
            // The standardize output differs from the normalize output. For example, "<parsed>John
            // Smith</parsed>" becomes "<std><parsed>John Smith</parsed></std>", so the two columns
            // cannot be confused.
            when(engine.standardize(anyBoolean())).thenReturn("<std>" + normalizeResult + "</std>");
            return engine;
        };
    }

    /**
     * Returns a {@link TStandardizeRow.EngineFactory} whose mock engine records a recognition
     * <em>error</em> for every row via {@link RecognitionError#set(boolean, String)}.
     * Each invocation of the factory produces a fresh, independent mock instance, making 
     * it safe to call from {@code mapPartitions} on a Spark cluster.
     *
     * @param errorMessage  the message that will be retrievable from {@link RecognitionError}
     */
    private static TStandardizeRow.EngineFactory errorFactory(String errorMessage) {
        return () -> {
            GrammarEngine engine = mock(GrammarEngine.class, Mockito.withSettings().serializable());
            try {
                // The failure is reported through RecognitionError rather than thrown, so the code
                // under test must check RecognitionError after parseOnly returns.
                doAnswer(inv -> { RecognitionError.set(false, errorMessage); return null; })
                    .when(engine).parseOnly(any());
                // normalize/standardize are left unstubbed on the error path.
                return engine;
            } catch (RecognitionException e) {
                throw new RuntimeException(e);   // unreachable in a stub
            }
        };
    }

    // =========================================================================
    // Output-schema validation
    // =========================================================================

    /**
     * The processed DataFrame returned by {@code processedDataset()} must contain
     * the columns {@code NORMALIZED_FIELD}, {@code STANDARDIZED_FIELD}, and {@code __error_message__}.
     */
    @Test
    void processedDatasetShouldAppendThreeColumns() {
        Dataset<Row> input = createDataset("John Smith");

        // processedDataset is the pre-routing view. It carries STANDARDIZED_FIELD and
        // __error_message__ even with the default bStandardized=false, while getResult drops them.
        Dataset<Row> processed = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>John Smith</parsed>"))
                .processedDataset();

        StructType schema = processed.schema();
        assertTrue(schema.getFieldIndex("NORMALIZED_FIELD").isDefined());
        assertTrue(schema.getFieldIndex("STANDARDIZED_FIELD").isDefined());
        assertTrue(schema.getFieldIndex("__error_message__").isDefined());
    }

    // =========================================================================
    // Null / empty input rows
    // =========================================================================

    /**
     * Rows whose input value is {@code null} must be silently dropped from both
     * outputs. They must not reach the reject flow either.
     */
    @Test
    void nullInputValueShouldBeDroppedFromBothOutputs() {
        // The cast is needed: a bare null would be taken as a null varargs array, and the loop in
        // createDataset would throw. The cast passes one null element instead.
        Dataset<Row> input = createDataset((String) null);

        Dataset<Row> result = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>value</parsed>"))
                .getResult();

        // A second, independent Dataframe is built for the reject side; the two outputs share no
        // state.
        Dataset<Row> rejected = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>value</parsed>"))
                .getRejectedRows();

        // Both counts must be zero. A null input is neither a success nor a parse error.
        assertEquals(0L, result.count());
        assertEquals(0L, rejected.count());
    }

    // =========================================================================
    // Main output – success path
    // =========================================================================

    /**
     * When the parser does not report any error the normalized value must be
     * placed in {@code NORMALIZED_FIELD} and the error-message column must not
     * appear in the main output.
     */
    @Test
    void successfulParseShouldProduceNormalizedColumn() {
        Dataset<Row> input = createDataset("John Smith");

        Dataset<Row> result = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>John Smith</parsed>"))
                .getResult();

        assertEquals(1L, result.count());

        Row row = result.first();
        assertEquals("<parsed>John Smith</parsed>", row.getAs("NORMALIZED_FIELD"));
        
        // The main output must not expose the internal __error_message__ column.
        assertFalse(result.schema().fieldNames().length > 0
                && Arrays.asList(result.schema().fieldNames()).contains("__error_message__"),
                    "error_message column should not appear in main output");
    }

    /**
     * When {@code bStandardized} is {@code false} (the default), the
     * {@code STANDARDIZED_FIELD} column must be absent from the output
     * dataset.
     */
    @Test
    void successfulParseShouldNotIncludeStandardizedColumnByDefault() {
        Dataset<Row> input = createDataset("John Smith");

        Dataset<Row> result = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>John Smith</parsed>"))
                .getResult();
             
        assertFalse(Arrays.asList(result.schema().fieldNames()).contains("STANDARDIZED_FIELD"),
                "STANDARDIZED_FIELD should not appear when bStandardized=false");
    }

    /**
     * When {@code bStandardized} is {@code true} the {@code STANDARDIZED_FIELD}
     * column must appear in the main output and be populated.
     */
    @Test
    void standardizedColumnShouldAppearWhenBStandardizedIsTrue() {
        Dataset<Row> input = createDataset("John Smith");

        Dataset<Row> result = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", successFactory("<parsed>John Smith</parsed>"))
                .withBStandardized(true)
                .getResult();

        assertTrue(Arrays.asList(result.schema().fieldNames()).contains("STANDARDIZED_FIELD"),
                "STANDARDIZED_FIELD should appear when bStandardized=true");

        Row row = result.first();
        assertNotNull(row.getAs("STANDARDIZED_FIELD"));
    }

    // =========================================================================
    // Reject output – error path
    // =========================================================================

    /**
     * When the parser reports an error the row must appear in the reject flow with an
     * {@code error_message} column describing the problem.
     */
    @Test
    void parseErrorShouldProduceRejectedRow() {
        Dataset<Row> input = createDataset("???");

        Dataset<Row> rejected = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", errorFactory("unexpected token"))
                .getRejectedRows();

        assertEquals(1L, rejected.count());
        Row row = rejected.first();
        // In the reject flow the error text appears under error_message, not under the internal
        // __error_message__ name.
        assertEquals("unexpected token", row.getAs("error_message"));
    }

    /**
     * When the parser reports an error the row must <em>not</em> appear in the
     * main output.
     */
    @Test
    void parseErrorShouldNotProduceMainRow() {
        Dataset<Row> input = createDataset("???");

        Dataset<Row> result = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", errorFactory("unexpected token"))
                .getResult();

        assertEquals(0L, result.count());
    }

    /**
     * The reject dataset must carry {@code NORMALIZED_FIELD} ({@code null} on an error row),
     * and no {@code STANDARDIZED_FIELD} when {@code bStandardized} is {@code false}.
     */
    @Test
    void rejectedRowShouldContainNormalizedColumnAsNull() {
        Dataset<Row> input = createDataset("???");

        Dataset<Row> rejected = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", errorFactory("error"))
                .getRejectedRows();

        List<String> cols = Arrays.asList(rejected.schema().fieldNames());
        assertTrue(cols.contains("NORMALIZED_FIELD"));
        assertFalse(cols.contains("STANDARDIZED_FIELD"),
                "STANDARDIZED_FIELD should not appear in reject output when bStandardized=false");

        Row row = rejected.first();
        // The column is present in the reject schema, but its value is null because an error row
        // is never normalized.
        assertNull(row.getAs("NORMALIZED_FIELD"));
    }

    /**
     * When {@code bStandardized} is {@code true} the {@code STANDARDIZED_FIELD}
     * column must also appear in the reject flow output, {@code null} on an error row.
     */
    @Test
    void rejectedRowShouldContainStandardizedColumnAsNullWhenBStandardizedIsTrue() {
        Dataset<Row> input = createDataset("???");

        Dataset<Row> rejected = ImmutableTStandardizeRow.Dataframe
                .of(input, "name", errorFactory("error"))
                .withBStandardized(true)
                .getRejectedRows();

        List<String> cols = Arrays.asList(rejected.schema().fieldNames());

        assertTrue(cols.contains("NORMALIZED_FIELD"));
        assertTrue(cols.contains("STANDARDIZED_FIELD"));

        Row row = rejected.first();
        assertNull(row.getAs("STANDARDIZED_FIELD"));
    }

    // =========================================================================
    // Mixed rows (successes AND errors in same DataFrame)
    // =========================================================================

    /**
     * When the dataset contains a mix of valid and invalid rows the main
     * output and the reject flow must each receive only their matching rows.
     *
     * <p>The mock behaviour is driven by the argument passed to
     * {@code parseOnly}: {@code "valid"} → clean parse; anything else → error.
     * This avoids an instance field that would require the {@code EngineFactory} lambda to capture
     * an enclosing test instance and become non-serializable.
     */
    @Test
    void mixedRowsShouldBeRoutedCorrectly() {
        // "valid" → no error; "bad" → error; null → dropped
        StructType schema = new StructType().add("name", DataTypes.StringType);
        // Three rows go in, but the null row is dropped, so the expected counts of 1 and 1 add up
        // to 2.
        List<Row> rows = Arrays.asList(
                RowFactory.create("valid"),
                RowFactory.create("bad"),
                RowFactory.create((String) null)
        );
        Dataset<Row> input = spark.createDataFrame(rows, schema);

        // The expected value lives in the lambda body, so no outer-class reference is captured.
        TStandardizeRow.EngineFactory mixed = () -> {
            GrammarEngine engine = mock(GrammarEngine.class, Mockito.withSettings().serializable());
            try {
                doAnswer(inv -> {
                    // The routing depends on parseOnly receiving the raw cell value, so "valid"
                    // and "bad" arrive unchanged.
                    String v = inv.getArgument(0);
                    if ("valid".equals(v)) { RecognitionError.reset(); }
                    else { RecognitionError.set(false, "bad input"); }
                    return null;
                }).when(engine).parseOnly(any());
            } catch (RecognitionException e) {
                throw new RuntimeException(e);
            }
            // standardize is left unstubbed because bStandardized keeps its default of false in
            // this test.
            when(engine.normalize(anyBoolean())).thenReturn("<ok/>");
            return engine;
        };

        // One Dataframe serves both outputs. Each count is a separate Spark action and may rerun
        // the pipeline and the factory; fresh mocks per call keep those runs independent.
        ImmutableTStandardizeRow.Dataframe dataframe =
                ImmutableTStandardizeRow.Dataframe.of(input, "name", mixed);

        assertEquals(1L, dataframe.getResult().count(),         "only 'valid' should reach main output");
        assertEquals(1L, dataframe.getRejectedRows().count(), "only 'bad' should reach reject");
    }

}
