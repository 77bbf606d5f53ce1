/*
 * Checks that the key generation frame builds a key column from source columns. One local Spark
 * session is created before all tests and stopped after them. Each test makes a small dataset with
 * Spark SQL and passes it to ImmutableTGenKey.Dataframe.of with an ordered list of algorithm steps
 * and the output column name. It then collects that column as strings and compares them, in input
 * row order, with the expected keys.
 */
package org.talend.dq.structuredstreaming.keygeneration;

import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.talend.windowkey.AlgoBox;

class TGenKeyTest {

    /**
     * Shared by every test in the class; it is only assigned in setUp and only stopped in
     * tearDown.
     */
    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        // Set before the session is built so the property is already in place when Spark starts.
        System.setProperty("hadoop.home.dir", "/");
        // local[*] runs on all local cores, and the warehouse directory is put under the JVM temp
        // directory so no warehouse folder is created in the working directory.
        spark = SparkSession.builder()
                .appName("TGenKeyTest")
                .master("local[*]")
                .config("spark.sql.warehouse.dir", System.getProperty("java.io.tmpdir") + "/spark-warehouse")
                .getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        // Guards against a setUp that failed before the session was assigned, so tearDown does not
        // throw a second error.
        if (spark != null) {
            spark.stop();
        }
    }

    @Test
    void getResultShouldGenerateKeyFromMultipleSourceColumns() {
        Dataset<Row> input = spark.sql("""
                SELECT 'John' AS first_name, 'Doe' AS last_name
                UNION ALL
                SELECT 'Jane' AS first_name, 'Smith' AS last_name
                """);

        // The two step results are joined in list order with no separator: "John" is lower-cased
        // to "john", "Doe" is upper-cased to "DOE", exact keeps both, giving "johnDOE"; the second
        // row gives "jane" + "SMITH" = "janeSMITH".
        Dataset<Row> result = ImmutableTGenKey.Dataframe.of(
                input,
                List.of(
                        ImmutableTGenKey.AlgorithmStep.builder()
                                .sourceColumn("first_name")
                                .preAlgorithm("lowerCase")
                                .keyAlgorithm("exact")
                                .build(),
                        ImmutableTGenKey.AlgorithmStep.builder()
                                .sourceColumn("last_name")
                                .preAlgorithm("upperCase")
                                .keyAlgorithm("exact")
                                .build()),
                "T_GEN_KEY")
                .getResult();

        List<String> generatedKeys = result.select("T_GEN_KEY")
                .as(Encoders.STRING())
                .collectAsList();

        // The expected list order relies on the collected rows coming back in UNION ALL order.
        Assertions.assertEquals(List.of("johnDOE", "janeSMITH"), generatedKeys);
    }

    @Test
    void getResultShouldBeNullSafeAndUseDefaultWhenConfigured() {
        Dataset<Row> input = spark.sql("""
                SELECT CAST(NULL AS STRING) AS raw_name
                UNION ALL
                SELECT 'Alpha' AS raw_name
                """);

        // No preAlgorithm is set, so only exact and the post step apply; useDefault with postValue
        // "missing" turns the null row's key into "missing", while the non-null "Alpha" keeps its
        // exact value.
        Dataset<Row> result = ImmutableTGenKey.Dataframe.of(
                input,
                List.of(ImmutableTGenKey.AlgorithmStep.builder()
                        .sourceColumn("raw_name")
                        .keyAlgorithm("exact")
                        .postAlgorithm("useDefault")
                        .postValue("missing")
                        .build()),
                "T_GEN_KEY")
                .getResult();

        List<String> generatedKeys = result.select("T_GEN_KEY")
                .as(Encoders.STRING())
                .collectAsList();

        Assertions.assertEquals(List.of("missing", "Alpha"), generatedKeys);
    }

    @Test
    void getResultShouldSupportStandardPhoneticAlgorithms() {
        Dataset<Row> input = spark.sql("""
                SELECT 'John' AS raw_name
                UNION ALL
                SELECT 'Jane' AS raw_name
                """);

        Dataset<Row> result = ImmutableTGenKey.Dataframe.of(
                input,
                List.of(ImmutableTGenKey.AlgorithmStep.builder()
                        .sourceColumn("raw_name")
                        .keyAlgorithm("soundex")
                        .build()),
                "T_GEN_KEY")
                .getResult();

        List<String> generatedKeys = result.select("T_GEN_KEY")
                .as(Encoders.STRING())
                .collectAsList();

        // The expected keys come from AlgoBox.soundex itself, so the test checks that the
        // "soundex" name reaches that algorithm without hard-coding the phonetic codes.
        Assertions.assertEquals(List.of(AlgoBox.soundex("John"), AlgoBox.soundex("Jane")), generatedKeys);
    }
}
