/*
 * Runs ImmutableTTransliterate.Dataframe over one-row Datasets on a local Spark session and
 * inspects the row and schema that getResult returns. Each test builds its input, names the
 * columns to convert, and reads the first result row by position: index 0 is name and index 1 is
 * description, matching the helper's schema order. Cases cover one and two marked columns, an
 * empty column list, a null cell and the result schema.
 */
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
 * Unit tests for the {@code TTransliterate} processor.
 *
 * <p>Verifies that the selected columns are transliterated to ASCII on a local Spark session,
 * while other columns, null values and the schema are kept.
 */
class TTransliterateTest {

    /**
     * Created once before all tests and shared; every input Dataset in this class is built from
     * it.
     */
    private static SparkSession spark;

    // -------------------------------------------------------------------------
    // Shared Spark session
    // -------------------------------------------------------------------------

    @BeforeAll
    static void setUp() {
        // A single-threaded local master and one shuffle partition keep these one-row jobs small.
        spark = SparkSession.builder()
                .appName("TTransliterateTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private Dataset<Row> createDataset(final String name, final String description) {
        final StructType schema = new StructType()
                .add("name", DataTypes.StringType)
                .add("description", DataTypes.StringType);
        final List<Row> rows = Arrays.asList(RowFactory.create(name, description));
        // Always exactly one row, so result.first() in each test reads that row.
        return spark.createDataFrame(rows, schema);
    }

    // -------------------------------------------------------------------------
    // Tests
    // -------------------------------------------------------------------------

    @Test
    void transliterateMarkedColumnShouldConvertUnicodeToAscii() {
        Dataset<Row> input = createDataset("Ångström", "normal");
        List<String> columnsToTransliterate = Collections.singletonList("name");

        // The list names the fields to convert; description is left out and must come back
        // unchanged.
        Dataset<Row> result = ImmutableTTransliterate.Dataframe.of(input, columnsToTransliterate).getResult();
        Row row = result.first();

        String transliteratedName = row.getString(0);
        Assertions.assertNotNull(transliteratedName);

        // Ensure characters are converted to pure ASCII (no non-ASCII characters remain)
        Assertions.assertTrue(transliteratedName.chars().allMatch(c -> c < 128),
                "Name column should contain only ASCII characters after transliteration");

        // Verify normal columns are unchanged
        Assertions.assertEquals("normal", row.getString(1));
    }

    @Test
    void noColumnsMarkedShouldReturnInputDatasetUnchanged() {
        // Both columns hold non-ASCII text, so any conversion caused by the empty list would show
        // up as a changed string.
        Dataset<Row> input = createDataset("Héllo", "Wörld");

        // Passing empty list
        Dataset<Row> result = ImmutableTTransliterate.Dataframe.of(input, Collections.emptyList()).getResult();
        Row row = result.first();

        // Both strings are compared exactly, so an empty list must leave every column as it was
        // given.
        Assertions.assertEquals("Héllo", row.getString(0));
        Assertions.assertEquals("Wörld", row.getString(1));
    }

    @Test
    void nullValueInMarkedColumnShouldBePreservedAsNull() {
        final StructType schema = new StructType().add("name", DataTypes.StringType);
        // The String cast makes the varargs call build a one-element row holding null; an uncast
        // null would be passed as the whole Object array instead.
        Dataset<Row> input = spark.createDataFrame(Collections.singletonList(RowFactory.create((String) null)), schema);

        Dataset<Row> result = ImmutableTTransliterate.Dataframe.of(input, Collections.singletonList("name")).getResult();
        Row row = result.first();

        // get(0) returns the raw cell, so this passes only if the null stays null and is not
        // replaced by an empty or substitute string.
        Assertions.assertNull(row.get(0));
    }

    @Test
    void multipleMarkedColumnsShouldAllBeTransliterated() {
        Dataset<Row> input = createDataset("Ångström", "Héllo");
        List<String> columnsToTransliterate = Arrays.asList("name", "description");

        Dataset<Row> result = ImmutableTTransliterate.Dataframe.of(input, columnsToTransliterate).getResult();
        Row row = result.first();

        // Each column is asserted separately, so a failure message names the column that still
        // holds a char of 128 or above.
        Assertions.assertTrue(row.getString(0).chars().allMatch(c -> c < 128),
                "name column should be ASCII after transliteration");
        Assertions.assertTrue(row.getString(1).chars().allMatch(c -> c < 128),
                "description column should be ASCII after transliteration");
    }

    @Test
    void schemaOfResultShouldMatchInputSchema() {
        Dataset<Row> input = createDataset("Ångström", "normal");

        Dataset<Row> result = ImmutableTTransliterate.Dataframe.of(input, Collections.singletonList("name")).getResult();

        // StructType equality covers field names, types, nullability and metadata, so
        // transliteration must not add, drop, rename or retype any column.
        Assertions.assertEquals(input.schema(), result.schema(),
                "Result schema should match input schema");
    }
}
