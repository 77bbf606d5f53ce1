package org.talend.dq.structuredstreaming.masking;

import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.udf;
import static org.apache.spark.sql.functions.when;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.EnumUtils;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF0;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.api.java.UDF2;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.datamasking.FormatPreservingMethod;
import org.talend.dataquality.datamasking.FunctionFactory;
import org.talend.dataquality.datamasking.FunctionMode;
import org.talend.dataquality.datamasking.TypeTester;
import org.talend.dataquality.datamasking.functions.AbstractGenerateWithSecret;
import org.talend.dataquality.datamasking.functions.Function;
import org.talend.dataquality.datamasking.functions.text.Alphabet;
import org.talend.dataquality.datamasking.functions.text.CharactersOperation;
import org.talend.dataquality.datamasking.functions.text.keep.KeepFirstDigitsAndReplaceOtherDigits;
import org.talend.dataquality.datamasking.functions.text.keep.KeepLastDigitsAndReplaceOtherDigits;
import org.talend.dataquality.encryption.FF1Cipher;

@Value.Enclosing
public interface TDataMasking {
    @Value.Immutable
    abstract class Dataframe implements Serializable {
        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<ColumnMaskConfig> columnConfigs();

        @Value.Parameter
        public abstract String decryptedPassword();

        @Value.Parameter
        public abstract String encoding();

        @Value.Default
        public boolean keepNull() {
            return true;
        }

        @Value.Default
        public boolean keepEmpty() {
            return false;
        }

        @Value.Default
        public boolean outputOriginal() {
            return false;
        }

        @Value.Default
        public boolean useTweak() {
            return false;
        }

        @Value.Default
        public boolean useTweakColumn() {
            return false;
        }

        @Value.Default
        public String tweakColumn() {
            return "";
        }

        @Value.Default
        public int algoVersion() {
            return 2;
        }

        @Value.Default
        public String randomSeed() {
            return "";
        }

        @Value.Default
        public boolean separateOutput() {
            return true;
        }

        @Value.Lazy
        // -- internal: applies masking UDFs without filtering or dropping any columns
        // both getResult and getRawDataset derive from this so masking runs exactly once
        public Dataset<Row> maskedWithErrorFlags() {
            Dataset<Row> ds = inputDataset();

            // Step 1: snapshot original column values before masking overwrites them in place
            for (ColumnMaskConfig cfg : columnConfigs()) {
                // withColumn replaces a column with the same name in place, so without this copy
                // the pre-masking value would be lost for the error flag and raw output.
                ds = ds.withColumn(origCol(cfg), col(cfg.columnName()));
            }

            // Step 2: TWEAK column (skip if using external tweak column or tweak is disabled)
            if (useTweak() && !useTweakColumn()) {
                // A fresh random tweak per row, shared by all masked columns of the row; marked
                // nondeterministic so the optimizer does not treat separate evaluations as equal.
                ds = ds.withColumn("TWEAK",
                        udf(new RandomTweakUdf(), DataTypes.StringType).asNondeterministic().apply());
            }

            // Step 3: apply masking UDF per column (overwrites the column in-place)
            for (ColumnMaskConfig cfg : columnConfigs()) {
                DataType returnType = resolveDataType(cfg.sparkDataType());
                // The UDF name must be unique for every registration
                String udfName = "dq_mask_" + cfg.columnName().replaceAll("[^a-zA-Z0-9_]", "_") + "_" + System.nanoTime();
                if (useTweak()) {
                    // An external tweak column must exist in the input; its values are passed to
                    // the UDF unchanged.
                    String tweakSrc = useTweakColumn() ? tweakColumn() : "TWEAK";
                    MaskingWithTweakUdf udf = new MaskingWithTweakUdf(cfg, decryptedPassword(), encoding(), keepNull(),
                            keepEmpty(), algoVersion(), randomSeed());
                    ds.sparkSession().udf().register(udfName, udf, returnType);
                    ds = ds.withColumn(cfg.columnName(),
                            callUDF(udfName, col(cfg.columnName()), col(tweakSrc)));
                } else {
                    MaskingUdf udf = new MaskingUdf(cfg, decryptedPassword(), encoding(), keepNull(), keepEmpty(),
                            algoVersion(), randomSeed());
                    ds.sparkSession().udf().register(udfName, udf, returnType);
                    ds = ds.withColumn(cfg.columnName(),
                            callUDF(udfName, col(cfg.columnName())));
                }

                // After masking: null in the result is treated as a masking failure.
                // With keepNull=true a non-null input that becomes null is an error.
                // Skip error flag entirely for SET_TO_NULL: its whole purpose is to produce nulls,
                // so every non-null input will have a null output — that is intentional, not an error.
                if (!"SET_TO_NULL".equals(cfg.function())) {
                    // The error column gets the failed column's name or null, and
                    // errorMessageColumn joins these per row.
                    ds = ds.withColumn(rawErrCol(cfg),
                            errorFlag(col(cfg.columnName()), col(origCol(cfg)), cfg.columnName()));
                }
            }

            // Step 4: ORIGINAL_MARK = false on every output row
            return ds.withColumn("ORIGINAL_MARK", lit(false));
        }

        @Value.Lazy
        // -- public: returns masked rows; with separateOutput, rows where masking failed are filtered out
        public Dataset<Row> getResult() {
            Dataset<Row> masked = maskedWithErrorFlags();
            if (separateOutput()) {
                // ERROR_MESSAGE is not added here, so the same expression is rebuilt from the raw
                // error columns.
                masked = masked.filter(errorMessageColumn().isNull());
            }
            Dataset<Row> ds = dropWorkColumns(masked);
            if (!outputOriginal()) {
                return ds;
            }
            // when outputOriginal=true, append the same rows with their original values
            return ds.union(buildOriginalRows(masked));
        }

        @Value.Lazy
        // -- public: returns rows where masking failed, with original column values and ERROR_MESSAGE
        public Dataset<Row> getRawDataset() {
            if (!separateOutput()) {
                // Same schema as the input, but never any rows.
                return inputDataset().filter(lit(false));
            }

            Dataset<Row> ds = maskedWithErrorFlags();

            // Build ERROR_MESSAGE = comma-joined list of failed column names (null if none failed)
            ds = ds.withColumn("ERROR_MESSAGE", errorMessageColumn())
                    .filter(col("ERROR_MESSAGE").isNotNull());

            // Restore original column values (masked values are discarded)
            for (ColumnMaskConfig cfg : columnConfigs()) {
                // This restores the input values over the masked ones, in place.
                ds = ds.withColumn(cfg.columnName(), col(origCol(cfg)));
            }

            // Raw rows keep the input layout plus ERROR_MESSAGE, so the mark column is removed.
            ds = dropWorkColumns(ds).drop("ORIGINAL_MARK");
            if (useTweak() && !useTweakColumn()) {
                ds = ds.drop("TWEAK");
            }

            return ds;
        }

        // -- private helpers ----------------------------------------------------------

        private Column errorFlag(Column result, Column input, String columnName) {
            // With keepNull=false a null input also reaches the masking function, so any null
            // result counts as a failure, even for a null input.
            Column failed = result.isNull();
            if (keepNull()) {
                failed = failed.and(input.isNotNull());
            }
            // A typed null keeps the flag column a string column.
            return when(failed, lit(columnName)).otherwise(lit(null).cast(DataTypes.StringType));
        }

        /**
         * Returns a string column containing the comma-joined names of all failed columns for the row,
         * or null if every column succeeded.
         * e.g. "SSN", "SSN,Email", "SSN,Email,Phone,..."
         */
        private Column errorMessageColumn() {
            Column errorMsg = lit(null).cast(DataTypes.StringType);
            for (ColumnMaskConfig cfg : columnConfigs()) {
                // SET_TO_NULL has no error flag column — produces null for every non-null input by design
                if (!"SET_TO_NULL".equals(cfg.function())) {
                    Column errCol = col(rawErrCol(cfg));
                    // Names are appended in columnConfigs order; e.g. SSN and Email failing gives
                    // "SSN,Email", and no failure leaves null.
                    errorMsg = when(errCol.isNotNull(),
                            when(errorMsg.isNull(), errCol)
                                    .otherwise(concat(errorMsg, lit(","), errCol)))
                            .otherwise(errorMsg);
                }
            }
            return errorMsg;
        }

        private Dataset<Row> dropWorkColumns(Dataset<Row> ds) {
            for (ColumnMaskConfig cfg : columnConfigs()) {
                ds = ds.drop(origCol(cfg));
                // SET_TO_NULL has no error flag column
                if (!"SET_TO_NULL".equals(cfg.function())) {
                    ds = ds.drop(rawErrCol(cfg));
                }
            }
            return ds;
        }

        private Dataset<Row> buildOriginalRows(Dataset<Row> rows) {
            Dataset<Row> original = rows;
            for (ColumnMaskConfig cfg : columnConfigs()) {
                original = original.withColumn(cfg.columnName(), col(origCol(cfg)));
            }
            original = dropWorkColumns(original);
            if (useTweak() && !useTweakColumn()) {
                // Original rows keep the TWEAK column so the union still lines up, but hold no
                // tweak.
                original = original.withColumn("TWEAK", lit(null).cast(DataTypes.StringType));
            }
            // Replaces the false mark in place, so the column position matches the masked rows.
            return original.withColumn("ORIGINAL_MARK", lit(true));
        }

        /**
         * e.g. column "SSN" is copied to "__orig_SSN__".
         */
        private static String origCol(ColumnMaskConfig cfg) {
            return "__orig_" + cfg.columnName() + "__";
        }

        private static String rawErrCol(ColumnMaskConfig cfg) {
            return "__raw_err_" + cfg.columnName() + "__";
        }

        /**
         * Maps the configured Spark type name to the return type of the masking UDF.
         * A null or unknown name falls back to StringType.
         */
        static DataType resolveDataType(String sparkDataType) {
            if (sparkDataType == null) {
                return DataTypes.StringType;
            }
            // Matching ignores case, e.g. "Long" gives LongType.
            switch (sparkDataType.toLowerCase()) {
                case "long":
                    return DataTypes.LongType;
                case "integer":
                    return DataTypes.IntegerType;
                case "float":
                    return DataTypes.FloatType;
                case "double":
                    return DataTypes.DoubleType;
                case "date":
                    return DataTypes.DateType;
                case "boolean":
                    return DataTypes.BooleanType;
                default:
                    // StringType covers string, and any not-supported types
                    return DataTypes.StringType;
            }
        }
    }


    /** Gives 16 fresh random bytes as 32 lowercase hex characters on every call. */
    class RandomTweakUdf implements UDF0<String>, Serializable {

        private static final long serialVersionUID = 1L;

        private static final SecureRandom RANDOM = new SecureRandom();

        @Override
        public String call() {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            return HexFormat.of().formatHex(bytes);
        }
    }


    class MaskingUdf implements UDF1<Object, Object>, Serializable {

        private static final long serialVersionUID = 1L;

        protected final ColumnMaskConfig config;
        protected final String decryptedPassword;
        protected final String encoding;
        protected final boolean keepNull;
        protected final boolean keepEmpty;
        protected final int algoVersion;
        protected final String randomSeed;

        // transient volatile for double-checked lazy creation on the executor side;
        // shared across all rows handled by this UDF instance
        private transient volatile Function function;

        MaskingUdf(ColumnMaskConfig config, String decryptedPassword, String encoding, boolean keepNull, boolean keepEmpty,
                int algoVersion, String randomSeed) {
            this.config = config;
            // A null password or seed becomes "", so later calls never see null.
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            // Quotes are stripped, e.g. "\"UTF-8\"" becomes UTF-8; a null encoding becomes UTF-8.
            this.encoding = encoding != null ? encoding.replace("\"", "") : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
            this.randomSeed = randomSeed != null ? randomSeed : "";
        }

        protected final Function getFunction() {
            if (function == null) {
                synchronized (this) {
                    if (function == null) {
                        function = createFunction(null);
                    }
                }
            }
            return function;
        }

        protected Function createFunction(String tweakValue) {
            FunctionFactory factory = new FunctionFactory();
            TypeTester tester = new TypeTester();
            int typeCode = typeCodeFor(config.sparkDataType(), tester);

            Function fn = factory.getFunction(config.function(), typeCode, config.method());

            // set masking mode
            String mode = buildMode(config.method());
            // "EMPTY" means no mode is set and the function keeps its own.
            if (!"EMPTY".equals(mode)) {
                // FunctionMode.valueOf throws IllegalArgumentException for a name that is not a
                // mode.
                fn.setMaskingMode(FunctionMode.valueOf(mode));
            }

            fn.setCharSetName(encoding.isEmpty() ? "UTF-8" : encoding);
            String extraParam = config.extraParameter().replace("\"", "");
            // An empty extra parameter is passed as null.
            fn.parse(extraParam.isEmpty() ? null : extraParam, keepNull);
            fn.setRandom(buildRandom(randomSeed));
            fn.setKeepFormat(config.keepFormat());
            fn.setKeepEmpty(keepEmpty);
            fn.setUseTweak(tweakValue != null);
            fn.setAlgoVersion(algoVersion);

            if (fn instanceof CharactersOperation cop) {
                // Alphabet.valueOf throws IllegalArgumentException for a name that is not an
                // alphabet.
                cop.setAlphabet(Alphabet.valueOf(config.alphabet()));
            }
            // FPE properties are set only when the method names a FormatPreservingMethod and the
            // function is one of the four types below.
            applyFpeIfNeeded(fn);
            // useTweak is set above, before the tweak itself
            if (tweakValue != null) {
                fn.setTweak(tweakValue);
            }
            return fn;
        }

        private void applyFpeIfNeeded(Function fn) {
            String rawMethod = config.method().replace("\"", "");
            if (!EnumUtils.isValidEnum(FormatPreservingMethod.class, rawMethod)) {
                return;
            }
            boolean isFpeTarget = fn instanceof AbstractGenerateWithSecret
                    || fn instanceof CharactersOperation
                    || fn instanceof KeepFirstDigitsAndReplaceOtherDigits
                    || fn instanceof KeepLastDigitsAndReplaceOtherDigits;
            if (isFpeTarget) {
                fn.setFpeProperties(FormatPreservingMethod.valueOf(rawMethod), decryptedPassword, FF1Cipher.Mode.ENCRYPT);
            }
        }

        @Override
        public Object call(Object value) throws Exception {
            // null and empty values are handled here, before the masking function
            if (value == null && keepNull) {
                return null;
            }
            // The value is trimmed only for the test, so "  " is returned unchanged when keepEmpty
            // is set.
            if (value != null && keepEmpty && "".equals(value.toString().trim())) {
                return value;
            }
            // The masking function takes a Serializable, so the row value is cast to it.
            return getFunction().generateMaskedRow((Serializable) value);
        }

        /**
         * The type code comes from giving TypeTester a sample value of the type; null or an
         * unknown name is treated as string.
         */
        static int typeCodeFor(String sparkDataType, TypeTester tester) {
            String safe = sparkDataType != null ? sparkDataType.toLowerCase() : "string";
            switch (safe) {
                case "long":
                    return tester.getType(Long.valueOf(0));
                case "integer":
                    return tester.getType(Integer.valueOf(0));
                case "float":
                    return tester.getType(Float.valueOf(0f));
                case "double":
                    return tester.getType(Double.valueOf(0));
                case "date":
                    return tester.getType(new Date(0));
                default:
                    return tester.getType("");
            }
        }

        /** BASIC/AES/SHA2 methods map to BIJECTIVE mode; others pass through as-is, empty → "EMPTY" */
        static String buildMode(String method) {
            String m = method != null ? method.replace("\"", "") : "";
            if ("BASIC".equals(m) || "AES_CBC_PRF".equals(m) || "SHA2_HMAC_PRF".equals(m)) {
                return "BIJECTIVE";
            }
            return m.isEmpty() ? "EMPTY" : m;
        }

        /**
         * A function is rebuilt in every deserialized copy of a UDF, since the field is transient,
         * so with a fixed seed each copy starts the same sequence; without a seed each copy
         * differs.
         */
        static Random buildRandom(String seed) {
            if (seed == null || seed.isEmpty() || "\"\"".equals(seed)) {
                return new Random();
            }
            // strip quotes and a trailing long suffix
            String cleaned = seed.replace("\"", "").replaceAll("[lL]$", "");
            try {
                return new Random(Long.parseLong(cleaned));
            } catch (NumberFormatException e) {
                return new Random(seed.hashCode());
            }
        }
    }


    class MaskingWithTweakUdf implements UDF2<Object, Object, Object>, Serializable {

        private static final long serialVersionUID = 1L;

        // Two-column UDF: the tweak value is passed as a Column argument
        // so no row's tweak leaks into another row's function instance.
        // The cached function is reused across rows — setTweak() updates the tweak before every generateMaskedRow() call.
        private final ColumnMaskConfig config;
        private final String decryptedPassword;
        private final String encoding;
        private final boolean keepNull;
        private final boolean keepEmpty;
        private final int algoVersion;
        private final String randomSeed;

        private transient volatile Function function;

        MaskingWithTweakUdf(ColumnMaskConfig config, String decryptedPassword, String encoding, boolean keepNull,
                boolean keepEmpty, int algoVersion, String randomSeed) {
            this.config = config;
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.encoding = encoding != null ? encoding.replace("\"", "") : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
            this.randomSeed = randomSeed != null ? randomSeed : "";
        }

        private Function getFunction() {
            if (function == null) {
                synchronized (this) {
                    if (function == null) {
                        // reuse MaskingUdf's function construction
                        MaskingUdf helper = new MaskingUdf(config, decryptedPassword, encoding, keepNull, keepEmpty,
                                algoVersion, randomSeed);
                        // The function is built with an empty tweak, so it uses tweaks; call() sets
                        // the row's tweak before each use.
                        function = helper.createFunction("");
                    }
                }
            }
            return function;
        }

        @Override
        public synchronized Object call(Object value, Object tweakValue) throws Exception {
            if (value == null && keepNull) {
                return null;
            }
            if (value != null && keepEmpty && "".equals(value.toString().trim())) {
                return value;
            }
            Function fn = getFunction();
            // set the current row's tweak before each call so it is not carried over from the previous row
            fn.setTweak(tweakValue != null ? tweakValue.toString() : "");
            return fn.generateMaskedRow((Serializable) value);
        }
    }
}
