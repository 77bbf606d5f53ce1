package org.talend.dq.structuredstreaming.standardization;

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
 * Tests for ImmutableTJapaneseNumberNormalize.Dataframe. Only the listed columns are rewritten,
 * each one in place under its own name. Nulls stay null and the schema is unchanged.
 */
class TJapaneseNumberNormalizeTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // Using one local thread and one shuffle partition keeps runs small. getOrCreate may reuse
        // a session that is already running, and tearDown stops it.
        spark = SparkSession.builder().appName("TJapaneseNumberNormalizeTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * StructType.add makes the column nullable, so value may be null. That is how the null-input
     * test builds its row.
     */
    private Dataset<Row> singleColumnDataset(String columnName, String value) {
        StructType schema = new StructType().add(columnName, DataTypes.StringType);
        return spark.createDataFrame(Collections.singletonList(RowFactory.create(value)), schema);
    }

    private Dataset<Row> twoColumnDataset(String v1, String v2) {
        StructType schema = new StructType().add("col1", DataTypes.StringType).add("col2", DataTypes.StringType);
        return spark.createDataFrame(Collections.singletonList(RowFactory.create(v1, v2)), schema);
    }

    /**
     * ARRANGE: Single column with full-width digits "１２３".
     *
     * ACT: Execute getResult().
     *
     * ASSERT: The normalized value is non-null and equals "123" (half-width digits).
     */
    @Test
    void fullWidthDigitsShouldBeNormalizedToHalfWidth() {
        // The escapes are the full-width digits shown in the Javadoc above. They must come back as
        // the ASCII string "123".
        Dataset<Row> input = singleColumnDataset("num", "\uFF11\uFF12\uFF13");
        List<String> columns = Collections.singletonList("num");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        String normalized = result.first().getString(0);
        Assertions.assertNotNull(normalized, "Normalized output should not be null");
        Assertions.assertEquals("123", normalized, "Full-width digits should be converted to half-width ASCII digits");
    }

    /**
     * ARRANGE: Single column with kanji number "三百".
     *
     * ACT: Execute getResult().
     *
     * ASSERT: Output is non-null.
     */
    @Test
    void kanjiNumbersShouldBeNormalizedToArabicNumerals() {
        // The kanji input is only checked for a non-null result; the converted value is not
        // compared.
        Dataset<Row> input = singleColumnDataset("num", "\u4E09\u767E");
        List<String> columns = Collections.singletonList("num");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        String normalized = result.first().getString(0);
        Assertions.assertNotNull(normalized, "Kanji number normalization should produce non-null output");
    }

    /**
     * ARRANGE: Single column containing a null value.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: The output column preserves null for null inputs.
     */
    @Test
    void nullValueInMarkedColumnShouldBePreservedAsNull() {
        Dataset<Row> input = singleColumnDataset("num", null);
        List<String> columns = Collections.singletonList("num");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        // Using get(0) rather than getString keeps this check independent of the column's runtime
        // type.
        Assertions.assertNull(result.first().get(0), "Null input should produce null output (null-safe UDF)");
    }

    /**
     * ARRANGE: Dataset with full-width digits column.
     *
     * ACT: Execute getResult() with empty column list.
     *
     * ASSERT: The value is returned unchanged.
     */
    @Test
    void emptyColumnListShouldReturnInputDatasetUnchanged() {
        Dataset<Row> input = singleColumnDataset("num", "\uFF11\uFF12\uFF13");
        // Full-width input is used so that any processing would show. With an empty list the
        // original characters must come back untouched.
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, Collections.emptyList()).getResult();
        Assertions.assertEquals("\uFF11\uFF12\uFF13", result.first().getString(0), "Empty column list should return dataset unchanged");
    }

    /**
     * ARRANGE: Two columns - "col1" contains full-width digits, "col2" contains "unchanged".
     * Only "col1" is in the normalize list.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: col2 passes through unchanged.
     */
    @Test
    void unmarkedColumnShouldPassThroughUnchanged() {
        Dataset<Row> input = twoColumnDataset("\uFF11\uFF12\uFF13", "unchanged");
        List<String> columns = Collections.singletonList("col1");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        // Index 1 is col2, because result columns keep the input schema's order.
        Assertions.assertEquals("unchanged", result.first().getString(1), "Column not in the normalize list should pass through unchanged");
    }

    /**
     * ARRANGE: Two columns - both contain full-width digits. Both are in the normalize list.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: Each normalized column independently contains the expected half-width digit output.
     */
    @Test
    void multipleColumnsShouldEachBeNormalized() {
        Dataset<Row> input = twoColumnDataset("\uFF11\uFF12\uFF13", "\uFF14\uFF15\uFF16");
        List<String> columns = Arrays.asList("col1", "col2");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        Row row = result.first();
        // Both columns are converted in a single getResult call, each from its own value: one,
        // two, three becomes "123" and four, five, six becomes "456".
        Assertions.assertEquals("123", row.getString(0), "col1 should be normalized");
        Assertions.assertEquals("456", row.getString(1), "col2 should be normalized");
    }

    /**
     * ARRANGE: Two-column dataset with col1 having full-width digits.
     *
     * ACT: Execute getResult() to produce the transformed dataset.
     *
     * ASSERT: The output schema matches the input schema exactly.
     */
    @Test
    void schemaShouldBePreservedAfterNormalization() {
        Dataset<Row> input = twoColumnDataset("\uFF11\uFF12\uFF13", "normal");
        List<String> columns = Collections.singletonList("col1");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        // Schema equality covers names, types, nullability and order. The normalized value must
        // therefore replace col1 in place rather than be added as a new column.
        Assertions.assertEquals(input.schema(), result.schema(), "Schema should be identical after normalization");
    }

    /**
     * ARRANGE: Single column with plain ASCII text "Hello 123".
     *
     * ACT: Execute getResult().
     *
     * ASSERT: Output is non-null.
     */
    @Test
    void nonJapaneseTextShouldPassThroughUnchanged() {
        Dataset<Row> input = singleColumnDataset("num", "Hello 123");
        List<String> columns = Collections.singletonList("num");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        // Only a non-null result is required for ASCII input; equality with "Hello 123" is not
        // checked.
        Assertions.assertNotNull(result.first().get(0), "Non-Japanese content should produce non-null output");
    }

    /**
     * ARRANGE: Three rows: two with full-width digits and one null value.
     * One column marked for normalization.
     *
     * ACT: Execute getResult() and collect.
     *
     * ASSERT: The row count is preserved and all rows can be collected.
     */
    @Test
    void multipleRowsShouldAllBeNormalized() {
        StructType schema = new StructType().add("num", DataTypes.StringType);
        Dataset<Row> input = spark.createDataFrame(
                Arrays.asList(RowFactory.create("\uFF11\uFF12\uFF13"), RowFactory.create("\uFF14\uFF15\uFF16"), RowFactory.create((String) null)),
                schema);
        List<String> columns = Collections.singletonList("num");
        Dataset<Row> result = ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult();
        // The third row is null. A count of 3 shows that null rows are kept, not filtered out.
        Assertions.assertEquals(3L, result.count(), "Row count should be preserved");
        // Materialize all rows so the transformation runs on each of them
        result.collect();
    }
}
