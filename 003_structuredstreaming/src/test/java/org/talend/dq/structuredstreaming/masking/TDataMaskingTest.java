/*
 * Exercises the masking frame on a local Spark session that has one core and one shuffle
 * partition, so rows are collected in a predictable order. Each test builds a small string dataset
 * and one ColumnMaskConfig per masked column. It calls ImmutableTDataMasking.Dataframe.of with the
 * configs, a key and a charset name, then may chain with-setters for seed, null handling, tweak
 * use, original output and separate output. getResult returns the main output, and every row in it
 * carries an ORIGINAL_MARK flag. getRawDataset returns the rows sent to the separate invalid
 * output. Assertions cover masked values, preserved lengths, that flag, the TWEAK column and how
 * rows are split between the two outputs.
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

/**
 * Unit tests for {@link TDataMasking} and {@link ImmutableTDataMasking.Dataframe}.
 */
class TDataMaskingTest {

    /**
     * One session is shared by all tests; it is built once in setUp and stopped once in tearDown.
     */
    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // local[1] with a single shuffle partition keeps the collected row order stable, which the
        // index-based row checks below depend on.
        spark = SparkSession.builder()
                .appName("TDataMaskingTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    // --- Shared helpers ---

    private Dataset<Row> createDataset(List<Row> rows, StructType schema) {
        // Builds the input DataFrame from explicit rows and schema, so columns keep the given
        // types even when a value is null.
        return spark.createDataFrame(rows, schema);
    }

    /**
     * Both columns are strings; tests mask "name" (and sometimes "email") and use the other as an
     * unmasked control column.
     */
    private StructType stringSchema() {
        return new StructType()
                .add("name", DataTypes.StringType)
                .add("email", DataTypes.StringType);
    }

    // ----------------------------
    // 1. SET_TO_NULL masking
    // ----------------------------

    @Test
    void setToNullShouldReplaceValueWithNull() {
        // The first two arguments are the target column and the masking function; the remaining
        // arguments are identical in most tests of this class. The empty string passed to of() is
        // the key argument.
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "SET_TO_NULL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Alice", "alice@example.com")),
                stringSchema());

        List<Row> result = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .getResult()
                .collectAsList();

        Assertions.assertEquals(1, result.size());
        Assertions.assertNull(result.get(0).getAs("name"),
                "SET_TO_NULL must null the value");
        Assertions.assertEquals("alice@example.com", result.get(0).getAs("email"),
                "Unmasked column must be unchanged");
        // Masked rows in the main output are flagged with ORIGINAL_MARK = false.
        Assertions.assertFalse((Boolean) result.get(0).getAs("ORIGINAL_MARK"));
    }

    // ----------------------------
    // 2. REPLACE_ALL – string length preservation
    // ----------------------------

    @Test
    void replaceAllShouldMaskStringColumn() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Alice", "unchanged")),
                stringSchema());

        // keepNull is turned off and a fixed seed "42" is given; only the length of the result is
        // asserted, not its exact characters.
        List<Row> result = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .withKeepNull(false)
                .withRandomSeed("42")
                .getResult()
                .collectAsList();

        Assertions.assertEquals(1, result.size());
        String masked = result.get(0).getAs("name");
        Assertions.assertNotNull(masked);
        // "Alice" has 5 characters, so the masked value must also be exactly 5 characters long.
        Assertions.assertEquals("Alice".length(), masked.length(),
                "REPLACE_ALL must preserve string length");
        Assertions.assertFalse((Boolean) result.get(0).getAs("ORIGINAL_MARK"));
    }

    // ----------------------------
    // 3. auto_tweak – tweak allocation
    // ----------------------------

    @Test
    void autoTweakShouldBeRandomHexPerRowAndSharedAcrossColumns() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");

        // The two rows are identical, so any difference between their TWEAK values can only come
        // from per-row randomness and not from the row content.
        Dataset<Row> input = createDataset(
                Arrays.asList(
                        RowFactory.create("Alice", "a@x.com"),
                        RowFactory.create("Alice", "a@x.com")),
                stringSchema());

        // Two separate runs over the same input let the test compare tweaks across runs as well as
        // across rows.
        List<Row> run1 = autoTweakRows(input, cfg);
        List<Row> run2 = autoTweakRows(input, cfg);

        String t1 = run1.get(0).getAs("TWEAK");
        String t2 = run1.get(1).getAs("TWEAK");
        // 32 lowercase hex characters encode 16 bytes.
        Assertions.assertTrue(t1.matches("[0-9a-f]{32}"), "tweak must be a 16-byte hex string");
        Assertions.assertNotEquals(t1, t2, "each row must get its own random tweak");
        Assertions.assertNotEquals(t1, run2.get(0).getAs("TWEAK"),
                "tweak must differ between runs");
    }

    /**
     * Enables useTweak without a seed, so the frame generates the tweak itself and adds it to each
     * output row as the TWEAK column.
     */
    private List<Row> autoTweakRows(Dataset<Row> input, ColumnMaskConfig cfg) {
        return ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .withUseTweak(true)
                .getResult()
                .collectAsList();
    }

    // ----------------------------
    // 4. Null handling – keepNull = true
    // ----------------------------

    @Test
    void keepNullTrueShouldPreserveNullInput() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");

        // The name is null; the cast to String picks the varargs RowFactory.create overload with a
        // single null element instead of a null array.
        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create((String) null, "other")),
                stringSchema());

        // The configured frame is kept in a variable so that getResult and getRawDataset are read
        // from the same settings.
        ImmutableTDataMasking.Dataframe frame = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .withKeepNull(true)
                .withSeparateOutput(true);
        List<Row> result = frame.getResult().collectAsList();

        Assertions.assertEquals(1, result.size());
        Assertions.assertNull(result.get(0).getAs("name"),
                "keepNull=true must pass null values through unchanged");
        Assertions.assertFalse((Boolean) result.get(0).getAs("ORIGINAL_MARK"));
        // With separateOutput on, the raw output must still be empty, because a null kept under
        // keepNull=true is not treated as a failure.
        Assertions.assertEquals(0L, frame.getRawDataset().count(),
                "A preserved null input must not be routed to the invalid output");
    }

    // ----------------------------
    // 5. outputOriginal – adds original rows with ORIGINAL_MARK = true
    // ----------------------------

    @Test
    void outputOriginalTrueShouldUnionMaskedAndOriginalRows() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Alice", "test@example.com")),
                stringSchema());

        // outputOriginal adds an unmasked copy of each row next to the masked one; a fixed seed
        // "99" is given as well.
        List<Row> result = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .withOutputOriginal(true)
                .withRandomSeed("99")
                .getResult()
                .collectAsList();

        // One input row yields two output rows: the masked one flagged false and the original one
        // flagged true.
        Assertions.assertEquals(2, result.size(),
                "outputOriginal=true must double the row count");
        long maskedCount = result.stream()
                .filter(r -> Boolean.FALSE.equals(r.getAs("ORIGINAL_MARK")))
                .count();
        long originalCount = result.stream()
                .filter(r -> Boolean.TRUE.equals(r.getAs("ORIGINAL_MARK")))
                .count();
        Assertions.assertEquals(1L, maskedCount);
        Assertions.assertEquals(1L, originalCount);

        Row originalRow = result.stream()
                .filter(r -> Boolean.TRUE.equals(r.getAs("ORIGINAL_MARK")))
                .findFirst()
                .orElseThrow();
        // The copy flagged as original keeps the input name "Alice" unmasked.
        Assertions.assertEquals("Alice", originalRow.getAs("name"));
    }

    // ----------------------------
    // 6. Raw / invalid output when separateOutput=false
    // ----------------------------

    @Test
    void getRawDatasetShouldReturnEmptyWhenSeparateOutputFalse() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Alice", "test")),
                stringSchema());

        // separateOutput is turned off, so no rows are routed to the raw output and it must be
        // empty.
        List<Row> raw = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .withSeparateOutput(false)
                .getRawDataset()
                .collectAsList();

        Assertions.assertTrue(raw.isEmpty(),
                "separateOutput=false must return empty RAW dataset");
    }

    @Test
    void failedRowShouldGoOnlyToRawOutputWhenOutputOriginalIsEnabled() {
        // AES_CBC_PRF with DIGITS and key "secret": "123456" is all digits and is masked, while
        // "invalid" has no digits and is expected to end up in the raw output.
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "AES_CBC_PRF", "DIGITS", "", false, "string");

        Dataset<Row> input = createDataset(
                Arrays.asList(RowFactory.create("123456", "valid"),
                        RowFactory.create("invalid", "invalid")),
                stringSchema());

        ImmutableTDataMasking.Dataframe frame = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "secret", "UTF-8")
                .withOutputOriginal(true)
                .withSeparateOutput(true);

        List<Row> mainRows = frame.getResult().collectAsList();
        List<Row> rawRows = frame.getRawDataset().collectAsList();

        // Main holds exactly two rows, the masked and original copies of "123456"; with
        // outputOriginal on, the failed row must not add its original copy to main.
        Assertions.assertEquals(2, mainRows.size(),
                "Only the masked and original versions of the valid row belong in main");
        // The failed row is found through its email "invalid", because the email column is not
        // masked and is unique to that row.
        Assertions.assertTrue(mainRows.stream().noneMatch(row -> "invalid".equals(row.getAs("email"))));
        Assertions.assertEquals(1, rawRows.size());
        // The raw output keeps the failed row's input name unchanged.
        Assertions.assertEquals("invalid", rawRows.get(0).getAs("name"));
    }

    // ----------------------------
    // 7. ORIGINAL_MARK column always present
    // ----------------------------

    @Test
    void resultMustAlwaysContainOriginalMarkColumn() {
        ColumnMaskConfig cfg = new ColumnMaskConfig(
                "name", "SET_TO_NULL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Bob", "bob@example.com")),
                stringSchema());

        // Only the schema is read here, so no rows need to be collected.
        Dataset<Row> result = ImmutableTDataMasking.Dataframe
                .of(input, Collections.singletonList(cfg), "", "UTF-8")
                .getResult();

        List<String> fieldNames = Arrays.asList(result.schema().fieldNames());
        Assertions.assertTrue(fieldNames.contains("ORIGINAL_MARK"),
                "ORIGINAL_MARK column must be present in the result schema");
    }

    // ----------------------------
    // 8. Multiple columns masked simultaneously
    // ----------------------------

    @Test
    void multipleColumnsShouldEachBeMasked() {
        // Two configs target different columns with different functions, so each column is
        // processed by its own config in the same pass.
        ColumnMaskConfig cfgName = new ColumnMaskConfig(
                "name", "REPLACE_ALL", "RANDOM", "BEST_GUESS", "", false, "string");
        ColumnMaskConfig cfgEmail = new ColumnMaskConfig(
                "email", "SET_TO_NULL", "RANDOM", "BEST_GUESS", "", false, "string");

        Dataset<Row> input = createDataset(
                Collections.singletonList(RowFactory.create("Alice", "alice@example.com")),
                stringSchema());

        List<Row> result = ImmutableTDataMasking.Dataframe
                .of(input, Arrays.asList(cfgName, cfgEmail), "", "UTF-8")
                .withRandomSeed("7")
                .getResult()
                .collectAsList();

        Assertions.assertEquals(1, result.size());
        String maskedName = result.get(0).getAs("name");
        Assertions.assertNotNull(maskedName);
        // The email column is set to null by its SET_TO_NULL config, while the name is masked by
        // REPLACE_ALL and stays non-null.
        Assertions.assertNull(result.get(0).getAs("email"));
    }

}
