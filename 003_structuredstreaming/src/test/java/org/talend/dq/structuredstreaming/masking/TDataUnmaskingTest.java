/*
 * Exercises the unmasking frame, which is built with ImmutableTDataUnmasking.Dataframe.of from
 * input, column configs and a key, with no charset argument. Like the masking tests, it uses a
 * local session with one core and one shuffle partition so the collected order is stable. The
 * tests check the builder defaults, pass-through when there are no configs, null handling, routing
 * of failed rows to the raw output, and the doubled row count when original rows are output. A
 * round-trip test feeds the masking frame's output into the unmasking frame with the same config
 * and key, with and without a tweak column.
 */
package org.talend.dq.structuredstreaming.masking;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Unit tests for {@link TDataUnmasking} and {@link ImmutableTDataUnmasking.Dataframe}.
 */
class TDataUnmaskingTest {

    /**
     * One session is shared by all tests; it is built in setUp and stopped in tearDown.
     */
    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        spark = SparkSession.builder()
                .appName("TDataUnmaskingTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    // --- Shared helpers ---

    private Dataset<Row> createStringDataset(List<Row> rows) {
        // Every test here works on one string column named "value".
        StructType schema = new StructType().add("value", DataTypes.StringType);
        return spark.createDataFrame(rows, schema);
    }

    // ----------------------------
    // 1. Defaults
    // ----------------------------

    @Test
    void defaultInstanceShouldHaveExpectedDefaults() {
        // An empty dataset is enough here, because this test only reads the builder's default
        // settings and runs no transformation.
        Dataset<Row> input = createStringDataset(Collections.emptyList());
        ImmutableTDataUnmasking.Dataframe frame =
                ImmutableTDataUnmasking.Dataframe.of(input, Collections.emptyList(), "");

        // These defaults apply whenever a test does not call the matching with-setter.
        Assertions.assertTrue(frame.keepNull(),        "keepNull must default to true");
        Assertions.assertFalse(frame.keepEmpty(),      "keepEmpty must default to false");
        Assertions.assertFalse(frame.outputOriginal(), "outputOriginal must default to false");
        Assertions.assertFalse(frame.useTweak(),       "useTweak must default to false");
        Assertions.assertEquals("",  frame.tweakColumn(), "tweakColumn must default to empty");
        Assertions.assertEquals(2,   frame.algoVersion(), "algoVersion must default to 2");
        Assertions.assertTrue(frame.separateOutput(),  "separateOutput must default to true");
    }

    // ----------------------------
    // 2. No configs – pass-through
    // ----------------------------

    @Test
    void emptyConfigShouldPassThroughDataUnchanged() {
        Dataset<Row> input = createStringDataset(
                Collections.singletonList(RowFactory.create("masked_value")));

        // With an empty config list, no column is unmasked, so the value comes through unchanged
        // and the row is flagged as not original.
        List<Row> result = ImmutableTDataUnmasking.Dataframe
                .of(input, Collections.emptyList(), "")
                .getResult()
                .collectAsList();

        Assertions.assertEquals(1, result.size());
        Assertions.assertEquals("masked_value", result.get(0).getAs("value"),
                "Column must be unchanged when no configs provided");
        Assertions.assertFalse((Boolean) result.get(0).getAs("ORIGINAL_MARK"));
    }

    // ----------------------------
    // 3. Null handling – keepNull = true
    // ----------------------------

    @Test
    void keepNullTrueShouldPassNullThrough() {
        // The input is null and keepNull is on, so the row is passed through; the empty key is
        // never used to unmask a value.
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "value", "REPLACE_ALL", "AES_CBC_PRF", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createStringDataset(
                Collections.singletonList(RowFactory.create((String) null)));

        ImmutableTDataUnmasking.Dataframe frame = ImmutableTDataUnmasking.Dataframe
                .of(input, Collections.singletonList(cfg), "")
                .withKeepNull(true)
                .withSeparateOutput(true);
        List<Row> result = frame.getResult().collectAsList();

        Assertions.assertEquals(1, result.size());
        Assertions.assertNull(result.get(0).getAs("value"),
                "Null must pass through when keepNull=true");
        // A null preserved under keepNull must not count as a failure, so the raw output must stay
        // empty.
        Assertions.assertEquals(0L, frame.getRawDataset().count(),
                "A preserved null input must not be routed to the invalid output");
    }

    // ----------------------------
    // 4. RAW output – separateOutput=false returns empty
    // ----------------------------

    @Test
    void separateOutputFalseShouldReturnEmptyRawDataset() {
        Dataset<Row> input = createStringDataset(
                Collections.singletonList(RowFactory.create("some_value")));

        // With no configs and separateOutput off, the raw output must be empty.
        Dataset<Row> rawDs = ImmutableTDataUnmasking.Dataframe
                .of(input, Collections.emptyList(), "")
                .withSeparateOutput(false)
                .getRawDataset();

        Assertions.assertEquals(0L, rawDs.count(),
                "RAW dataset must be empty when separateOutput=false");
    }

    @Test
    void failedRowShouldGoOnlyToRawOutputWhenOutputOriginalIsEnabled() {
        // Same setup as the masking test: "123456" can be handled as DIGITS with key "secret",
        // while "invalid" is expected to land in the raw output.
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "value", "REPLACE_ALL", "AES_CBC_PRF", "DIGITS", "", false, "string");

        Dataset<Row> input = createStringDataset(Arrays.asList(
                RowFactory.create("123456"),
                RowFactory.create("invalid")));

        ImmutableTDataUnmasking.Dataframe frame = ImmutableTDataUnmasking.Dataframe
                .of(input, Collections.singletonList(cfg), "secret")
                .withOutputOriginal(true)
                .withSeparateOutput(true);

        List<Row> mainRows = frame.getResult().collectAsList();
        List<Row> rawRows = frame.getRawDataset().collectAsList();

        // Main holds the unmasked and original copies of "123456" only; the failed row adds
        // neither copy.
        Assertions.assertEquals(2, mainRows.size(),
                "Only the unmasked and original versions of the valid row belong in main");
        Assertions.assertTrue(mainRows.stream().noneMatch(row -> "invalid".equals(row.getAs("value"))));
        Assertions.assertEquals(1, rawRows.size());
        Assertions.assertEquals("invalid", rawRows.get(0).getAs("value"));
    }

    // ----------------------------
    // 5. outputOriginal doubles row count
    // ----------------------------

    @Test
    void outputOriginalShouldDoubleRowCount() {
        Dataset<Row> input = createStringDataset(
                Collections.singletonList(RowFactory.create("a_value")));

        // No configs and outputOriginal on: the single input row appears twice, once as the
        // processed copy and once as the original.
        long count = ImmutableTDataUnmasking.Dataframe
                .of(input, Collections.emptyList(), "")
                .withOutputOriginal(true)
                .getResult()
                .count();

        Assertions.assertEquals(2L, count,
                "outputOriginal=true must produce both unmasked row and original row");
    }

    // ----------------------------
    // 6. Round-trip: mask → unmask (parameterized over tweak)
    // ----------------------------

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void shouldUnmaskWithoutEncodingWithAndWithoutTweak(boolean useTweak) {
        // Runs once with useTweak false and once with true; both runs share the same
        // AES_CBC_PRF/DIGITS config so the unmasking step can reverse the masking step.
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "value", "REPLACE_ALL", "AES_CBC_PRF", "DIGITS", "", false, "string");

        Dataset<Row> input = createStringDataset(
                Collections.singletonList(RowFactory.create("123456789")));

        // Masks with key "secret"; when useTweak is on, the masked output carries the TWEAK column
        // that the unmasking step reads next.
        Dataset<Row> masked = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "secret", "UTF-8")
                .withUseTweak(useTweak)
                .getResult();

        // Unmasks with the same config, key and useTweak setting; tweakColumn names the TWEAK
        // column written by the masking frame.
        List<Row> result = ImmutableTDataUnmasking.Dataframe
                .of(masked, Collections.singletonList(cfg), "secret")
                .withUseTweak(useTweak)
                .withTweakColumn("TWEAK")
                .getResult()
                .collectAsList();

        Assertions.assertEquals(1, result.size());
        // The round trip must restore the original digits "123456789" exactly, in both parameter
        // runs.
        Assertions.assertEquals("123456789", result.get(0).getAs("value"));
    }

}
