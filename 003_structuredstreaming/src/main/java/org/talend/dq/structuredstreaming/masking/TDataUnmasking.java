package org.talend.dq.structuredstreaming.masking;

import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.when;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.EnumUtils;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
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

/**
 * Reverse of {@link TDataMasking}: re-applies the configured masking function on already-masked values using the same
 * secret key.
 *
 * <p>Functions that support format-preserving encryption receive {@code FF1Cipher.Mode.DECRYPT} through
 * {@code setFpeProperties()}.</p>
 *
 * @see TDataMasking
 */
@Value.Enclosing
public interface TDataUnmasking {

    /**
     * Builds Spark plans that stay lazy until an action runs on getResult() or getRawDataset().
     * Each config adds two work columns: one holds the input value, the other holds the column
     * name when unmasking that column failed.
     */
    @Value.Immutable
    public abstract class Dataframe implements Serializable {

        // ── Mandatory inputs ──────────────────────────────────────────────────

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<ColumnMaskConfig> columnConfigs();

        @Value.Parameter
        public abstract String decryptedPassword();

        // ── Optional inputs ───────────────────────────────────────────────────

        @Value.Default
        public boolean keepNull() { return true; }

        @Value.Default
        public boolean keepEmpty() { return false; }

        /** Whether to append the original input rows (marked with ORIGINAL_MARK=true) to the result. Default false. */
        @Value.Default
        public boolean outputOriginal() { return false; }

        @Value.Default
        public boolean useTweak() { return false; }

        @Value.Default
        public String tweakColumn() { return ""; }

        /** Algorithm version passed to the masking functions. Default 2. */
        @Value.Default
        public int algoVersion() { return 2; }

        /** When false, error rows are kept in the output (no split). Default true. */
        @Value.Default
        public boolean separateOutput() { return true; }

        // ── Derived pipelines ────────────────────────────────────────────────

        /** Unmasked rows with the original-value and error-flag work columns. Lazy. */
        @Value.Lazy
        public Dataset<Row> unmaskedWithErrorFlags() {
            Dataset<Row> ds = inputDataset();

            // 1. Save original values to work columns
            for (ColumnMaskConfig cfg : columnConfigs()) {
                // The copy must be made before step 2 overwrites the column in place. Error
                // detection, getRawDataset() and buildOriginalRows() all read the saved value.
                ds = ds.withColumn(origCol(cfg),
                        col(cfg.columnName()));
            }

            // 2. Apply unmasking UDFs
            // Always use a unique name per call — the SparkSession UDF registry persists across pipelines.
            for (ColumnMaskConfig cfg : columnConfigs()) {
                DataType returnType = TDataMasking.Dataframe.resolveDataType(cfg.sparkDataType());
                // Example: column "first name" gives "dq_unmask_first_name_" followed by the
                // nanosecond clock, so a later pipeline in the same session cannot replace this
                // function.
                String udfName = "dq_unmask_" + cfg.columnName().replaceAll("[^a-zA-Z0-9_]", "_") + "_" + System.nanoTime();
                if (useTweak()) {
                    // The tweak is read per row from tweakColumn(), so that column must exist in
                    // inputDataset() when useTweak() is true.
                    UnmaskingWithTweakUdf udf = new UnmaskingWithTweakUdf(cfg, decryptedPassword(),
                            keepNull(), keepEmpty(), algoVersion());
                    ds.sparkSession().udf().register(udfName, udf, returnType);
                    ds = ds.withColumn(cfg.columnName(),
                            callUDF(udfName, col(cfg.columnName()), col(tweakColumn())));
                } else {
                    UnmaskingUdf udf = new UnmaskingUdf(cfg, decryptedPassword(), keepNull(),
                            keepEmpty(), algoVersion());
                    ds.sparkSession().udf().register(udfName, udf, returnType);
                    ds = ds.withColumn(cfg.columnName(),
                            callUDF(udfName, col(cfg.columnName())));
                }
                // Error detection: null result where expected non-null
                ds = ds.withColumn(rawErrCol(cfg),
                        errorFlag(col(cfg.columnName()), col(origCol(cfg)), cfg.columnName()));
            }

            // 3. Mark rows as non-original
            return ds.withColumn("ORIGINAL_MARK", lit(false));
        }

        /** Unmasked rows per {@link #separateOutput()}: when true, error rows are filtered out. Work columns are dropped.
         *  When false, error rows are kept in the output. */
        @Value.Lazy
        public Dataset<Row> getResult() {
            Dataset<Row> unmasked = unmaskedWithErrorFlags();
            // The filter runs before dropWorkColumns because errorMessageColumn() reads the
            // per-column error work columns.
            if (separateOutput()) {
                // Discard error rows
                unmasked = unmasked.filter(errorMessageColumn().isNull());
            }
            Dataset<Row> ds = dropWorkColumns(unmasked);
            // When separateOutput() is true, the original rows appended below come only from rows
            // that unmasked without error.
            if (!outputOriginal()) return ds;
            // union matches columns by position. buildOriginalRows keeps the same order because
            // withColumn on an existing name replaces it in place, and ORIGINAL_MARK is already
            // last.
            return ds.union(buildOriginalRows(unmasked));
        }

        /** Error rows only, with original values restored. Lazy. Only populated when separateOutput=true; empty otherwise. */
        @Value.Lazy
        public Dataset<Row> getRawDataset() {
            // Filtering on a false literal gives an empty dataset with the input schema, without
            // running any UDF.
            if (!separateOutput()) return inputDataset().filter(lit(false));
            Dataset<Row> ds = unmaskedWithErrorFlags();
            // ERROR_MESSAGE lists the failing column names in config order, e.g. "a,b" when
            // columns a and b both failed.
            ds = ds.withColumn("ERROR_MESSAGE", errorMessageColumn())
                    .filter(col("ERROR_MESSAGE").isNotNull());
            // Restore original column values
            for (ColumnMaskConfig cfg : columnConfigs()) {
                // Every configured column is restored, not only the failing ones, so error rows
                // leave with input values only.
                ds = ds.withColumn(cfg.columnName(), col(origCol(cfg)));
            }
            return dropWorkColumns(ds).drop("ORIGINAL_MARK");
        }

        // ── Private helpers ──────────────────────────────────────────────────

        private Column errorFlag(Column result, Column input, String columnName) {
            // A null result counts as a failure. With keepNull the UDF returns null for null
            // input, so null-in/null-out is excluded. Without keepNull, any null result is
            // flagged, including one from null input.
            Column failed = result.isNull();
            if (keepNull()) failed = failed.and(input.isNotNull());
            return when(failed, lit(columnName)).otherwise(lit(null).cast(DataTypes.StringType));
        }

        private Column errorMessageColumn() {
            Column errorMsg = lit(null).cast(DataTypes.StringType);
            for (ColumnMaskConfig cfg : columnConfigs()) {
                Column errCol = col(rawErrCol(cfg));
                // Folds the per-column flags, adding a comma only between names. The result stays
                // null when no column failed, which getResult() relies on to keep a row.
                errorMsg = when(errCol.isNotNull(),
                        when(errorMsg.isNull(), errCol)
                                .otherwise(concat(errorMsg, lit(","), errCol)))
                        .otherwise(errorMsg);
            }
            return errorMsg;
        }

        private Dataset<Row> dropWorkColumns(Dataset<Row> ds) {
            for (ColumnMaskConfig cfg : columnConfigs()) {
                ds = ds.drop(origCol(cfg)).drop(rawErrCol(cfg));
            }
            return ds;
        }

        private Dataset<Row> buildOriginalRows(Dataset<Row> rows) {
            Dataset<Row> original = rows;
            for (ColumnMaskConfig cfg : columnConfigs()) {
                original = original.withColumn(cfg.columnName(), col(origCol(cfg)));
            }
            original = dropWorkColumns(original);
            return original.withColumn("ORIGINAL_MARK", lit(true));
        }

        /**
         * Example: column "email" gives "__orig_email__" and "__raw_err_email__". Input columns
         * with these names would be overwritten and then dropped.
         */
        private static String origCol(ColumnMaskConfig cfg) { return "__orig_" + cfg.columnName() + "__"; }
        private static String rawErrCol(ColumnMaskConfig cfg) { return "__raw_err_" + cfg.columnName() + "__"; }
    }

    // ── Inner UDFs ────────────────────────────────────────────────────────────

    /** Unmasking UDF: re-applies the function with the secret key (no tweak). The function is created lazily. */
    static class UnmaskingUdf implements UDF1<Object, Object>, Serializable {
        private static final long serialVersionUID = 1L;
        protected final ColumnMaskConfig config;
        protected final String decryptedPassword;
        protected final boolean keepNull;
        protected final boolean keepEmpty;
        protected final int algoVersion;
        // Not serialized — recreated on first call from config.
        private transient volatile Function function;

        UnmaskingUdf(ColumnMaskConfig config, String decryptedPassword,
                     boolean keepNull, boolean keepEmpty, int algoVersion) {
            this.config = config;
            // Null is stored as an empty string, so setFpeProperties() never receives a null
            // password from this class.
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
        }

        /**
         * Double-checked locking on a volatile field builds the function at most once per
         * instance. Because the field is transient, each deserialized copy builds its own.
         */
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
            int typeCode = TDataMasking.MaskingUdf.typeCodeFor(config.sparkDataType(), tester);
            Function fn = factory.getFunction(config.function(), typeCode, config.method());
            String mode = TDataMasking.MaskingUdf.buildMode(config.method());
            // "EMPTY" leaves the masking mode unset. Any other value must name a FunctionMode
            // constant, or valueOf throws IllegalArgumentException.
            if (!"EMPTY".equals(mode)) fn.setMaskingMode(FunctionMode.valueOf(mode));

            // Quotes are stripped, and an empty result is passed to parse() as null.
            String extraParam = config.extraParameter().replace("\"", "");
            fn.parse(extraParam.isEmpty() ? null : extraParam, keepNull);
            // Unseeded, so any random choice the function makes differs between builds.
            fn.setRandom(new Random());
            fn.setKeepFormat(config.keepFormat());
            fn.setKeepEmpty(keepEmpty);
            fn.setUseTweak(tweakValue != null);
            fn.setAlgoVersion(algoVersion);
            // Only CharactersOperation functions take an alphabet. config.alphabet() must name an
            // Alphabet constant, or valueOf throws.
            if (fn instanceof CharactersOperation cop) {
                cop.setAlphabet(Alphabet.valueOf(config.alphabet()));
            }
            applyFpeIfNeeded(fn);
            if (tweakValue != null) fn.setTweak(tweakValue);

            return fn;
        }

        /** If the method corresponds to an FPE method, set the FPE properties on compatible functions. */
        private void applyFpeIfNeeded(Function fn) {
            // The method may arrive quoted. Only a stripped name that exactly matches a
            // FormatPreservingMethod constant sets FPE properties; otherwise the function runs as
            // built.
            String rawMethod = config.method().replace("\"", "");
            if (!EnumUtils.isValidEnum(FormatPreservingMethod.class, rawMethod)) return;
            // DECRYPT mode reverses the masking.
            boolean isFpeTarget = fn instanceof AbstractGenerateWithSecret
                    || fn instanceof CharactersOperation
                    || fn instanceof KeepFirstDigitsAndReplaceOtherDigits
                    || fn instanceof KeepLastDigitsAndReplaceOtherDigits;
            if (isFpeTarget) {
                fn.setFpeProperties(FormatPreservingMethod.valueOf(rawMethod), decryptedPassword, FF1Cipher.Mode.DECRYPT);
            }
        }

        @Override
        public Object call(Object value) throws Exception {
            // Null passes through only with keepNull, otherwise it reaches the function. With
            // keepEmpty, blank values such as "  " are returned unchanged, untrimmed.
            if (value == null && keepNull) return null;
            if (value != null && keepEmpty && "".equals(value.toString().trim())) return value;
            // The value is passed as is to the function.
            return getFunction().generateMaskedRow((Serializable) value);
        }
    }

    /** Unmasking UDF with tweak support: the tweak is set on the shared function for each row. */
    static class UnmaskingWithTweakUdf implements UDF2<Object, Object, Object>, Serializable {
        private static final long serialVersionUID = 1L;
        private final ColumnMaskConfig config;
        private final String decryptedPassword;
        private final boolean keepNull;
        private final boolean keepEmpty;
        private final int algoVersion;
        private transient volatile Function function;

        UnmaskingWithTweakUdf(ColumnMaskConfig config, String decryptedPassword,
                               boolean keepNull, boolean keepEmpty, int algoVersion) {
            this.config = config;
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
        }

        /**
         * Built with tweaks on and an empty tweak. call() sets the tweak on every row before generating.
         */
        private Function getFunction() {
            if (function == null) {
                synchronized (this) {
                    if (function == null) {
                        // Delegate construction to UnmaskingUdf to avoid duplicating all setFn* steps.
                        UnmaskingUdf helper = new UnmaskingUdf(config, decryptedPassword, keepNull, keepEmpty, algoVersion);
                        function = helper.createFunction(""); // tweaks on, an empty one at construction
                    }
                }
            }
            return function;
        }

        /**
         * The method is synchronized because the tweak lives on the one shared function. Setting
         * it and generating must happen together, or a concurrent row could be processed with
         * another row's tweak. A null tweak becomes the empty string.
         */
        @Override
        public synchronized Object call(Object value, Object tweakValue) throws Exception {
            if (value == null && keepNull) return null;
            if (value != null && keepEmpty && "".equals(value.toString().trim())) return value;
            Function fn = getFunction();
            fn.setTweak(tweakValue != null ? tweakValue.toString() : "");
            return fn.generateMaskedRow((Serializable) value);
        }
    }
}
