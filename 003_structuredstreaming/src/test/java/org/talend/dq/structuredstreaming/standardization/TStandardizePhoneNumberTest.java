/*
 * Runs the phone-number standardization Dataframe wrapper against one local Spark session that
 * every test in the class shares. Each test builds a one-row DataFrame with one of two helpers,
 * then configures the wrapper through of(...) and optional with... calls. It then reads either the
 * first row of getResult() or the result's column names. setUp must run before any helper, because
 * the helpers create DataFrames from the static session, and tearDown stops that session after the
 * last test.
 */
package org.talend.dq.structuredstreaming.standardization;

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

/**
 * Unit tests for {@link ImmutableTStandardizePhoneNumber}.
 *
 * <ul>
 *   <li>Core processing – valid/invalid numbers, null input, country code taken from a column.</li>
 *   <li>Conditional output columns –
 *       {@code avoidComparison} (true → null, false → populated)
 *       and {@code hasIsValidPhoneNumberForRegion} (false → null, true → populated).</li>
 *   <li>Default values and both {@code .withXxx()} calls applied together.</li>
 *   <li>Output formats – E164, INTERNATIONAL, NATIONAL.</li>
 *   <li>Output schema – every expected output column.</li>
 * </ul>
 *
 * <p>All tests construct a real {@link SparkSession} running in local mode.</p>
 *
 * <p>Phone numbers used:</p>
 * <ul>
 *   <li>{@code 2025551234} – US number, parsed with the {@code US} country hint</li>
 *   <li>{@code not-a-phone} – un-parseable string, expected to set {@code ErrorMessage}</li>
 * </ul>
 */
class TStandardizePhoneNumberTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // local[1] runs Spark inside the test JVM on a single worker thread, and getOrCreate
        // reuses a session already active in the JVM instead of starting a second one.
        spark = SparkSession.builder()
                .appName("TStandardizePhoneNumberTest")
                .master("local[1]")
                .config("spark.sql.shuffle.partitions", "1")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        // Once stopped, the session cannot serve further DataFrames, so this must stay after the
        // last test of the class.
        spark.stop();
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /**
     * Builds a 1-row DataFrame with a {@code phone} string column and a
     * {@code country} two-letter ISO code column.
     */
    private Dataset<Row> createDataset(String phone, String country) {
        // StructType.add(name, type) marks both columns nullable, which lets the null-phone test
        // build its row.
        StructType schema = new StructType()
                .add("phone", DataTypes.StringType)
                .add("country", DataTypes.StringType);
        // A single row means result.first() in every test reads exactly the row built here.
        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(phone, country)), schema);
    }

    /**
     * Builds a 1-row DataFrame with only the {@code phone} string column.
     * Use this when the country code is given directly as a custom value.
     */
    private Dataset<Row> createPhoneOnlyDataset(String phone) {
        StructType schema = new StructType().add("phone", DataTypes.StringType);
        // Because phone is typed String, a null argument reaches RowFactory.create as a
        // one-element array holding null, not as a null varargs array, so a row with a null cell
        // is still created.
        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(phone)), schema);
    }

    // =========================================================================
    // Core processing
    // =========================================================================

    @Test
    void validPhoneNumberShouldProduceStandardizedOutput() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        // Arguments in order: input, the phone column name, the literal country "US", true, and
        // the output format; compare the column-based test, which passes the column name "country"
        // with false.
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .getResult();

        Row row = result.first();
        String standardized = row.getAs("StandardizedPhoneNumber");

        assertNotNull(standardized, "Standardized number should not be null");
        // Only the leading "+" is checked, not the digits or the country code that follow it.
        assertTrue(standardized.startsWith("+"), "E164 format should start with +");
        // Comparing with Boolean.TRUE makes a null value fail as a mismatch rather than throw
        // while unboxing.
        assertEquals(Boolean.TRUE, row.getAs("IsValidPhoneNumber"));
        assertNull(row.getAs("ErrorMessage"));
    }

    @Test
    void invalidPhoneNumberShouldPopulateErrorMessage() {
        Dataset<Row> input = createPhoneOnlyDataset("not-a-phone");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .getResult();

        Row row = result.first();
        // FALSE rather than null is expected here; this separates an unparseable string from null
        // input, which leaves the flag null.
        assertEquals(Boolean.FALSE, row.getAs("IsValidPhoneNumber"));
        assertNotNull(row.getAs("ErrorMessage"), "ErrorMessage should be populated for invalid phone");
        // A failed parse must not leave a partial standardized value behind.
        assertNull(row.getAs("StandardizedPhoneNumber"));
    }

    @Test
    void nullPhoneNumberShouldReturnNullOutputFields() {
        // Null input checks that every output field stays null instead of reporting an error.
        Dataset<Row> input = createPhoneOnlyDataset(null);

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .getResult();

        Row row = result.first();
        assertNull(row.getAs("StandardizedPhoneNumber"));
        // Null, not FALSE: null input is neither valid nor invalid, unlike the unparseable string
        // case above.
        assertNull(row.getAs("IsValidPhoneNumber"));
        // No ErrorMessage for null input, so a missing value does not count as an error.
        assertNull(row.getAs("ErrorMessage"));
    }

    @Test
    void countryFromColumnShouldBeUsedWhenNotCustomed() {
        // Here the country comes from the row's own "country" cell rather than a literal.
        Dataset<Row> input = createDataset("2025551234", "US");

        // With false, "country" is passed as the third argument in place of a country code, and
        // the US number must still parse as valid.
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "country", false, "E164")
                .getResult();

        Row row = result.first();
        assertNotNull(row.getAs("StandardizedPhoneNumber"));
        assertEquals(Boolean.TRUE, row.getAs("IsValidPhoneNumber"));
    }

    // =========================================================================
    // Conditional column – avoidComparison = true
    // =========================================================================

    @Test
    void avoidComparisonTrueShouldSetIsAlreadyStandardToNull() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        // The flag is set before getResult so it applies when the output columns are computed.
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .withAvoidComparison(true)
                .getResult();

        Row row = result.first();
        // Only nullness is asserted; the test does not check what value the column would otherwise
        // hold.
        assertNull(row.getAs("IsAlreadyStandard"),
                "IsAlreadyStandard should be null when avoidComparison=true");
    }

    // =========================================================================
    // Conditional column – avoidComparison = false (default)
    // =========================================================================

    @Test
    void avoidComparisonFalseShouldPopulateIsAlreadyStandard() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .withAvoidComparison(false)
                .getResult();

        Row row = result.first();
        // Asserts presence only; whether the value is true or false for this input is not checked.
        assertNotNull(row.getAs("IsAlreadyStandard"),
                "IsAlreadyStandard should be non-null when avoidComparison=false");
    }

    // =========================================================================
    // Conditional column – hasIsValidPhoneNumberForRegion = false
    // =========================================================================

    @Test
    void hasIsValidPhoneNumberForRegionFalseShouldSetColumnToNull() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .withHasIsValidPhoneNumberForRegion(false)
                .getResult();

        Row row = result.first();
        // The column still exists in the schema, as the schema test shows; only its value is
        // suppressed.
        assertNull(row.getAs("IsValidPhoneNumberForRegion"),
                "IsValidPhoneNumberForRegion should be null when hasIsValidPhoneNumberForRegion=false");
    }

    // =========================================================================
    // Conditional column – hasIsValidPhoneNumberForRegion = true (default)
    // =========================================================================

    @Test
    void hasIsValidPhoneNumberForRegionTrueShouldPopulateColumn() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .withHasIsValidPhoneNumberForRegion(true)
                .getResult();

        Row row = result.first();
        // Non-null is enough here; the region check is not asserted to be true for "US".
        assertNotNull(row.getAs("IsValidPhoneNumberForRegion"),
                "IsValidPhoneNumberForRegion should be non-null when hasIsValidPhoneNumberForRegion=true");
    }

    // =========================================================================
    // Common case – both withXxx applied together
    // =========================================================================

    @Test
    void generatedCodePatternWithBothWithersShouldWork() {
        Dataset<Row> input = createDataset("2025551234", "US");

        // Chains both withers on the column-based country to show the two flags act independently:
        // one column is suppressed while the other stays populated.
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "country", false, "E164")
                .withAvoidComparison(false)
                .withHasIsValidPhoneNumberForRegion(false)
                .getResult();

        // The conditional flags must not change the core outputs checked below.
        Row row = result.first();
        assertNotNull(row.getAs("StandardizedPhoneNumber"));
        assertEquals(Boolean.TRUE, row.getAs("IsValidPhoneNumber"));

        // hasIsValidPhoneNumberForRegion=false → null
        assertNull(row.getAs("IsValidPhoneNumberForRegion"),
                "IsValidPhoneNumberForRegion should be null when hasIsValidPhoneNumberForRegion=false");

        // avoidComparison=false → populated
        assertNotNull(row.getAs("IsAlreadyStandard"),
                "IsAlreadyStandard should be non-null when avoidComparison=false");

        // Turning off a conditional column must not be treated as an error.
        assertNull(row.getAs("ErrorMessage"));
    }

    @Test
    void defaultValuesShouldApplyWhenNoWitherCalled() {
        // avoidComparison=false and hasIsValidPhoneNumberForRegion=true by default
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        // No with... call is made, so both flags keep their defaults.
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .getResult();

        Row row = result.first();
        // Defaults: avoidComparison=false → IsAlreadyStandard populated.
        // Defaults: hasIsValidPhoneNumberForRegion=true → IsValidPhoneNumberForRegion populated
        assertNotNull(row.getAs("IsAlreadyStandard"),
                "Default avoidComparison=false should populate IsAlreadyStandard");
        // Together with the previous assertion, this pins both defaults from a single row.
        assertNotNull(row.getAs("IsValidPhoneNumberForRegion"),
                "Default hasIsValidPhoneNumberForRegion=true should populate IsValidPhoneNumberForRegion");
    }

    // =========================================================================
    // Output format variants
    // =========================================================================

    @Test
    void internationalFormatShouldProduceFormattedOutput() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        // The format is chosen by string name; "INTERNATIONAL" and "NATIONAL" are the other values
        // exercised besides "E164".
        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "INTERNATIONAL")
                .getResult();

        Row row = result.first();
        String standardized = row.getAs("StandardizedPhoneNumber");
        // Null is checked first so the contains call below cannot throw on a failed conversion.
        assertNotNull(standardized);
        // libphonenumber INTERNATIONAL format contains spaces: "+1 202-555-1234"
        assertTrue(standardized.contains(" "),
                "INTERNATIONAL format should contain spaces");
    }

    @Test
    void nationalFormatShouldProduceFormattedOutput() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "NATIONAL")
                .getResult();

        Row row = result.first();
        String standardized = row.getAs("StandardizedPhoneNumber");
        // Both outputs come from the same input, so "+" appearing here would mean the country
        // prefix leaked into national output.
        assertNotNull(standardized);
        // libphonenumber NATIONAL format: "(202) 555-1234" – no leading +
        assertFalse(standardized.startsWith("+"),
                "NATIONAL format should not start with +");
    }

    // =========================================================================
    // Output schema validation
    // =========================================================================

    @Test
    void resultDatasetShouldContainAllExpectedColumns() {
        Dataset<Row> input = createPhoneOnlyDataset("2025551234");

        Dataset<Row> result = ImmutableTStandardizePhoneNumber.Dataframe
                .of(input, "phone", "US", true, "E164")
                .getResult();

        // columns() returns names in schema order; wrapping them in a List allows membership
        // checks regardless of position.
        List<String> columns = Arrays.asList(result.columns());
        // Only presence is checked, not column order, extra columns or values;
        // IsPossiblePhoneNumber and PhoneNumberType are not asserted anywhere else in this class.
        assertTrue(columns.contains("StandardizedPhoneNumber"));
        assertTrue(columns.contains("IsValidPhoneNumber"));
        assertTrue(columns.contains("IsValidPhoneNumberForRegion"));
        assertTrue(columns.contains("IsPossiblePhoneNumber"));
        assertTrue(columns.contains("IsAlreadyStandard"));
        assertTrue(columns.contains("PhoneNumberType"));
        assertTrue(columns.contains("ErrorMessage"));
    }

}
