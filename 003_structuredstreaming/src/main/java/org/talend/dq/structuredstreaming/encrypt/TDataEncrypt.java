/*
 * Replaces each listed column of a Spark Dataset with its encrypted string form. Dataframe holds
 * the settings, with useCryptoFile defaulting to false and algoVersion to 2. getResult registers
 * one EncryptionUdf under a fresh name and rewrites every listed column through it. EncryptionUdf
 * carries only the configuration values to executors and builds its EncryptionService lazily on
 * the first call.
 */
package org.talend.dq.structuredstreaming.encrypt;

import java.io.Serializable;
import java.util.List;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.encryption.EncryptionService;

@Value.Enclosing
public interface TDataEncrypt {

    @Value.Immutable
    public static abstract class Dataframe implements Serializable {

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<String> columnsToEncrypt();

        @Value.Parameter
        public abstract String secretKey();

        @Value.Parameter
        public abstract String algorithmOrFilePath();

        @Value.Default
        public boolean useCryptoFile() {
            return false;
        }

        @Value.Default
        public int algoVersion() {
            return 2;
        }

        @Value.Lazy
        public Dataset<Row> getResult() {
            // An empty column list returns the input Dataset itself and registers no UDF.
            if (columnsToEncrypt().isEmpty()) {
                return inputDataset();
            }

            EncryptionUdf udf = new EncryptionUdf(
                    secretKey(),
                    algorithmOrFilePath(),
                    useCryptoFile(),
                    algoVersion());

            // The System.nanoTime suffix gives each call its own registered name, so one result's
            // UDF doesn't replace another's with different settings in the same session.
            String udfName = "encrypt_udf_" + System.nanoTime();
            inputDataset().sparkSession().udf().register(udfName, udf, DataTypes.StringType);

            Dataset<Row> result = inputDataset();
            for (String columnName : columnsToEncrypt()) {
                result = result.withColumn(columnName,
                        functions.callUDF(
                                udfName,
                                new Column[]{functions.col(columnName).cast(DataTypes.StringType)}));
            }
            return result;
        }
    }

    class EncryptionUdf implements UDF1<String, String>, Serializable {

        private static final long serialVersionUID = 1L;

        private final String password;
        private final String algorithmOrFilePath;
        private final boolean useCryptoFile;
        private final int algoVersion;

        /**
         * Transient, so it isn't serialized and each deserialized copy builds its own service;
         * volatile for the double-checked locking below.
         */
        private transient volatile EncryptionService service;

        EncryptionUdf(String password, String algorithmOrFilePath, boolean useCryptoFile, int algoVersion) {
            this.password = password;
            this.algorithmOrFilePath = algorithmOrFilePath;
            this.useCryptoFile = useCryptoFile;
            this.algoVersion = algoVersion;
        }

        /**
         * If the constructor throws, the exception reaches the caller, service stays null and the
         * next call tries again.
         */
        private EncryptionService getService() throws Exception {
            if (service == null) {
                synchronized (this) {
                    if (service == null) {
                        service = new EncryptionService(password, algorithmOrFilePath, useCryptoFile, algoVersion);
                    }
                }
            }
            return service;
        }

        @Override
        public String call(String value) throws Exception {
            // Null passes through as null without creating the service.
            if (value == null) {
                return null;
            }
            return getService().encrypt(value);
        }
    }
}
