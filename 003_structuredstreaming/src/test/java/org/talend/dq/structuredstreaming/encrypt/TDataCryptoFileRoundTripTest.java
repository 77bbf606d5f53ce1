/*
 * Checks on a local one-thread Spark session that a string column encrypted by TDataEncrypt in
 * crypto-file mode is decrypted by TDataDecrypt given the same file and password. The session is
 * built once before the tests and stopped after them, with one shuffle partition. The crypto file
 * is written into a JUnit temporary folder removed after the test.
 */
package org.talend.dq.structuredstreaming.encrypt;

import java.nio.file.Files;
import java.nio.file.Path;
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
import org.junit.jupiter.api.io.TempDir;

/** Crypto-file mode: a column encrypted by TDataEncrypt comes back through TDataDecrypt with the same file. */
class TDataCryptoFileRoundTripTest {

    private static SparkSession spark;

    @BeforeAll
    static void setUp() {
        spark = SparkSession.builder().appName("TDataCryptoFileRoundTripTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    @Test
    void cryptoFileRoundTripThroughBothComponents(@TempDir Path dir) throws Exception {
        // The file holds the algorithm and a salt as properties; both components read it by path,
        // so decryption needs the same file.
        Path cryptoFile = Files.writeString(dir.resolve("crypto.properties"),
                "algorithm=AES\nsalt=c2FsdC1mb3ItdGVzdHM=\n");
        String path = cryptoFile.toString();
        StructType schema = new StructType().add("secret", DataTypes.StringType);
        Dataset<Row> input = spark.createDataFrame(
                List.of(RowFactory.create("alice@example.com"), RowFactory.create("bob")), schema);

        Dataset<Row> encrypted = ImmutableTDataEncrypt.Dataframe
                .of(input, Collections.singletonList("secret"), "file-password", path).withUseCryptoFile(true)
                .getResult();
        // The first value differing from its input shows encryption ran on the named column.
        Assertions.assertNotEquals("alice@example.com", encrypted.first().getString(0));

        // Decryption takes the path before the password, the reverse of the encryption call's
        // order, and true turns crypto-file mode on.
        Dataset<Row> decrypted = ImmutableTDataDecrypt.Dataframe
                .of(encrypted, Collections.singletonList("secret"), path, "file-password", true).getResult();
        // Comparing whole row lists checks that both values come back unchanged and in their
        // original order.
        Assertions.assertEquals(List.of(RowFactory.create("alice@example.com"), RowFactory.create("bob")),
                decrypted.collectAsList());
    }
}
