/*
 * Checks the VerificationLevel and SuggestedEmail columns that the email verification job writes
 * for small string datasets on a local Spark session. The inputs are checked once with the default
 * checkers and once with options switched. One session is built before all tests and stopped after
 * them. levels() runs a configured job and collects a single column, so each expected list lines
 * up with the input rows one by one.
 */
package org.talend.dq.structuredstreaming.standardization;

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

/** Each checker TVerifyEmail switches on changes the level of the address it rejects. */
class TVerifyEmailCheckersTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // getOrCreate returns a session already running in this JVM if there is one, so these
        // settings only take effect when none exists yet.
        spark = SparkSession.builder().appName("TVerifyEmailCheckersTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * Runs the job, keeps only VerificationLevel and collects it as plain strings, so the
     * assertions compare simple string lists.
     */
    private static List<String> levels(ImmutableTVerifyEmail.Dataframe job) {
        return job.getResult().select("VerificationLevel").as(org.apache.spark.sql.Encoders.STRING()).collectAsList();
    }

    @Test
    void syntaxBlockedDomainAndUnknownTldAreNotValid() {
        Dataset<Row> input = spark.createDataFrame(List.of(RowFactory.create("john.smith@example.com"),
                RowFactory.create("john.smith@spam.example"), RowFactory.create("john.smith@example.nosuchtld"),
                RowFactory.create("john.smith.example.com"), RowFactory.create("john@example.com")),
                new StructType().add("email", DataTypes.StringType));

        // With defaults only the domain list is given; the expected levels show the listed domain
        // rejected as INVALID_DOMAIN, the unknown top-level domain as INVALID_TLD and the address
        // without an at sign as INVALID.
        List<String> defaults = levels(ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withDomainsList(List.of("spam.example")));
        Assertions.assertEquals(List.of("VALID", "INVALID_DOMAIN", "INVALID_TLD", "INVALID", "VALID"), defaults);

        // Blocklist mode is off here, so the same list call now names the only accepted domain.
        // With TLD checking off, the unknown-TLD address is expected as INVALID_DOMAIN instead,
        // and the short pattern rejects the plain first-name address at its local part.
        List<String> allowListAndShortPattern = levels(ImmutableTVerifyEmail.Dataframe.of(input, "email")
                .withBlocklistDomains(false).withDomainsList(List.of("example.com")).withCheckTLDs(false)
                .withUseShort(true));
        Assertions.assertEquals(List.of("VALID", "INVALID_DOMAIN", "INVALID_DOMAIN", "INVALID", "INVALID_LOCAL_PART"),
                allowListAndShortPattern);
    }

    @Test
    void localPartNotBuiltFromTheNamesIsNotValidAndGetsASuggestion() {
        Dataset<Row> input = spark.createDataFrame(List.of(RowFactory.create("jsmith@example.com", "John", "Smith"),
                RowFactory.create("bob@example.com", "John", "Smith")),
                new StructType().add("email", DataTypes.StringType).add("first", DataTypes.StringType)
                        .add("last", DataTypes.StringType));

        // Both local parts are checked against the first and last name columns. The expected rows
        // give the first a VALID level with an empty suggestion, and the second an
        // INVALID_LOCAL_PART level with a suggestion built from the two names.
        List<Row> rows = ImmutableTVerifyEmail.Dataframe.of(input, "email").withUseColumn(true)
                .withColumnFirstName("first").withColumnLastName("last").getResult()
                .select("VerificationLevel", "SuggestedEmail").collectAsList();

        Assertions.assertEquals(List.of(RowFactory.create("VALID", ""),
                RowFactory.create("INVALID_LOCAL_PART", "j-smith@example.com")), rows);
    }
}
