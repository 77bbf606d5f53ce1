/*
 * Tests the Spark encryption step built with ImmutableTDataEncrypt.Dataframe.of(dataset, columns,
 * key, algorithm) and read through getResult(). A single local SparkSession is opened before all
 * tests and stopped after them. Each test builds a one-row DataFrame, encrypts the listed columns
 * and inspects the first row. The checks cover marked values changing while unmarked values and
 * the string schema stay as given, null staying null, and non-string columns coming back as
 * strings. A last check has an EncryptionService built with the same key, algorithm and version
 * decrypt the output.
 */
package org.talend.dq.structuredstreaming.encrypt;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.talend.dataquality.encryption.EncryptionService;

class TDataEncryptTest {

    private static SparkSession spark;

    /** AES-256 key (Base64). */
    private static final String AES_KEY = "tXjqBCuER24l09eOYimB7wgP7ELB5kT/y+ePfc27x4C=";

    @BeforeAll
    static void setUp() {
        // local[1] runs Spark on one thread inside the test JVM, and a single shuffle partition
        // keeps these one-row queries from being split into many empty tasks; getOrCreate returns
        // an already active session if one exists.
        spark = SparkSession.builder().appName("TDataEncryptTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        // Releases the local Spark context once every test in the class has finished.
        spark.stop();
    }

    /**
     * Builds a single-row dataset with columns "sensitive" and "other". The first column takes the first parameter
     * value, the second is kept as a control.
     */
    private Dataset<Row> createDataset(String sensitive, String passthrough) {
        // StructType.add(name, type) makes each field nullable, so either argument may be null.
        StructType schema = new StructType().add("sensitive", DataTypes.StringType).add("other",
                DataTypes.StringType);

        return spark.createDataFrame(
                Collections.singletonList(RowFactory.create(sensitive, passthrough)),
                schema);
    }

    // ----- Basic encrypt tests --------------------------------------------------------------
    // Goal: verify that the service encrypts a marked column, that the value
    // returned differs from the plaintext, and that non-marked columns are preserved.

    @Test
    void encryptedValueShouldDifferFromPlaintext() {
        // "world" goes into the unmarked column as a control value that must come back untouched.
        Dataset<Row> input = createDataset("hello", "world");

        // TDataEncrypt encrypts the "sensitive" column; the "other" column remains unchanged.
        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), AES_KEY,
                "AES").getResult();

        // first() is the Spark action that makes the query run and hands back the single row.
        Row row = result.first();
        Assertions.assertNotNull(row.getString(0), "Encrypted value must not be null");
        // Only inequality is asserted because no fixed ciphertext is expected; that the output
        // really decrypts is checked by the round-trip test.
        Assertions.assertNotEquals("hello", row.getString(0), "Encrypted value must differ from plaintext");
        // Non-marked column preserved
        Assertions.assertEquals("world", row.getString(1), "Non-marked column must be passed through unchanged");
    }

    @Test
    void nullValueInMarkedColumnShouldBePreservedAsNull() {
        StructType schema = new StructType().add("sensitive", DataTypes.StringType);

        // The explicit Object array is needed because RowFactory.create(null) with varargs would
        // pass a null array rather than a row with one null field.
        Dataset<Row> input = spark
                .createDataFrame(Collections.singletonList(RowFactory.create(new Object[] { null })), schema);

        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), AES_KEY,
                "AES").getResult();

        // get(0) reads the raw field, so the check holds whatever type the column ends up with.
        Assertions.assertNull(result.first().get(0), "Null input must produce null output");
    }

    @Test
    void multipleMarkedColumnsShouldAllBeEncrypted() {
        StructType schema = new StructType().add("col1", DataTypes.StringType).add("col2", DataTypes.StringType);

        Dataset<Row> input = spark.createDataFrame(
                Collections.singletonList(RowFactory.create("secret1", "secret2")), schema);

        // Both names are listed, so both columns of the single row must change.
        List<String> columnsToEncrypt = Arrays.asList("col1", "col2");

        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, columnsToEncrypt, AES_KEY, "AES").getResult();

        Row row = result.first();
        Assertions.assertNotEquals("secret1", row.getString(0), "col1 should be encrypted");
        Assertions.assertNotEquals("secret2", row.getString(1), "col2 should be encrypted");
    }

    // ----- Special cases tests --------------------------------------------------------------
    // Empty list, DataFrame that remains structurally unchanged.

    @Test
    void noColumnsMarkedShouldReturnInputDatasetUnchanged() {
        Dataset<Row> input = createDataset("plaintext", "other");

        // With an empty column list, nothing is selected for encryption and both values are
        // expected back exactly as given.
        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.emptyList(), AES_KEY, "AES")
                .getResult();

        Row row = result.first();
        Assertions.assertEquals("plaintext", row.getString(0),
                "When no columns are marked the sensitive column must remain unchanged");
        Assertions.assertEquals("other", row.getString(1));
    }

    @Test
    void schemaOfResultShouldMatchInputSchema() {
        Dataset<Row> input = createDataset("hello", "world");

        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), AES_KEY,
                "AES").getResult();

        // StructType equality compares field names, types, nullability and metadata, so the
        // encrypted column must still be a nullable string column named "sensitive".
        Assertions.assertEquals(input.schema(), result.schema(), "Result schema must match input schema");
    }

    // ----- Non-String type tests -------------------------------------------------------------

    /**
     * A column typed as Boolean must be encrypted without
     * {@code ClassCastException}, and the result must differ from the string form of the value.
     */
    @Test
    void nonStringColumnLikeBooleanShouldBeEncryptedWithoutClassCastException() {
        // The marked column is Boolean here, so the result shows how non-string input is handled.
        StructType schema = new StructType().add("sensitive", DataTypes.BooleanType).add("other", DataTypes.StringType);

        Dataset<Row> input = spark
                .createDataFrame(Collections.singletonList(RowFactory.create(true, "world")), schema);

        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), AES_KEY,
                "AES").getResult();

        Row row = result.first();
        // getString casts the field to String, so this line would throw if the encrypted column
        // still held a Boolean rather than text.
        Assertions.assertNotNull(row.getString(0), "Encrypted value must not be null");
        Assertions.assertNotEquals("true", row.getString(0),
                "Encrypted value must differ from the string representation of the boolean");
        Assertions.assertEquals("world", row.getString(1), "Non-marked column must be passed through unchanged");
    }

    /**
     * Data types sensitive columns could have: Boolean, numeric types (Integer, Long, Double), and calendar dates.
     * For each type, the test checks that encryption produces a non-null value that differs from the plaintext,
     * without ClassCastException.
     */
    private static Stream<Arguments> nonStringColumnTypes() {
        // Each triple holds the Spark type, a Java value of the class Spark accepts for that type
        // in a Row (java.sql.Date for DateType), and the value's string form. For example,
        // LongType with 123_456_789L is compared against "123456789".
        return Stream.of(Arguments.of(DataTypes.BooleanType, true, "true"),
                Arguments.of(DataTypes.IntegerType, 42, "42"),
                Arguments.of(DataTypes.LongType, 123_456_789L, "123456789"),
                Arguments.of(DataTypes.DoubleType, 3.14, "3.14"),
                Arguments.of(DataTypes.DateType, Date.valueOf("2024-01-15"), "2024-01-15"));
    }

    @ParameterizedTest(name = "column of type {0} with value {1} should be encrypted without error")
    @MethodSource("nonStringColumnTypes")
    void nonStringColumnOfAnyTypeShouldBeEncryptedWithoutClassCastException(DataType columnType, Object value,
            String stringRepresentation) {
        // There is no control column in this schema, so only the marked field is checked.
        StructType schema = new StructType().add("sensitive", columnType);

        // Spark checks the value against the declared column type when the DataFrame is built or
        // used, so each pairing in the provider has to match.
        Dataset<Row> input = spark.createDataFrame(Collections.singletonList(RowFactory.create(value)), schema);

        Dataset<Row> result = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), AES_KEY,
                "AES").getResult();

        Row row = result.first();
        Assertions.assertNotNull(row.getString(0), "Encrypted value must not be null");
        Assertions.assertNotEquals(stringRepresentation, row.getString(0),
                "Encrypted value must differ from the plaintext string representation");
    }

    // ----- Round-trip tests -----------------------------------------------------------
    // Encrypt with TDataEncrypt, then verify that an EncryptionService
    // built with the same parameters can decrypt the same value.

    @Test
    void encryptAndDecryptRoundTripShouldReturnOriginalValue() throws Exception {
        // The plaintext sits in the marked column; the other column gets a throwaway value.
        String plaintext = "roundTripSecret";

        // This is the same key string as AES_KEY, written out inline so that all the round-trip
        // parameters sit together.
        String password = "tXjqBCuER24l09eOYimB7wgP7ELB5kT/y+ePfc27x4C=";

        String algorithm = "AES";

        // The version is set explicitly on the builder and again on the service below, so both
        // sides use the same value.
        int algoVersion = 2;

        Dataset<Row> input = createDataset(plaintext, "x");

        // Encryption via TDataEncrypt
        Dataset<Row> encrypted = ImmutableTDataEncrypt.Dataframe.of(input, Collections.singletonList("sensitive"), password, algorithm)
                .withAlgoVersion(algoVersion).getResult();

        // The ciphertext is pulled out of Spark so it can be decrypted outside the DataFrame.
        String ciphertext = encrypted.first().getString(0);

        Assertions.assertNotEquals(plaintext, ciphertext, "Encrypted value must differ from plaintext");

        // The EncryptionService with the same parameters must be able to decrypt.
        EncryptionService svc = new EncryptionService(password, algorithm, false, algoVersion);

        // decrypt declares a checked exception, which is why this test method declares throws
        // Exception.
        String decrypted = svc.decrypt(ciphertext);

        Assertions.assertEquals(plaintext, decrypted, "Decrypted value must match original plaintext");
    }

}
