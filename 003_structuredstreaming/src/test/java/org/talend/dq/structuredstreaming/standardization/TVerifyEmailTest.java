/*
 * Runs ImmutableTVerifyEmail.Dataframe over one-row Datasets on a local Spark session and checks
 * the columns of the result. Each test calls of(input, "email"), optionally chains with-calls that
 * switch on a regex, TLD, short-pattern or name-column mode, then calls getResult and reads the
 * first row. Output cells are read by column name through getAs, so a missing VerificationLevel or
 * SuggestedEmail column fails with an exception instead of yielding null. Six of the ten tests
 * assert only that a verification level is present, not its value.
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
 * Unit tests for the {@code TVerifyEmail} processor.
 *
 * <p>Verifies that:
 * <ul>
 *   <li>The processor returns a non-null {@code VerificationLevel} for syntactically
 *       correct email addresses.</li>
 *   <li>A {@code null} input email yields {@code null} output columns (no exception thrown).</li>
 *   <li>The output Dataset contains {@code VerificationLevel} and {@code SuggestedEmail}
 *       columns.</li>
 *   <li>The processor preserves the original input columns.</li>
 * </ul>
 */
class TVerifyEmailTest {

    /**
     * Shared by all tests and built in setUp before any of them runs.
     */
    private static SparkSession spark;

    // -------------------------------------------------------------------------
    // Shared Spark session
    // -------------------------------------------------------------------------

    @BeforeAll
    static void setUp() {
        // A local single-threaded session with one shuffle partition; getOrCreate reuses a session
        // already running in the JVM.
        spark = SparkSession.builder()
                .appName("TVerifyEmailTest")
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

    private Dataset<Row> createEmailDataset(final String email) {
        // A single column named email, the name each test passes to of as the input column.
        final StructType schema = new StructType()
                .add("email", DataTypes.StringType);
        // The parameter is typed String, so passing null still yields a one-element row whose only
        // cell is null.
        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(email)),
                schema);
    }

    private Dataset<Row> createEmailWithNamesDataset(final String email, final String firstName, final String lastName) {
        // Adds firstName and lastName after email; the useColumn test points withColumnFirstName
        // and withColumnLastName at these names.
        final StructType schema = new StructType()
                .add("email", DataTypes.StringType)
                .add("firstName", DataTypes.StringType)
                .add("lastName", DataTypes.StringType);
        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(email, firstName, lastName)),
                schema);
    }

    // -------------------------------------------------------------------------
    // Tests
    // -------------------------------------------------------------------------

    @Test
    void validEmailShouldProduceNonNullVerificationLevel() {
        Dataset<Row> input = createEmailDataset("user@example.com");

        // of takes the input Dataset and the name of the column holding the addresses; with no
        // with-calls, every other parameter keeps its default.
        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email").getResult();
        Row row = result.first();

        Assertions.assertNotNull(row.getAs("VerificationLevel"),
                "VerificationLevel should not be null for a valid email");
    }

    @Test
    void nullEmailShouldReturnNullOutputColumns() {
        Dataset<Row> input = createEmailDataset(null);

        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email").getResult();
        Row row = result.first();

        // getAs looks the field up in the row's schema, so these nulls come from the cells, not
        // from absent columns.
        Assertions.assertNull(row.getAs("VerificationLevel"));
        Assertions.assertNull(row.getAs("SuggestedEmail"));
    }

    @Test
    void resultShouldContainVerificationLevelAndSuggestedEmailColumns() {
        Dataset<Row> input = createEmailDataset("user@example.com");

        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email").getResult();

        // columns() returns the result's field names; only membership is checked, not position.
        List<String> columns = Arrays.asList(result.columns());
        Assertions.assertTrue(columns.contains("VerificationLevel"),
                "Result must contain VerificationLevel column");
        Assertions.assertTrue(columns.contains("SuggestedEmail"),
                "Result must contain SuggestedEmail column");
    }

    @Test
    void inputColumnsShouldBePreservedInResult() {
        Dataset<Row> input = createEmailDataset("user@example.com");

        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email").getResult();

        List<String> columns = Arrays.asList(result.columns());
        // The input column must still be present alongside the two added ones.
        Assertions.assertTrue(columns.contains("email"),
                "Original email column should be preserved in the output");
    }

    @Test
    void useRegularExpressionTrueShouldApplyCustomRegex() {
        Dataset<Row> input = createEmailDataset("user@example.com");

        // Regex mode needs both calls: the flag turns it on and withCompleteRegex supplies the
        // pattern. The sample is lowercase letters, @, lowercase letters and .com, so it matches
        // ^[a-z]+@[a-z]+\.com$.
        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withUseRegularExpression(true)
                .withCompleteRegex("^[a-z]+@[a-z]+\\.com$")
                .getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getAs("VerificationLevel"));
    }

    @Test
    void checkTLDsFalseShouldNotFilterByTLD() {
        // The top-level domain here is not a real one; with TLD checking turned off, a level must
        // still be produced.
        Dataset<Row> input = createEmailDataset("user@example.invalidtld");

        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withCheckTLDs(false)
                .getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getAs("VerificationLevel"),
                "VerificationLevel should be set even for unknown TLD when checkTLDs=false");
    }

    @Test
    void useShortModeShouldApplyShortPattern() {
        Dataset<Row> input = createEmailDataset("user@example.com");

        // Short mode is switched on by the flag, and the local-part pattern is passed exactly as
        // written; only the presence of a level is checked.
        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withUseShort(true)
                .withLocalShortPart("w[-_.]w")
                .getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getAs("VerificationLevel"));
    }

    @Test
    void additionalTLDsShouldBeAccepted() {
        Dataset<Row> input = createEmailDataset("user@example.custom");

        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withCheckTLDs(true)
                .withAdditionalTLDs(Collections.singletonList("\"CUSTOM\""))
                .getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getAs("VerificationLevel"));
    }

    @Test
    void useColumnModeShouldProduceVerificationLevelFromNameColumns() {
        Dataset<Row> input = createEmailWithNamesDataset("jsmith@example.com", "John", "Smith");

        // Name-column mode needs the flag plus both column names, and these must match the
        // helper's firstName and lastName fields.
        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withUseColumn(true)
                .withColumnFirstName("firstName")
                .withColumnLastName("lastName")
                .getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getAs("VerificationLevel"),
                "VerificationLevel should be set in useColumn mode");
    }

    @Test
    void defaultParamsShouldProduceResultWithoutExplicitConfiguration() {
        // Default parameters must work without any withers being called
        Dataset<Row> input = createEmailDataset("test@test.com");

        // Simply verify no exception is thrown and a result is returned
        Dataset<Row> result = ImmutableTVerifyEmail.Dataframe.of(input, "email").getResult();
        // first() throws on an empty result, so reaching this assertion already shows that one row
        // came back.
        Row row = result.first();
        Assertions.assertNotNull(row, "Result row should not be null");
    }
}
