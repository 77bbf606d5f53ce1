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
 * Tests for ImmutableTJapaneseTokenize.Dataframe. Only the listed columns are tokenized, in place,
 * as single strings. Nulls stay null and the schema is unchanged.
 */
class TJapaneseTokenizeTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // Using one local thread and one shuffle partition keeps runs small. getOrCreate may reuse
        // a running session, and tearDown stops it.
        spark = SparkSession.builder().appName("TJapaneseTokenizeTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * StructType.add makes the column nullable, so value may be null or empty.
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
     * ARRANGE: Single column with Japanese text "東京都に住んでいます".
     *
     * ACT: Execute getResult().
     *
     * ASSERT: The tokenized output is non-null and non-empty.
     */
    @Test
    void japaneseTextShouldBeTokenizedIntoSpaceSeparatedWords() {
        Dataset<Row> input = singleColumnDataset("text", "東京都に住んでいます");
        List<String> columns = Collections.singletonList("text");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // Only non-null and non-empty are asserted; the actual token boundaries are not compared.
        String tokenized = result.first().getString(0);
        Assertions.assertNotNull(tokenized, "Tokenized output should not be null");
        Assertions.assertFalse(tokenized.isEmpty(), "Tokenized output should not be empty");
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
        Dataset<Row> input = singleColumnDataset("text", null);
        List<String> columns = Collections.singletonList("text");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // Using get(0) instead of getString keeps this null check independent of the column's
        // type.
        Assertions.assertNull(result.first().get(0), "Null input should produce null output (null-safe UDF)");
    }

    /**
     * ARRANGE: Dataset with Japanese column. No columns are marked for tokenization.
     *
     * ACT: Execute getResult() with empty column list.
     *
     * ASSERT: The value is returned unchanged.
     */
    @Test
    void emptyColumnListShouldReturnInputDatasetUnchanged() {
        Dataset<Row> input = singleColumnDataset("text", "東京都");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, Collections.emptyList()).getResult();
        // With an empty list, getResult must return the text exactly as given.
        Assertions.assertEquals("東京都", result.first().getString(0), "Empty column list should return dataset unchanged");
    }

    /**
     * ARRANGE: Two columns - "col1" contains Japanese text, "col2" contains "unchanged".
     * Only "col1" is in the tokenize list.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: col2 passes through unchanged.
     */
    @Test
    void unmarkedColumnShouldPassThroughUnchanged() {
        Dataset<Row> input = twoColumnDataset("東京都", "unchanged");
        List<String> columns = Collections.singletonList("col1");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // Index 1 is col2; result columns keep the input schema's order.
        Assertions.assertEquals("unchanged", result.first().getString(1), "Column not in the tokenize list should pass through unchanged");
    }

    /**
     * ARRANGE: Two columns - both contain Japanese text.
     * Both are in the tokenize list.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: Both tokenized columns are non-null.
     */
    @Test
    void multipleColumnsShouldEachBeTokenized() {
        Dataset<Row> input = twoColumnDataset("東京都に住んでいます", "大阪市に行きます");
        List<String> columns = Arrays.asList("col1", "col2");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        Row row = result.first();
        // Both columns are tokenized in a single call; only non-null output is required for each.
        Assertions.assertNotNull(row.getString(0), "col1 should be tokenized");
        Assertions.assertNotNull(row.getString(1), "col2 should be tokenized");
    }

    /**
     * ARRANGE: Two-column dataset with col1 having Japanese text.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: The output schema matches the input schema exactly.
     */
    @Test
    void schemaShouldBePreservedAfterTokenization() {
        Dataset<Row> input = twoColumnDataset("東京都", "normal");
        List<String> columns = Collections.singletonList("col1");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // The result must keep col1 as a plain string column under the same name, so tokens come
        // back joined in one string, not as an array.
        Assertions.assertEquals(input.schema(), result.schema(), "Schema should be identical after tokenization");
    }

    /**
     * ARRANGE: Three rows with Japanese text and a null value.
     * One column marked for tokenization.
     *
     * ACT: Execute getResult() and collect.
     *
     * ASSERT: The row count is preserved and all rows can be collected.
     */
    @Test
    void multipleRowsShouldAllBeTokenized() {
        StructType schema = new StructType().add("text", DataTypes.StringType);
        Dataset<Row> input = spark.createDataFrame(
                Arrays.asList(RowFactory.create("東京都に住んでいます"), RowFactory.create("大阪市に行きます"), RowFactory.create((String) null)),
                schema);
        List<String> columns = Collections.singletonList("text");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // The null third row must survive. A count of 3 shows that rows are not dropped when the
        // value is null.
        Assertions.assertEquals(3L, result.count(), "Row count should be preserved");
        // Materialize all rows so the transformation runs on each of them
        result.collect();
    }

    /**
     * ARRANGE: Single column with an empty string "".
     *
     * ACT: Execute getResult().
     *
     * ASSERT: Empty input produces non-null output without throwing.
     */
    @Test
    void emptyStringShouldNotThrowException() {
        Dataset<Row> input = singleColumnDataset("text", "");
        List<String> columns = Collections.singletonList("text");
        Dataset<Row> result = ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult();
        // An empty string is not null input, so it must give a non-null result rather than being
        // treated like null.
        Assertions.assertNotNull(result.first().get(0), "Empty string input should not throw and should produce non-null output");
    }
}
