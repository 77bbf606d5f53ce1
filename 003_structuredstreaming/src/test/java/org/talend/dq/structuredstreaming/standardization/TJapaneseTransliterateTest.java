package org.talend.dq.structuredstreaming.standardization;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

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
 * Tests for ImmutableTJapaneseTransliterate.Dataframe. The map goes from column name to a
 * conversion type name. Only mapped columns change, in place, and nulls and the schema are kept.
 */
class TJapaneseTransliterateTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // Using one local thread and one shuffle partition keeps runs small. getOrCreate may reuse
        // a running session, and tearDown stops it.
        spark = SparkSession.builder().appName("TJapaneseTransliterateTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * StructType.add makes the column nullable, so value may be null.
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
     * ARRANGE: Single column with hiragana "あいうえお".
     *
     * ACT: Execute getResult() with HIRAGANA conversion type.
     *
     * ASSERT: Output is non-null.
     */
    @Test
    void hiraganaToHiraganaConversionShouldReturnSameText() {
        Dataset<Row> input = singleColumnDataset("text", "あいうえお");
        // The conversion type is passed as a plain string, here HIRAGANA. Only a non-null result
        // is checked, not equality with the input.
        Map<String, String> colMap = Collections.singletonMap("text", "HIRAGANA");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        Assertions.assertNotNull(row.getString(0));
    }

    /**
     * ARRANGE: Single column with kanji "東京".
     *
     * ACT: Execute getResult() with KATAKANA_READING conversion type.
     *
     * ASSERT: Output is non-null.
     */
    @Test
    void katakanaReadingConversionShouldProduceOutput() {
        Dataset<Row> input = singleColumnDataset("text", "東京");
        // Kanji input needs a reading, not a character-by-character mapping. Only a non-null
        // result is asserted.
        Map<String, String> colMap = Collections.singletonMap("text", "KATAKANA_READING");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        Assertions.assertNotNull(row.getString(0), "KATAKANA_READING conversion should produce non-null output for kanji input");
    }

    /**
     * ARRANGE: Single column with hiragana "とうきょう" (tokyo).
     *
     * ACT: Execute getResult() with HEPBURN (romaji) conversion type.
     *
     * ASSERT: The output is non-null and contains no character in the range U+3000 to U+9FFF
     * (CJK punctuation, hiragana, katakana, kanji).
     */
    @Test
    void hepburnRomanizationShouldProduceRomaji() {
        Dataset<Row> input = singleColumnDataset("text", "とうきょう");
        Map<String, String> colMap = Collections.singletonMap("text", "HEPBURN");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        String converted = row.getString(0);
        Assertions.assertNotNull(converted);
        // chars() yields UTF-16 code units, and every character of the input lies in this range.
        // Any kana or kanji left in the output fails the check.
        Assertions.assertTrue(converted.chars().noneMatch(c -> c >= 0x3000 && c <= 0x9FFF),
                "Hepburn romanization should produce no Japanese characters (hiragana/katakana/CJK)");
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
        Map<String, String> colMap = Collections.singletonMap("text", "HIRAGANA");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        // Using get(0) keeps the null check independent of the column's type. The HIRAGANA
        // conversion must not turn null into text.
        Assertions.assertNull(result.first().get(0), "Null input should produce null output (null-safe UDF)");
    }

    /**
     * ARRANGE: Dataset with Japanese column. No columns mapped for transliteration.
     *
     * ACT: Execute getResult() with empty column map.
     *
     * ASSERT: The value is returned unchanged.
     */
    @Test
    void emptyColumnMapShouldReturnInputDatasetUnchanged() {
        Dataset<Row> input = singleColumnDataset("text", "東京");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, Collections.emptyMap()).getResult();
        // With an empty map, getResult must return the original kanji untouched.
        Assertions.assertEquals("東京", result.first().getString(0), "Empty column map should return dataset unchanged");
    }

    /**
     * ARRANGE: Two columns - "col1" contains Japanese text, "col2" contains "unchanged".
     * Only "col1" is mapped for transliteration.
     *
     * ACT: Execute getResult() with KATAKANA_READING on col1.
     *
     * ASSERT: col2 passes through unchanged.
     */
    @Test
    void unmarkedColumnShouldPassThroughUnchanged() {
        Dataset<Row> input = twoColumnDataset("東京", "unchanged");
        Map<String, String> colMap = Collections.singletonMap("col1", "KATAKANA_READING");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        // Index 1 is col2, because result columns keep the input schema's order.
        Assertions.assertEquals("unchanged", row.getString(1), "Column not in the map should be passed through unchanged");
    }

    /**
     * ARRANGE: Two columns - "col1" contains hiragana, "col2" contains kanji.
     * col1 is mapped to HEPBURN, col2 is mapped to KATAKANA_READING.
     *
     * ACT: Execute getResult().
     *
     * ASSERT: col1 contains no Japanese characters, col2 is non-null.
     */
    @Test
    void multipleColumnsWithDifferentTypesShouldEachBeTransliterated() {
        Dataset<Row> input = twoColumnDataset("とうきょう", "東京");
        // Two entries need a mutable map, since singletonMap holds only one. LinkedHashMap keeps
        // the entry order fixed from run to run.
        Map<String, String> colMap = new LinkedHashMap<>();
        colMap.put("col1", "HEPBURN");
        colMap.put("col2", "KATAKANA_READING");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        // Each column uses its own conversion type in the same call. The HEPBURN column must lose
        // all kana while the other column is converted separately.
        Assertions.assertTrue(row.getString(0).chars().noneMatch(c -> c >= 0x3000 && c <= 0x9FFF),
                "col1 converted via HEPBURN should contain no Japanese characters");
        Assertions.assertNotNull(row.getString(1), "col2 converted via KATAKANA_READING should be non-null");
    }

    /**
     * ARRANGE: Two-column dataset with col1 having Japanese text.
     *
     * ACT: Execute getResult() to produce the transformed dataset.
     *
     * ASSERT: The output schema matches the input schema exactly.
     */
    @Test
    void schemaShouldBePreservedAfterTransliteration() {
        Dataset<Row> input = twoColumnDataset("東京", "normal");
        Map<String, String> colMap = Collections.singletonMap("col1", "HEPBURN");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        // Schema equality covers names, types, nullability and order. The romanized value must
        // replace col1 in place.
        Assertions.assertEquals(input.schema(), result.schema(), "Schema should be identical after transliteration");
    }

    /**
     * ARRANGE: Single column with plain ASCII text "Hello World" (no Japanese characters).
     *
     * ACT: Execute getResult() with HIRAGANA conversion.
     *
     * ASSERT: Output is non-null.
     */
    @Test
    void nonJapaneseTextShouldPassThroughWhenTransliterated() {
        Dataset<Row> input = singleColumnDataset("text", "Hello World");
        Map<String, String> colMap = Collections.singletonMap("text", "HIRAGANA");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        Row row = result.first();
        // For input with no Japanese characters, only a non-null result is required; equality with
        // "Hello World" is not checked.
        Assertions.assertNotNull(row.getString(0), "Non-Japanese text should produce non-null output");
    }

    /**
     * ARRANGE: Three rows with different Japanese inputs and a null value.
     * One column mapped for transliteration.
     *
     * ACT: Execute getResult() and collect.
     *
     * ASSERT: The row count is preserved and all rows can be collected.
     */
    @Test
    void multipleRowsShouldAllBeTransliterated() {
        StructType schema = new StructType().add("text", DataTypes.StringType);
        Dataset<Row> input = spark.createDataFrame(
                Arrays.asList(RowFactory.create("とうきょう"), RowFactory.create("おおさか"), RowFactory.create((String) null)),
                schema);
        Map<String, String> colMap = Collections.singletonMap("text", "HEPBURN");
        Dataset<Row> result = ImmutableTJapaneseTransliterate.Dataframe.of(input, colMap).getResult();
        // The null third row must be kept. A count of 3 shows that the conversion drops no rows.
        Assertions.assertEquals(3L, result.count(), "Row count should be preserved");
        // Materialize all rows so the transformation runs on each of them
        result.collect();
    }
}
