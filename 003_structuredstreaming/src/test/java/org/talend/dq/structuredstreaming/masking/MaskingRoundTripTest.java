/*
 * Checks that TPatternUnmasking gives back what TPatternMasking masked under the same rules,
 * password and charset, on a local Spark session built once and stopped after the tests. The cases
 * are a tweak generated per row, a tweak column that is null on one row, and rules naming one
 * column in two letter cases. twoRows makes two identical rows, so a per-row tweak can be seen
 * masking them apart.
 */
package org.talend.dq.structuredstreaming.masking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Arrays;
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

/**
 * Pattern masking then unmasking with the generated per-row tweak gives the input back; identical rows are masked apart.
 * Rules that name one column in two letter cases mask and unmask it once. A row with no tweak is unmasked with none.
 */
class MaskingRoundTripTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        spark = SparkSession.builder().appName("MaskingRoundTripTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    private Dataset<Row> twoRows(String a, String b) {
        StructType schema = new StructType().add("a", DataTypes.StringType).add("b", DataTypes.StringType);
        // Both rows are equal, so any difference after masking can only come from the tweak.
        return spark.createDataFrame(Arrays.asList(RowFactory.create(a, b), RowFactory.create(a, b)), schema);
    }

    @Test
    void patternMaskingWithGeneratedTweakShouldUnmaskToInput() {
        // Column a is made of two fields, column b of one date; both columns share the row's TWEAK.
        List<PatternColumnConfig> rules = Arrays.asList(
                new PatternColumnConfig("a", "ENUMERATION", "FR,DE,US", null, null),
                new PatternColumnConfig("a", "INTERVAL", null, null, "0,99999"),
                new PatternColumnConfig("b", "DATEPATTERN", null, null, "1950,2000"));
        // withUseTweak without a tweak column has masking generate a tweak per row; unmasking
        // needs the same setting to read it back.
        Dataset<Row> masked = ImmutableTPatternMasking.Dataframe.of(twoRows("DE01234", "19840229"), rules, "pw", "UTF-8")
                .withUseTweak(true).getResult();
        List<Row> maskedRows = masked.collectAsList();
        // A row that fails masking would be missing, so a count of 2 shows both were masked.
        assertEquals(2, maskedRows.size(), "no row may fail masking");
        assertNotEquals(maskedRows.get(0).getString(0), maskedRows.get(1).getString(0), "each row must be masked with its own tweak");

        // Unmasking with the BASIC method reads the tweak masking stored with each row, and both
        // columns must return to their input.
        List<Row> out = ImmutableTPatternUnmasking.Dataframe.of(masked, rules, "pw", "UTF-8")
                .withMethod("BASIC").withUseTweak(true).getResult().collectAsList();
        assertEquals(2, out.size());
        for (Row r : out) {
            assertEquals("DE01234", r.getString(0));
            assertEquals("19840229", r.getString(1));
        }
    }

    @Test
    void aRowWithoutTweakAfterATweakedRowUnmasksWithoutTheEarlierTweak() {
        List<PatternColumnConfig> rules = Arrays.asList(new PatternColumnConfig("a", "INTERVAL", null, null, "0,99999"));
        StructType schema = new StructType().add("a", DataTypes.StringType).add("t", DataTypes.StringType);
        // The first row carries tweak k1 and the second none, so the second must unmask without
        // reusing the first row's tweak.
        Dataset<Row> input = spark.createDataFrame(
                Arrays.asList(RowFactory.create("01234", "k1"), RowFactory.create("01234", null)), schema);
        Dataset<Row> masked = ImmutableTPatternMasking.Dataframe.of(input, rules, "pw", "UTF-8").withUseTweak(true)
                .withUseTweakColumn(true).withTweakColumn("t").getResult();
        List<Row> out = ImmutableTPatternUnmasking.Dataframe.of(masked, rules, "pw", "UTF-8").withMethod("BASIC")
                .withUseTweak(true).withUseTweakColumn(true).withTweakColumn("t").getResult().collectAsList();
        // Both rows give the input back, so the row without a tweak was masked and unmasked the
        // same way.
        assertEquals(Arrays.asList("01234", "01234"), Arrays.asList(out.get(0).getString(0), out.get(1).getString(0)));
    }

    @Test
    void rulesNamingAColumnInTwoCasesMaskAndUnmaskItOnce() {
        List<PatternColumnConfig> lower = Arrays.asList(new PatternColumnConfig("a", "ENUMERATION", "FR,DE,US", null, null),
                new PatternColumnConfig("a", "INTERVAL", null, null, "0,99999"));
        // mixed keeps the enumeration rule of lower and names the column A in the interval rule.
        List<PatternColumnConfig> mixed = Arrays.asList(lower.get(0), new PatternColumnConfig("A", "INTERVAL", null, null, "0,99999"));
        Dataset<Row> masked = ImmutableTPatternMasking.Dataframe.of(twoRows("DE01234", "x"), lower, "pw", "UTF-8").getResult();
        // Equal output shows that a and A select the same column and that its interval part is
        // masked once, not twice.
        assertEquals(masked.collectAsList(),
                ImmutableTPatternMasking.Dataframe.of(twoRows("DE01234", "x"), mixed, "pw", "UTF-8").getResult().collectAsList());
        // Unmasking with the mixed rules what was masked with the lower-case ones gives the input
        // back, so unmasking also treats the column once.
        assertEquals("DE01234", ImmutableTPatternUnmasking.Dataframe.of(masked, mixed, "pw", "UTF-8").withMethod("BASIC")
                .getResult().first().getString(0));
    }
}
