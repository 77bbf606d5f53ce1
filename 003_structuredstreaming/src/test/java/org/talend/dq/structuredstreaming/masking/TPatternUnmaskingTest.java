/*
 * Mirrors the masking tests for ImmutableTPatternUnmasking.Dataframe, using the same shared local
 * SparkSession, dataset builders and split between getResult() for the main output and
 * getRawDataset() for the invalid output. Here the default method is AES_CBC_PRF, so the
 * ENUMERATION routing tests switch to BASIC explicitly. One test bypasses Spark entirely: it calls
 * the masking and unmasking tweak UDFs directly and checks that values round-trip with their own
 * tweak, including empty and null ones.
 */
package org.talend.dq.structuredstreaming.masking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TPatternUnmaskingTest {

    /**
     * Shared by every test; created in setUp and stopped in tearDown.
     */
    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // One local core and one shuffle partition keep rows in input order for the position-based
        // reads below.
        spark = SparkSession.builder()
                .appName("TPatternUnmaskingTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    private Dataset<Row> singleColDataset(List<Row> rows) {
        StructType schema = new StructType().add("value", DataTypes.StringType);
        return spark.createDataFrame(rows, schema);
    }

    /**
     * The integer id column lets a test find a row by key rather than by its position in the
     * output.
     */
    private Dataset<Row> idTwoColDataset(List<Row> rows) {
        StructType schema = new StructType()
                .add("id", DataTypes.IntegerType)
                .add("col1", DataTypes.StringType)
                .add("col2", DataTypes.StringType);
        return spark.createDataFrame(rows, schema);
    }

    @Test
    void defaultFieldsShouldMatchExpected() {
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create("abc")));

        // Unlike the masking frame, the default method here is AES_CBC_PRF; the other pinned
        // defaults match.
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, Collections.emptyList(), "", "UTF-8");

        assertEquals("AES_CBC_PRF", frame.method());
        assertTrue(frame.keepNull());
        assertFalse(frame.keepEmpty());
        assertFalse(frame.outputOriginal());
        assertFalse(frame.useTweak());
        assertEquals("", frame.tweakColumn());
        assertEquals(2, frame.algoVersion());
        assertTrue(frame.separateOutput());
    }

    @Test
    void emptyRulesShouldPassInputThroughUnchanged() {
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("hello"), RowFactory.create("world")));

        // With no rules each row should come back unchanged, the first still "hello".
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, Collections.emptyList(), "", "UTF-8");

        Dataset<Row> result = frame.getResult();
        assertEquals(2, result.count());
        List<Row> rows = result.collectAsList();
        assertEquals("hello", rows.get(0).getString(rows.get(0).fieldIndex("value")));
    }

    @Test
    void nullInputShouldPassThroughWhenKeepNullTrue() {
        // The cast yields a one-element varargs array holding null instead of a null array.
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create((String) null)));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // The default AES_CBC_PRF method stays here; only the null pass-through and the empty
        // invalid output are checked.
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withSeparateOutput(true);

        Dataset<Row> result = frame.getResult();
        assertEquals(1, result.count());
        assertNull(result.collectAsList().get(0).getString(0));
        // a null preserved by keepNull must not be reported as error
        assertEquals(0, frame.getRawDataset().count(),
                "A preserved null input must not be routed to the invalid output");
    }

    @Test
    void mixedTweaksShouldRoundTripWithoutReusingPreviousTweak() throws Exception {
        // A masked value must unmask with its own tweak, not with the tweak of a row deciphered before it.
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "INTERVAL", null, null, "0,9999999"));

        // Both UDFs get the same rules, method, key, charset and leading options, so a value
        // masked by one must unmask with the other when given the same tweak.
        TPatternMasking.PatternMaskingWithTweakUdf masking = new TPatternMasking.PatternMaskingWithTweakUdf(
                rules, "AES_CBC_PRF", "secret", "UTF-8", true, false, 2, "");
        TPatternUnmasking.PatternUnmaskingWithTweakUdf unmasking = new TPatternUnmasking.PatternUnmaskingWithTweakUdf(
                rules, "AES_CBC_PRF", "secret", "UTF-8", true, false, 2);

        // alternate real tweaks with empty and null ones
        String[] tweaks = {"a1b2c3d4e5f60718293a4b5c6d7e8f90", "", "0f1e2d3c4b5a69788796a5b4c3d2e1f0", null, ""};
        for (String tweak : tweaks) {
            // Masked with the current tweak and unmasked right away with that same tweak. For
            // example, the "" pass follows the "a1b2..." pass and must still yield "1234567".
            Object masked = masking.call("1234567", tweak);
            assertNotNull(masked);
            assertEquals("1234567", unmasking.call(masked, tweak));
        }
    }

    @Test
    void getRawDatasetShouldReturnEmptyWhenSeparateOutputFalse() {
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create("abc")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // "abc" is not a list entry, yet with separateOutput false nothing may reach the invalid
        // output.
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withSeparateOutput(false);

        assertEquals(0, frame.getRawDataset().count());
    }

    @Test
    void failedRowShouldGoOnlyToRawOutputNotMainOutputWhenSeparateOutputTrue() {
        // "z" is not part of the ENUMERATION list -> the row fails
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("a"), RowFactory.create("z")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // BASIC is set explicitly because the unmasking default is AES_CBC_PRF.
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withMethod("BASIC")
                        .withKeepNull(true)
                        .withOutputOriginal(true)
                        .withSeparateOutput(true);

        // the failed raw row lands in the invalid output ONLY
        assertEquals(1, frame.getRawDataset().count());
        assertEquals("z", frame.getRawDataset().collectAsList().get(0).getString(0));

        // ...and does NOT leak into the main output
        List<Row> mainRows = frame.getResult().collectAsList();
        // outputOriginal doubles each passed row, so the 2 rows come from "a" alone, as its
        // original and its unmasked copy; "z" goes only to the invalid output.
        assertEquals(2, mainRows.size());
        assertTrue(mainRows.stream().noneMatch(row -> "z".equals(row.getString(0))));
    }

    @Test
    void rawOutputShouldKeepUnmaskedValueForColumnsThatSucceededOnFailingRow() {
        // col2 fails on the last row ("z" is not in the list); col1 resolves fine on all rows
        Dataset<Row> ds = idTwoColDataset(Arrays.asList(
                RowFactory.create(1, "a", "a"),
                RowFactory.create(2, "b", "a"),
                RowFactory.create(3, "b", "z")));
        // Both rules use the same list; only col2 on id 3 holds a value outside it.
        List<PatternColumnConfig> rules = Arrays.asList(
                new PatternColumnConfig("col1", "ENUMERATION", "a,b,c", null, null),
                new PatternColumnConfig("col2", "ENUMERATION", "a,b,c", null, null));

        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withMethod("BASIC")
                        .withKeepNull(true)
                        .withSeparateOutput(true);

        List<Row> rawRows = frame.getRawDataset().collectAsList();
        // only the failing row reaches the invalid output
        assertEquals(1, rawRows.size());
        Row rawRow = rawRows.get(0);
        // The raw row keeps its id, which identifies it as the third input.
        assertEquals(3, rawRow.getInt(rawRow.fieldIndex("id")));
        assertEquals("col2", rawRow.getString(rawRow.fieldIndex("ERROR_MESSAGE")));
        // the failing column ships the original value
        assertEquals("z", rawRow.getString(rawRow.fieldIndex("col2")));

        // the column that succeeded keeps the SAME unmasked value as in the regular output:
        // row with id=2 has the same col1 but a different col2
        Row row2 = frame.getResult().collectAsList().stream()
                .filter(r -> r.getInt(r.fieldIndex("id")) == 2)
                .findFirst()
                .orElseThrow(AssertionError::new);
        // Row id 2 has the same col1 "b" as the failing row, so its resolved col1 in the main
        // output is the value the raw row must carry.
        String expectedResolvedCol1 = row2.getString(row2.fieldIndex("col1"));
        assertEquals(expectedResolvedCol1, rawRow.getString(rawRow.fieldIndex("col1")));
    }

    @Test
    void outputOriginalShouldDoubleRowCount() {
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("abc"), RowFactory.create("xyz")));

        // Even with no rules, outputOriginal still doubles the rows: two inputs give four.
        ImmutableTPatternUnmasking.Dataframe frame =
                ImmutableTPatternUnmasking.Dataframe.of(ds, Collections.emptyList(), "", "UTF-8")
                        .withOutputOriginal(true)
                        .withSeparateOutput(false);

        assertEquals(4, frame.getResult().count());
    }
}
