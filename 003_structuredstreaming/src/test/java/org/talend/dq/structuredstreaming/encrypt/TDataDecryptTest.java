package org.talend.dq.structuredstreaming.encrypt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.spark.SparkException;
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
import org.talend.dataquality.encryption.EncryptionService;
import org.talend.dataquality.encryption.exception.IncorrectCryptoFileException;

/**
 * Each test builds a one-row DataFrame, runs decryption and forces evaluation with first(), so
 * that failures inside the job surface in the test.
 */
class TDataDecryptTest {

    private static SparkSession spark;

    /** AES-256 key (Base64) used by all tests. */
    private static final String AES_KEY = "tXokRCkLD43e48cGGxuC5rfX9RBT0wU/c+qZnc62u8Z=";

    private static final String PLAINTEXT_1 = "hello world";

    private static final String PLAINTEXT_2 = "secret data";

    /** Pre-encrypted values generated once using the encryption module directly. */
    private static String encrypted1;

    private static String encrypted2;

    @BeforeAll
    static void setUp() throws Exception {
        // A single local thread and one shuffle partition keep these one-row jobs small.
        // getOrCreate may return an existing session, which tearDown stops.
        spark = SparkSession.builder().appName("TDataDecryptTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();

        // Ciphertexts are produced outside Spark, so these tests depend only on EncryptionService
        // output. Decryption below uses the same algorithm name and key.
        EncryptionService encryptionService = new EncryptionService(AES_KEY, "AES", false, 2);
        encrypted1 = encryptionService.encrypt(PLAINTEXT_1);
        encrypted2 = encryptionService.encrypt(PLAINTEXT_2);
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    /**
     * Builds a single-row dataset with columns "col1" and "col2". Each column takes the corresponding parameter value
     * (which may be null).
     */
    private Dataset<Row> createDataset(String value1, String value2) {
        StructType schema = new StructType().add("col1", DataTypes.StringType).add("col2", DataTypes.StringType);

        List<Row> rows = Collections.singletonList(RowFactory.create(value1, value2));

        return spark.createDataFrame(rows, schema);
    }

    // ----- Basic decrypt tests --------------------------------------------------------------
    // Goal: verify that the service correctly decrypts a marked column, preserves the others,
    // and returns the exact original plaintext.

    @Test
    void markedColumnShouldBeDecryptedToPlaintext() {
        Dataset<Row> input = createDataset(encrypted1, "unchanged");

        // A single column to decrypt: col1.
        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).getResult();

        // first() is the action that actually runs the decryption.
        Row row = result.first();
        // The encrypted value in col1 must be restored to initial plaintext.
        Assertions.assertEquals(PLAINTEXT_1, row.getString(0));
        // col2 is not marked: it must pass through unchanged.
        Assertions.assertEquals("unchanged", row.getString(1));
    }

    @Test
    void nullValueInMarkedColumnShouldBePreservedAsNull() {
        StructType schema = new StructType().add("col1", DataTypes.StringType);

        // The explicit Object[] is needed: RowFactory.create(null) would pass a null varargs array
        // instead of a row holding one null value.
        Dataset<Row> input = spark
                .createDataFrame(Collections.singletonList(RowFactory.create(new Object[] { null })), schema);

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).getResult();

        // Null must come out as null: there's nothing to decrypt.
        Assertions.assertNull(result.first().get(0));
    }

    /** An empty string in a marked column is returned as-is (dieOnError=true). */
    @Test
    void emptyStringInMarkedColumnShouldBePreservedAsEmptyWhenDieOnError() {
        // Only the exact empty string is passed through. With dieOnError=true, any other
        // undecryptable value fails the job (see the whitespace test).
        Dataset<Row> input = createDataset("", "unchanged");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).withDieOnError(true).getResult();

        // The empty string must come out unchanged, without a decryption error.
        Assertions.assertEquals("", result.first().getString(0));
    }

    /** A whitespace-only string is NOT treated as empty. */
    @Test
    void whitespaceOnlyValueShouldStillBeTreatedAsDecryptionError() {
        Dataset<Row> input = createDataset("   ", "unchanged");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).withDieOnError(true).getResult();

        // "   " is not empty → decryption is attempted → error.
        SparkException exception = Assertions.assertThrows(SparkException.class, result::first);
        // Failure appears only when first() runs the job, so the exception is wrapped in
        // SparkException rather than thrown by getResult().
        Assertions.assertTrue(containsCause(exception, IncorrectCryptoFileException.class));
    }

    @Test
    void multipleMarkedColumnsShouldAllBeDecrypted() {
        Dataset<Row> input = createDataset(encrypted1, encrypted2);

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Arrays.asList("col1", "col2"), "AES", AES_KEY, false).getResult();

        Row row = result.first();
        Assertions.assertEquals(PLAINTEXT_1, row.getString(0));
        Assertions.assertEquals(PLAINTEXT_2, row.getString(1));
    }

    // ----- Special cases tests --------------------------------------------------------------
    // Empty list, DataFrame that remains structurally unchanged.

    @Test
    void noColumnsMarkedShouldReturnInputDatasetUnchanged() {
        // Both columns hold real ciphertexts, so any unintended decryption of either column would
        // be visible.
        Dataset<Row> input = createDataset(encrypted1, encrypted2);

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.emptyList(), "AES", AES_KEY, false).getResult();

        Row row = result.first();
        // No column marked = nothing decrypted, values returned as given.
        Assertions.assertEquals(encrypted1, row.getString(0));
        Assertions.assertEquals(encrypted2, row.getString(1));
    }

    @Test
    void roundTripEncryptThenDecryptShouldReturnOriginalValue() throws Exception {
        // encrypted1 was produced by EncryptionService in setUp, so this checks that value against
        // the original plaintext.
        Dataset<Row> input = createDataset(encrypted1, "passthrough");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).getResult();

        Assertions.assertEquals(PLAINTEXT_1, result.first().getString(0));
    }

    @Test
    void unmarkedColumnShouldPassThroughUnchanged() {
        // col2 is not marked: it must remain in plaintext.
        Dataset<Row> input = createDataset(encrypted1, "not encrypted");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).getResult();

        Row row = result.first();
        // col2 untouched (its value counts only as control)
        Assertions.assertEquals("not encrypted", row.getString(1));
    }

    @Test
    void schemaOfResultShouldMatchInputSchema() {
        Dataset<Row> input = createDataset(encrypted1, encrypted2);

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).getResult();

        // StructType equality covers field names, types and nullability, so decrypted columns must
        // keep the String type.
        Assertions.assertEquals(input.schema(), result.schema(), "Result schema should match input schema");
    }

    // ----- dieOnError tests ----------------------------------------------------------------

    @Test
    void dieOnErrorShouldDefaultToTrue() {
        // withDieOnError is not called here, so this checks the builder's default value.
        Assertions.assertTrue(
                ImmutableTDataDecrypt.Dataframe.of(createDataset(encrypted1, "unchanged"),
                        Collections.singletonList("col1"), "AES", AES_KEY, false).dieOnError());
    }

    /**
     * With dieOnError=true, if a value cannot be decrypted, the distributed job fails with the root cause somewhere
     * in the exception chain.
     */
    @Test
    void dieOnErrorTrueShouldFailQueryOnCorruptedValue() {
        // This string was never produced by EncryptionService, so decrypting it fails.
        Dataset<Row> input = createDataset("not-a-valid-ciphertext", "unchanged");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).withDieOnError(true).getResult();

        // The error only manifests during result generation, not during graph declaration. .first() forces execution:
        // the executor raises IncorrectCryptoFileException, Spark wraps it in SparkException.
        // The root cause is found somewhere in the chain.
        SparkException exception = Assertions.assertThrows(SparkException.class, result::first);
        Assertions.assertTrue(containsCause(exception, IncorrectCryptoFileException.class),
                "Expected IncorrectCryptoFileException somewhere in the cause chain of: " + exception);
    }

    /**
     * With dieOnError=false, the error does not stop the job: the original value is kept and other columns are
     * unaffected.
     */
    @Test
    void dieOnErrorFalseShouldKeepOriginalValueOnCorruptedValue() {
        // Held in a variable so the output can be compared with the exact same input string.
        String corrupted = "not-a-valid-ciphertext";
        Dataset<Row> input = createDataset(corrupted, "unchanged");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).withDieOnError(false).getResult();

        Row row = result.first();
        // Job not interrupted: the error on the marked column is silent,
        // the original value is returned as-is.
        Assertions.assertEquals(corrupted, row.getString(0));
        // Other column unaffected.
        Assertions.assertEquals("unchanged", row.getString(1));
    }

    @Test
    void dieOnErrorFalseShouldStillDecryptValidValues() {
        // Nominal case with dieOnError=false: decryption proceeds and the value
        // is returned in plaintext.
        Dataset<Row> input = createDataset(encrypted1, "unchanged");

        Dataset<Row> result = ImmutableTDataDecrypt.Dataframe
                .of(input, Collections.singletonList("col1"), "AES", AES_KEY, false).withDieOnError(false).getResult();

        Row row = result.first();
        Assertions.assertEquals(PLAINTEXT_1, row.getString(0));
    }

    // ----- helpers ------------------------------------------------------------------------

    /** Walks the exception cause chain looking for a cause of the specified type. */
    private static boolean containsCause(Throwable throwable, Class<? extends Throwable> type) {
        // Stops when the cause is null or when a throwable reports itself as its own cause, so
        // that self-reference cannot loop forever. Checks the outer exception itself as well as
        // every cause below it.
        for (Throwable current = throwable; current != null; current = current.getCause() == current ? null : current.getCause()) {
            if (type.isInstance(current)) {
                return true;
            }
        }
        return false;
    }
}
