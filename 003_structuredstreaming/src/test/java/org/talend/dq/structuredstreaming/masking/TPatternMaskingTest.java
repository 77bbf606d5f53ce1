/*
 * Exercises the Spark pattern-masking frame end to end on tiny in-memory datasets. Each test
 * builds a one- or two-column string dataset and wraps it with
 * ImmutableTPatternMasking.Dataframe.of, passing per-column PatternColumnConfig rules, a key
 * string and a charset. It then adjusts options through the with* copies and reads either
 * getResult() for the main output or getRawDataset() for the rows routed to the invalid output.
 * One static SparkSession is created before all tests and stopped after them. The assertions pin
 * default options, row counts, where failing and null rows go, and how AES_CBC_PRF results depend
 * on algoVersion and on each row's own tweak.
 */
package org.talend.dq.structuredstreaming.masking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TPatternMaskingTest {

    /**
     * Shared by every test in the class. It is only usable between setUp and tearDown, so the
     * dataset helpers must not be called outside a test.
     */
    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // One local core and one shuffle partition keep rows in input order through collectAsList,
        // which the index-based reads below such as rows.get(0) and mixed.get(1) rely on.
        spark = SparkSession.builder()
                .appName("TPatternMaskingTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * Nullable string column named "value"; every single-column rule in this class targets that
     * name.
     */
    private Dataset<Row> singleColDataset(List<Row> rows) {
        StructType schema = new StructType().add("value", DataTypes.StringType);
        return spark.createDataFrame(rows, schema);
    }

    /**
     * Two string columns, used where col1 carries the per-row tweak or where only one of two
     * masked columns fails.
     */
    private Dataset<Row> twoColDataset(List<Row> rows) {
        StructType schema = new StructType()
                .add("col1", DataTypes.StringType)
                .add("col2", DataTypes.StringType);
        return spark.createDataFrame(rows, schema);
    }

    @Test
    void defaultFieldsShouldMatchExpected() {
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create("abc")));

        // Only dataset, rules, key and charset are given, so every other option keeps the default
        // that the assertions below pin down.
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, Collections.emptyList(), "", "UTF-8");

        assertEquals("BASIC", frame.method());
        assertTrue(frame.keepNull());
        assertFalse(frame.keepEmpty());
        assertFalse(frame.outputOriginal());
        assertFalse(frame.useTweak());
        assertFalse(frame.useTweakColumn());
        assertEquals("", frame.tweakColumn());
        assertEquals(2, frame.algoVersion());
        assertEquals("", frame.randomSeed());
        assertTrue(frame.separateOutput());
    }

    @Test
    void enumerationMaskingShouldReplaceValue() {
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("a"), RowFactory.create("b")));
        // Arguments as used throughout: column name, rule type, then a comma-separated value list
        // for ENUMERATION. INTERVAL rules leave that slot null and pass their bounds string as the
        // fifth argument.
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withSeparateOutput(false);

        Dataset<Row> result = frame.getResult();
        assertEquals(2, result.count());
        // Only non-null is checked, not which of a, b or c replaced each input.
        result.collectAsList().forEach(row -> {
            String masked = row.getString(row.fieldIndex("value"));
            assertNotNull(masked);
        });
    }

    @Test
    void intervalMaskingShouldReturnNonNullForStringInput() {
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create("hello")));

        // The bounds "1,10" are given while the input "hello" is not a number; the only assertion
        // is that the single row is still present.
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "INTERVAL", null, null, "1,10"));

        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withSeparateOutput(false);

        Dataset<Row> result = frame.getResult();
        assertEquals(1, result.count());
    }

    // -------- AES_CBC_PRF specific tests --------

    private List<String> fpeMaskNumbers(int algoVersion) {
        // Ten inputs, 12345670 through 12345679. The %08d format keeps each at exactly eight
        // digits, inside the 0..99999999 interval rule.
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // zero-padded to a fixed 8-digit length
            rows.add(RowFactory.create(String.format("%08d", 12345670 + i)));
        }
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "INTERVAL", null, null, "0,99999999"));

        // Key "secret" with AES_CBC_PRF and the requested algoVersion. separateOutput false keeps
        // every row in getResult, and getString(0) reads the masked value column by position.
        return ImmutableTPatternMasking.Dataframe.of(singleColDataset(rows), rules, "secret", "UTF-8")
                .withMethod("AES_CBC_PRF")
                .withAlgoVersion(algoVersion)
                .withSeparateOutput(false)
                .getResult()
                .collectAsList()
                .stream()
                .map(r -> r.getString(0))
                .collect(Collectors.toList());
    }

    @Test
    void algoVersionShouldChangeFpeResult() {
        // Same ten inputs masked under versions 1 and 2. assertNotEquals on the lists passes if
        // any single position differs, so one changed row out of ten is enough.
        List<String> v1 = fpeMaskNumbers(1);
        List<String> v2 = fpeMaskNumbers(2);

        // none of the masks should fail (null)
        assertFalse(v1.contains(null));
        assertFalse(v2.contains(null));
        // algo differences must actually change the ciphered result
        assertNotEquals(v1, v2);
    }

    @Test
    void autoTweakShouldBeRandomPerRow() {
        // two rows with the SAME value but an empty tweak: the auto-generated tweaks must differ
        Dataset<Row> ds = singleColDataset(Arrays.asList(RowFactory.create("12345678"), RowFactory.create("12345678")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "INTERVAL", null, null, "0,99999999"));

        // useTweak without a tweak column makes the frame generate the tweak and expose it in a
        // TWEAK column, read by name below.
        List<Row> rows = ImmutableTPatternMasking.Dataframe.of(ds, rules, "secret", "UTF-8")
                .withMethod("AES_CBC_PRF")
                .withUseTweak(true)
                .withSeparateOutput(false)
                .getResult()
                .collectAsList();

        String t1 = rows.get(0).getString(rows.get(0).fieldIndex("TWEAK"));
        String t2 = rows.get(1).getString(rows.get(1).fieldIndex("TWEAK"));
        // the generated tweak is 32 characters long
        assertEquals(32, t1.length());
        // Identical inputs yet different tweaks, so the tweak is generated per row and not derived
        // from the value.
        assertNotEquals(t1, t2);
    }

    @Test
    void emptyTweakShouldNotReuseTweakOfPreviousRow() {
        // A masked value must depend only on its own tweak, not on the tweak of a row processed before it
        // in the partition.
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("col2", "INTERVAL", null, null, "0,9999999"));
        // Fixed 32-character tweak, the same length as the generated tweaks checked in
        // autoTweakShouldBeRandomPerRow.
        String tweak = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

        // row0 ciphers with `tweak` (mainly to prime any tweak that might otherwise be reused); rows 1 and 2
        // follow with an empty tweak, one empty String and one null
        List<Row> mixed = maskWithTweakColumn(rules, Arrays.asList(
                RowFactory.create(tweak, "1234567"),
                RowFactory.create("", "1234567"),
                RowFactory.create(null, "1234567")));
        // the same values masked on their own (a single-row partition): no other tweak can come before them
        List<Row> allEmpty = maskWithTweakColumn(rules,
                Collections.singletonList(RowFactory.create("", "1234567")));

        // the tweaked row still ciphers with `tweak` (sanity check that the test does not degenerate)
        assertNotEquals(allEmpty.get(0).getString(1), mixed.get(0).getString(1));
        // empty tweaks must not reuse the tweak ciphered on row0
        assertEquals(allEmpty.get(0).getString(1), mixed.get(1).getString(1));
        // Both the null tweak and the empty-string tweak must give the same output as the lone
        // empty-tweak row.
        assertEquals(allEmpty.get(0).getString(1), mixed.get(2).getString(1));
    }

    /**
     * Masks col2 with AES_CBC_PRF, reading each row's tweak from col1. The same randomSeed "42" is
     * passed on every call, so two runs differ only in their rows; getString(1) on the results
     * reads the masked col2.
     */
    private List<Row> maskWithTweakColumn(List<PatternColumnConfig> rules, List<Row> rows) {
        return ImmutableTPatternMasking.Dataframe.of(twoColDataset(rows), rules, "secret", "UTF-8")
                .withMethod("AES_CBC_PRF")
                .withUseTweak(true)
                .withUseTweakColumn(true)
                .withTweakColumn("col1")
                .withRandomSeed("42")
                .withSeparateOutput(false)
                .getResult()
                .collectAsList();
    }

    @Test
    void nullInputShouldPassThroughWhenKeepNullTrue() {
        // The cast makes RowFactory.create receive a one-element varargs array holding null,
        // rather than a null array.
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create((String) null)));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // separateOutput true creates the invalid output, so the test can check that the preserved
        // null did not land there.
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withSeparateOutput(true);

        Dataset<Row> result = frame.getResult();
        assertEquals(1, result.count());
        // getString(0) is the value column, still null after masking.
        assertNull(result.collectAsList().get(0).getString(0));
        // a null preserved by keepNull must not be reported as error
        assertEquals(0, frame.getRawDataset().count(),
                "A preserved null input must not be routed to the invalid output");
    }

    @Test
    void getRawDatasetShouldReturnEmptyWhenSeparateOutputFalse() {
        Dataset<Row> ds = singleColDataset(Collections.singletonList(RowFactory.create("abc")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // "abc" is not one of the list entries a, b, c, yet with separateOutput false the invalid
        // output must still be empty.
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withSeparateOutput(false);

        assertEquals(0, frame.getRawDataset().count());
    }

    @Test
    void failedRowShouldGoOnlyToRawOutputNotMainOutputWhenSeparateOutputTrue() {
        // "z" is not part of the ENUMERATION list -> the row fails masking
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("a"), RowFactory.create("z")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        // outputOriginal is on, so each row that passes yields its original plus its mask.
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withOutputOriginal(true)
                        .withSeparateOutput(true);

        // the failed raw row lands in the invalid output ONLY
        assertEquals(1, frame.getRawDataset().count());
        assertEquals("z", frame.getRawDataset().collectAsList().get(0).getString(0));

        // ...and does NOT leak into the main output
        List<Row> mainRows = frame.getResult().collectAsList();
        // With outputOriginal doubling each passed row, the expected 2 comes from "a" alone, as
        // its original and its masked copy; "z" contributes nothing to the main output.
        assertEquals(2, mainRows.size());
        assertTrue(mainRows.stream().noneMatch(row -> "z".equals(row.getString(0))));
    }

    @Test
    void rawOutputShouldKeepMaskedValueForColumnsThatSucceededOnFailingRow() {
        // col1 resolved fine on both rows; col2 fails on the second row because "z" is not in the list
        Dataset<Row> ds = twoColDataset(Arrays.asList(
                RowFactory.create("a", "a"),
                RowFactory.create("b", "z")));
        List<PatternColumnConfig> rules = Arrays.asList(
                new PatternColumnConfig("col1", "ENUMERATION", "a,b,c", null, null),
                new PatternColumnConfig("col2", "ENUMERATION", "a,b,c", null, null));

        // The seed is fixed so col1's mask on the failing row can be reproduced by a separate
        // single-column run further down.
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withKeepNull(true)
                        .withRandomSeed("42")
                        .withSeparateOutput(true);

        List<Row> rawRows = frame.getRawDataset().collectAsList();
        // only the failing row reaches the invalid output
        assertEquals(1, rawRows.size());
        Row rawRow = rawRows.get(0);
        // ERROR_MESSAGE holds the name of the column that failed, here "col2".
        assertEquals("col2", rawRow.getString(rawRow.fieldIndex("ERROR_MESSAGE")));
        // the failing column ships the original value
        assertEquals("z", rawRow.getString(rawRow.fieldIndex("col2")));

        // the column that succeeded keeps the SAME mask the row received in the regular output
        // (same ENUMERATION rule + same randomSeed) -> not the original, not null
        Dataset<Row> col1Only = spark.createDataFrame(
                Collections.singletonList(RowFactory.create("b")),
                new StructType().add("col1", DataTypes.StringType));
        // Reruns "b" alone with the same col1 rule and seed. The comparison assumes the mask
        // depends only on value, rule and seed, not on row position or on the other column.
        ImmutableTPatternMasking.Dataframe col1Frame =
                ImmutableTPatternMasking.Dataframe.of(col1Only,
                        Collections.singletonList(new PatternColumnConfig("col1", "ENUMERATION", "a,b,c", null, null)),
                        "", "UTF-8")
                        .withKeepNull(true)
                        .withRandomSeed("42")
                        .withSeparateOutput(false);
        String expectedMaskedCol1 = col1Frame.getResult().collectAsList().get(0).getString(0);
        assertEquals(expectedMaskedCol1, rawRow.getString(rawRow.fieldIndex("col1")));
    }

    @Test
    void outputOriginalShouldDoubleRowCount() {
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("abc"), RowFactory.create("xyz")));
        List<PatternColumnConfig> rules = Collections.singletonList(
                new PatternColumnConfig("value", "ENUMERATION", "a,b,c", null, null));

        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, rules, "", "UTF-8")
                        .withOutputOriginal(true)
                        .withSeparateOutput(false);

        // Two inputs become four rows, each original plus its masked copy, all kept in the main
        // output because separateOutput is false.
        assertEquals(4, frame.getResult().count());
    }

    @Test
    void emptyRulesShouldPassInputThroughUnchanged() {
        Dataset<Row> ds = singleColDataset(
                Arrays.asList(RowFactory.create("hello"), RowFactory.create("world")));

        // No rules and default options: rows must come back with their values unchanged, the first
        // still "hello".
        ImmutableTPatternMasking.Dataframe frame =
                ImmutableTPatternMasking.Dataframe.of(ds, Collections.emptyList(), "", "UTF-8");

        Dataset<Row> result = frame.getResult();
        assertEquals(2, result.count());
        List<Row> rows = result.collectAsList();
        assertEquals("hello", rows.get(0).getString(rows.get(0).fieldIndex("value")));
    }
}
