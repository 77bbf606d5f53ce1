/*
 * Builds SearchIndexConfig and Dataframe values through the static of(...) factories of
 * ImmutableTSynonymSearch, optionally chains with-calls, and checks what the accessors return. The
 * default tests pass only the required positional arguments and read back the values the remaining
 * fields fall to. The wither tests read those fields back from the result of the chain. No test
 * here calls getResult or any search method, so the assertions cover only the configured values,
 * and the Spark session exists only so Dataframe.of receives a real Dataset.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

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
 * Unit tests for the {@code ImmutableTSynonymSearch} configuration types
 * ({@code Dataframe} and {@code SearchIndexConfig}).
 *
 * <p>Covers construction, default values and withers of both types.
 */
class TSynonymSearchTest {

    /**
     * Shared by every test in the class: set once in setUp and stopped in tearDown, so a test must
     * not stop it itself.
     */
    private static SparkSession spark;

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @BeforeAll
    static void setUp() {
        // local[1] runs Spark inside this JVM with one worker thread, and a single shuffle
        // partition keeps these tiny jobs from spreading over the default partition count;
        // getOrCreate returns an already running session if one exists.
        spark = SparkSession.builder()
                .appName("TSynonymSearchTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        // Releases the local Spark context once every test in the class has run.
        spark.stop();
    }

    // -------------------------------------------------------------------------
    // Helper
    // -------------------------------------------------------------------------

    private Dataset<Row> createDataset(final String... values) {
        // One string column named input_col, the same name the Dataframe tests pass as
        // inputColumn; each vararg becomes a one-field row, so createDataset("test") yields a
        // single row.
        final StructType schema = new StructType().add("input_col", DataTypes.StringType);
        return spark.createDataFrame(
                Arrays.stream(values)
                        .map(v -> RowFactory.create(v))
                        .collect(Collectors.toList()),
                schema);
    }

    /**
     * Single-row, two-column dataset for the case where each config reads its own column: col1 for
     * the first config and col2 for the second.
     */
    private Dataset<Row> createMultiColumnDataset(final String val1, final String val2) {
        final StructType schema = new StructType()
                .add("col1", DataTypes.StringType)
                .add("col2", DataTypes.StringType);
        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(val1, val2)),
                schema);
    }

    // =========================================================================
    // SearchIndexConfig — defaults and withers
    // =========================================================================

    @Test
    void searchIndexConfigShouldHaveCorrectDefaults() {
        // Only the four positional arguments are given, so scoreThreshold, maxEdits, slop and
        // numTops must come back as the defaults asserted below: 0.0, 1, 1 and 5.
        final ImmutableTSynonymSearch.SearchIndexConfig config = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "inputCol", "outputCol", "/path/to/index", "MATCH_ANY");

        Assertions.assertEquals("inputCol", config.inputColumn());
        Assertions.assertEquals("outputCol", config.outputColumn());
        Assertions.assertEquals("/path/to/index", config.indexPath());
        Assertions.assertEquals("MATCH_ANY", config.searchMode());
        // The score is compared with no tolerance, which holds here because 0.0 is exact in binary
        // floating point.
        Assertions.assertEquals(0.0, config.scoreThreshold());
        Assertions.assertEquals(1, config.maxEdits());
        Assertions.assertEquals(1, config.slop());
        Assertions.assertEquals(5, config.numTops());
    }

    @Test
    void searchIndexConfigWithersShouldWork() {
        // Each with-call sets one field, and the variable keeps the value returned by the last
        // call in the chain.
        final ImmutableTSynonymSearch.SearchIndexConfig config = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "inputCol", "outputCol", "/path/to/index", "MATCH_ANY_FUZZY")
                .withScoreThreshold(0.5)
                .withMaxEdits(2)
                .withSlop(3)
                .withNumTops(10);

        // Every expected value differs from its default (0.0, 1, 1, 5), so a wither whose value
        // did not reach the result would fail here.
        Assertions.assertEquals(0.5, config.scoreThreshold());
        Assertions.assertEquals(2, config.maxEdits());
        Assertions.assertEquals(3, config.slop());
        Assertions.assertEquals(10, config.numTops());
    }

    // =========================================================================
    // Dataframe — defaults and withers
    // =========================================================================

    @Test
    void dataframeShouldHaveDefaultResultLimit() {
        final Dataset<Row> input = createDataset("test");
        final ImmutableTSynonymSearch.SearchIndexConfig config = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "input_col", "output_col", "/path/to/index", "MATCH_ANY");

        // resultLimit is not one of of's arguments; with no wither it must read back as 1.
        final ImmutableTSynonymSearch.Dataframe dataframe = ImmutableTSynonymSearch.Dataframe.of(
                input, Collections.singletonList(config));

        Assertions.assertEquals(1, dataframe.resultLimit());
    }

    @Test
    void dataframeWithResultLimitShouldWork() {
        final Dataset<Row> input = createDataset("test");
        final ImmutableTSynonymSearch.SearchIndexConfig config = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "input_col", "output_col", "/path/to/index", "MATCH_ANY");

        // withResultLimit is applied to the value returned by of, and the assertion reads the
        // chain's result, expecting 5 instead of the default 1.
        final ImmutableTSynonymSearch.Dataframe dataframe = ImmutableTSynonymSearch.Dataframe.of(
                        input, Collections.singletonList(config))
                .withResultLimit(5);

        Assertions.assertEquals(5, dataframe.resultLimit());
    }

    @Test
    void multipleConfigsShouldBeAccepted() {
        final Dataset<Row> input = createMultiColumnDataset("hello", "world");
        final ImmutableTSynonymSearch.SearchIndexConfig config1 = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "col1", "out1", "/path/index1", "MATCH_ANY");
        final ImmutableTSynonymSearch.SearchIndexConfig config2 = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "col2", "out2", "/path/index2", "MATCH_EXACT");

        // The explicit type argument makes this a List of TSynonymSearch.SearchIndexConfig holding
        // the two immutable configs; the test checks that both are kept (size 2), not what they
        // hold.
        final ImmutableTSynonymSearch.Dataframe dataframe = ImmutableTSynonymSearch.Dataframe.of(
                input, Arrays.<TSynonymSearch.SearchIndexConfig>asList(config1, config2));

        Assertions.assertEquals(2, dataframe.searchIndexConfigs().size());
    }

    // =========================================================================
    // Generated-code pattern — `.of(input, configs).withResultLimit(limit)`
    // =========================================================================

    /**
     * Checks the construction pattern used by generated code: the inner
     * SearchIndexConfig via `.of(...)` with withers, and the wrapping
     * Dataframe via `.of(input, configs).withResultLimit(limit)`.
     */
    @Test
    void generatedCodePatternWithWithersShouldCompile() {
        final Dataset<Row> input = createDataset("test");
        // The wither values equal the defaults checked in
        // searchIndexConfigShouldHaveCorrectDefaults, so this config carries the same settings as
        // a bare of(...) call.
        final ImmutableTSynonymSearch.SearchIndexConfig config = ImmutableTSynonymSearch.SearchIndexConfig.of(
                "input_col", "output_col", "/path/to/index", "MATCH_ANY")
                .withScoreThreshold(0.0)
                .withMaxEdits(1)
                .withSlop(1)
                .withNumTops(5);

        final ImmutableTSynonymSearch.Dataframe dataframe = ImmutableTSynonymSearch.Dataframe.of(
                input, Arrays.<TSynonymSearch.SearchIndexConfig>asList(config))
                .withResultLimit(1);

        Assertions.assertNotNull(dataframe);
        // A limit of 1 matches the default, so this confirms that the chained call leaves the
        // value at 1, not that the wither can change it.
        Assertions.assertEquals(1, dataframe.resultLimit());
    }
}
