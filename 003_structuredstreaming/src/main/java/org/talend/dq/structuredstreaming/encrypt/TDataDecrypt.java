package org.talend.dq.structuredstreaming.encrypt;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.encryption.EncryptionService;
import org.talend.dataquality.encryption.exception.IncorrectCryptoFileException;

@Value.Enclosing
public interface TDataDecrypt {

    @Value.Immutable
    public static abstract class Dataframe implements Serializable {

        private static final Logger LOGGER = Logger.getLogger(Dataframe.class.getName());

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<String> columnsToDecrypt();

        @Value.Parameter
        public abstract String algorithm();

        @Value.Parameter
        public abstract String secretKey();

        @Value.Parameter
        public abstract boolean useCryptoFile();

        @Value.Default
        public int algoVersion() {
            return 2;
        }

        @Value.Default
        public boolean dieOnError() {
            return true;
        }

        @Value.Lazy
        public Dataset<Row> getResult() {
            // With no columns to decrypt, the input is returned as is and no UDF is registered.
            if (columnsToDecrypt().isEmpty()) {
                return inputDataset();
            }

            // Capture immutable configuration values for the UDF
            final String capturedAlgorithm = this.algorithm();
            final String capturedKey = this.secretKey();
            final boolean capturedUseFile = this.useCryptoFile();
            final int capturedVersion = this.algoVersion();
            final boolean capturedDieOnError = this.dieOnError();

            // Spark ships the lambda to executors. It reads only the captured locals above, not
            // this object, so the Dataset stays out of the serialized closure.
            UDF1<String, String> decryptUdf = value -> {
                // Nulls pass through without touching the service.
                if (value == null) {
                    return null;
                }
                try {
                    return EncryptionServiceHolder
                            // With 'useCryptoFile' flag, the 'algorithm' value is a file path
                            .getOrCreate(capturedKey, capturedAlgorithm, capturedUseFile, capturedVersion)
                            .decrypt(value);
                } catch (IncorrectCryptoFileException e) {
                    // Only IncorrectCryptoFileException follows dieOnError. Any other failure,
                    // including the RuntimeException from getOrCreate, always propagates.
                    if (capturedDieOnError) {
                        // Invalid cryptographic material: rethrow so the job fails with this exception
                        throw e;
                    }
                    // Log the error and output the input value unchanged
                    LOGGER.log(Level.SEVERE, () -> "Input data can't be decrypted using the given cryptographic configuration: '" + value + "'");
                    return value;
                }
            };

            // A fresh name per call keeps an earlier registration, possibly built with a different
            // key or algorithm, from being replaced in the session registry.
            String udfName = "dq_decrypt_udf_" + System.nanoTime();
            inputDataset().sparkSession().udf().register(
                    udfName,
                    decryptUdf,
                    DataTypes.StringType);

            Dataset<Row> result = inputDataset();
            for (String column : columnsToDecrypt()) {
                // withColumn under the same name replaces each listed column in place.
                result = result.withColumn(column, functions.callUDF(udfName, new Column[]{functions.col(column)}));
            }
            return result;
        }
    }

    /**
     * Thread-safe holder for EncryptionService instances.
     * Caches service instances by their configuration to avoid reinitializing them on each UDF call.
     * Configuration is cached in the format "secretKey|algorithm|useCryptoFile|algoVersion".
     */
    static final class EncryptionServiceHolder {
        private static final ConcurrentHashMap<String, EncryptionService> CACHE =
                new ConcurrentHashMap<>();

        private EncryptionServiceHolder() {
            // Private constructor to prevent instantiation
        }

        static EncryptionService getOrCreate(
                String secretKey,
                String algorithm,
                boolean useCryptoFile,
                int algoVersion) {
            // Create a cache key that combines all configuration values
            // When useCryptoFile is true, 'algorithm' contains the file path to cryptographic values file
            // When useCryptoFile is false, 'algorithm' contains the name of the algorithm
            final String cacheKey = secretKey + "|" + algorithm + "|" + useCryptoFile + "|" + algoVersion;

            // One EncryptionService per distinct configuration per JVM, shared across tasks and
            // threads. For example, key "s", algorithm "a", no file and version 2 give
            // "s|a|false|2". If construction throws, computeIfAbsent stores nothing, so a later
            // call retries.
            return CACHE.computeIfAbsent(cacheKey, k -> {
                try {
                    return new EncryptionService(secretKey, algorithm, useCryptoFile, algoVersion);
                } catch (Exception e) {
                    throw new RuntimeException("Failed to initialize EncryptionService: " + e.getMessage(), e);
                }
            });
        }
    }
}
