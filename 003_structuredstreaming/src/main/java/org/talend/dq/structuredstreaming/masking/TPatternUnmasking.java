/*
 * Reverses format-preserving masking of string columns in a Spark dataset, using per-column
 * pattern rules and a decrypting bijective substitution function wrapped in UDFs. Dataframe copies
 * each ruled column to a saved-original column, overwrites it with the UDF result and adds a
 * per-column error flag when the result is null. getResult and getRawDataset both start from that
 * lazily built dataset and split rows by whether any flag is set. Each UDF builds its function on
 * its first call, and the tweak variant also reads a tweak column per row.
 */
package org.talend.dq.structuredstreaming.masking;

import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.when;

import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.api.java.UDF2;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.datamasking.FormatPreservingMethod;
import org.talend.dataquality.datamasking.generic.BijectiveSubstitutionFunction;
import org.talend.dataquality.datamasking.generic.FieldDefinition;
import org.talend.dataquality.encryption.FF1Cipher;

/**
 * TPatternUnmasking restores data from patterns.
 */
@Value.Enclosing
public interface TPatternUnmasking {

    /**
     * Immutable parameter holder whose lazy methods build and cache the unmasking pipeline; the
     * generated builder supplies the defaults below when a value is not set.
     */
    @Value.Immutable
    abstract class Dataframe implements Serializable {

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        /**
         * Several rules may name the same column, matched ignoring case; they are combined into
         * one function for that column, in list order.
         */
        @Value.Parameter
        public abstract List<PatternColumnConfig> rules();

        @Value.Parameter
        public abstract String decryptedPassword();

        /**
         * Double quotes are stripped before use, and null becomes UTF-8 (see cleanEncoding).
         */
        @Value.Parameter
        public abstract String encoding();

        /**
         * Must be the name of a FormatPreservingMethod constant, because createFunction uses
         * valueOf; any other name makes creation throw, so every non-kept value becomes null and
         * is flagged.
         */
        @Value.Default
        public String method() {
            return "AES_CBC_PRF";
        }

        /**
         * When true, a null input stays null and is not counted as an error.
         */
        @Value.Default
        public boolean keepNull() {
            return true;
        }

        /**
         * When true, a value that is empty after trimming is returned unchanged instead of being
         * decrypted.
         */
        @Value.Default
        public boolean keepEmpty() {
            return false;
        }

        /**
         * When true, getResult also appends the saved input values as extra rows with
         * ORIGINAL_MARK set to true.
         */
        @Value.Default
        public boolean outputOriginal() {
            return false;
        }

        /**
         * Chooses the two-argument UDF, which passes a tweak value per row to the function.
         */
        @Value.Default
        public boolean useTweak() {
            return false;
        }

        @Value.Default
        public boolean useTweakColumn() {
            return false;
        }

        /**
         * Only read when useTweak and useTweakColumn are both true; the named column must exist in
         * the input.
         */
        @Value.Default
        public String tweakColumn() {
            return "";
        }

        @Value.Default
        public int algoVersion() {
            return 2;
        }

        /** When false, all rows go to the result and the raw (reject) dataset is empty. */
        @Value.Default
        public boolean separateOutput() {
            return true;
        }

        /**
         * Lazy pipeline with the original values saved, one unmasked column per distinct column, per-column error
         * flags and ORIGINAL_MARK.
         */
        @Value.Lazy
        public Dataset<Row> unmaskedWithErrorFlags() {
            Dataset<Row> ds = inputDataset();

            // Save originals
            for (String colName : distinctColumnNames()) {
                // The originals are saved before the loop below overwrites each column in place,
                // so the error flag and the reject output can still reach the input value.
                ds = ds.withColumn(origCol(colName), col(colName));
            }

            for (String colName : distinctColumnNames()) {
                List<PatternColumnConfig> colRules = rulesForColumn(colName);
                if (colRules.isEmpty()) {
                    continue;
                }

                // Characters outside letters, digits and underscore become underscores and a
                // nanosecond suffix is added, e.g. column "first name" gives "dq_pum_first_name_"
                // followed by the time, which keeps this registration apart from others in the
                // same session.
                String udfName = "dq_pum_" + colName.replaceAll("[^a-zA-Z0-9_]", "_") + "_" + System.nanoTime();

                if (useTweak()) {
                    // With a tweak column set, its values are the tweak. Otherwise the TWEAK
                    // column that masking wrote is read.
                    String tweakSrc = useTweakColumn() ? tweakColumn() : "TWEAK";
                    PatternUnmaskingWithTweakUdf udf =
                            new PatternUnmaskingWithTweakUdf(colRules, method(), decryptedPassword(),
                                    cleanEncoding(), keepNull(), keepEmpty(), algoVersion());
                    ds.sparkSession().udf().register(udfName, udf, DataTypes.StringType);
                    // The tweak column is passed unchanged beside the value; it must exist in the
                    // dataset or Spark analysis fails.
                    ds = ds.withColumn(colName,
                            callUDF(udfName, col(colName), col(tweakSrc)));
                } else {
                    PatternUnmaskingUdf udf =
                            new PatternUnmaskingUdf(colRules, method(), decryptedPassword(),
                                    cleanEncoding(), keepNull(), keepEmpty(), algoVersion());
                    ds.sparkSession().udf().register(udfName, udf, DataTypes.StringType);
                    ds = ds.withColumn(colName, callUDF(udfName, col(colName)));
                }

                // Per-column error flag
                ds = ds.withColumn(rawErrCol(colName),
                        errorFlag(col(colName), col(origCol(colName)), colName));
            }

            // False marks unmasked rows; buildOriginalRows replaces it with true so the appended
            // originals can be told apart.
            return ds.withColumn("ORIGINAL_MARK", lit(false));
        }

        @Value.Lazy
        public Dataset<Row> getResult() {
            Dataset<Row> unmasked = unmaskedWithErrorFlags();
            if (separateOutput()) {
                // Keeps only rows where no column was flagged; rows with any flag go to
                // getRawDataset instead.
                unmasked = unmasked.filter(errorMessageColumn(unmasked).isNull());
            }
            Dataset<Row> ds = dropWorkColumns(unmasked);
            if (!outputOriginal()) {
                return ds;
            }
            // The union is by position, which works because buildOriginalRows replaces existing
            // columns in place and drops the same work columns. When separateOutput is true,
            // originals are added only for rows that passed the filter.
            return ds.union(buildOriginalRows(unmasked));
        }

        @Value.Lazy
        public Dataset<Row> getRawDataset() {
            if (!separateOutput()) {
                // An always-false filter gives an empty dataset that keeps the input schema.
                return inputDataset().filter(lit(false));
            }
            Dataset<Row> ds = unmaskedWithErrorFlags();

            // Keep only rows with errors
            ds = ds.withColumn("ERROR_MESSAGE", errorMessageColumn(ds)).filter(col("ERROR_MESSAGE").isNotNull());

            // Restore flagged columns to their original values
            for (String colName : distinctColumnNames()) {
                if (rulesForColumn(colName).isEmpty()) {
                    continue;
                }
                Column failed = col(rawErrCol(colName)).isNotNull();
                // Only the columns that failed go back to their input values; other columns in the
                // same reject row keep their unmasked values.
                ds = ds.withColumn(colName, when(failed, col(origCol(colName))).otherwise(col(colName)));
            }

            // ORIGINAL_MARK is dropped here because reject rows never carry it, while
            // ERROR_MESSAGE stays in the output.
            return dropWorkColumns(ds).drop("ORIGINAL_MARK");
        }

        // ---- helpers ----

        private Column errorFlag(Column result, Column input, String columnName) {
            // A null result counts as a failure. With keepNull a null input that stays null does
            // not, but without keepNull any null result is flagged, including one from a null
            // input.
            Column failed = result.isNull();
            if (keepNull()) {
                failed = failed.and(input.isNotNull());
            }
            // The flag holds the column name, not a boolean, so errorMessageColumn can build a
            // message from it directly.
            return when(failed, lit(columnName))
                    .otherwise(lit(null).cast(DataTypes.StringType));
        }

        private Column errorMessageColumn(Dataset<Row> ds) {
            // Folds the flags left to right: with flags null, "b" and "c" the message goes null,
            // then "b", then "b,c"; with no flags set it stays null.
            Column errorMsg = lit(null).cast(DataTypes.StringType);
            for (String colName : distinctColumnNames()) {
                if (rulesForColumn(colName).isEmpty()) {
                    continue;
                }
                Column errCol = col(rawErrCol(colName));
                errorMsg = when(errCol.isNotNull(),
                        when(errorMsg.isNull(), errCol)
                                .otherwise(concat(errorMsg, lit(","), errCol)))
                        .otherwise(errorMsg);
            }
            return errorMsg;
        }

        private List<String> distinctColumnNames() {
            // Duplicates are removed ignoring case, as rulesForColumn matches.
            return rules().stream().map(PatternColumnConfig::columnName)
                    .filter(new TreeSet<>(String.CASE_INSENSITIVE_ORDER)::add).collect(Collectors.toList());
        }

        private List<PatternColumnConfig> rulesForColumn(String colName) {
            return rules().stream().filter(r -> colName.equalsIgnoreCase(r.columnName()))
                    .collect(Collectors.toList());
        }

        private String cleanEncoding() {
            String enc = encoding();
            // Quotes are removed so a value such as "\"UTF-8\"" becomes UTF-8.
            return enc != null ? enc.replace("\"", "") : "UTF-8";
        }

        private Dataset<Row> dropWorkColumns(Dataset<Row> ds) {
            for (String colName : distinctColumnNames()) {
                // Spark's drop by name does nothing when the column is absent, so this can run on
                // datasets where some work columns are already gone.
                ds = ds.drop(origCol(colName)).drop(rawErrCol(colName));
            }
            return ds;
        }

        private Dataset<Row> buildOriginalRows(Dataset<Row> rows) {
            Dataset<Row> original = rows;
            for (String colName : distinctColumnNames()) {
                // Copies each saved input back over its unmasked column before the work columns
                // are dropped.
                original = original.withColumn(colName, col(origCol(colName)));
            }
            original = dropWorkColumns(original);
            return original.withColumn("ORIGINAL_MARK", lit(true));
        }

        private static String origCol(String colName) {
            return "__orig_" + colName + "__";
        }

        private static String rawErrCol(String colName) {
            return "__raw_err_" + colName + "__";
        }
    }

    // =========================================================================
    // UDF — 1 argument (no TWEAK)
    // =========================================================================

    class PatternUnmaskingUdf implements UDF1<Object, Object>, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * All rules for one column; createFunction turns them into the field definitions of a
         * single function.
         */
        protected final List<PatternColumnConfig> configs;
        protected final String method;
        protected final String decryptedPassword;
        protected final String encoding;
        protected final boolean keepNull;
        protected final boolean keepEmpty;
        protected final int algoVersion;

        /**
         * Transient, so every deserialized copy on an executor starts with null and builds its own
         * function on first use; volatile so the double-checked locking in call sees a fully built
         * instance.
         */
        private transient volatile BijectiveSubstitutionFunction fn;
        /**
         * Once creation has thrown, every later value that is not kept returns null without
         * retrying, and the error flag then sends the row to the rejects.
         */
        private transient volatile boolean initFailed;

        PatternUnmaskingUdf(List<PatternColumnConfig> configs, String method,
                String decryptedPassword, String encoding,
                boolean keepNull, boolean keepEmpty, int algoVersion) {
            this.configs = configs;
            // Null arguments fall back to the same defaults that Dataframe uses.
            this.method = method != null ? method : "AES_CBC_PRF";
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.encoding = encoding != null ? encoding : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
        }

        @Override
        public Object call(Object value) throws Exception {
            if (value == null && keepNull) {
                return null;
            }
            // A whitespace-only value such as "  " is returned as it is, not trimmed.
            if (value != null && keepEmpty && "".equals(value.toString().trim())) {
                return value;
            }
            if (initFailed) {
                return null;
            }
            // Double-checked locking: a quick read first, then a second read under the lock, so
            // only one thread creates the function.
            BijectiveSubstitutionFunction f = this.fn;
            if (f == null) {
                synchronized (this) {
                    f = this.fn;
                    if (f == null && !initFailed) {
                        try {
                            f = createFunction(false);
                            this.fn = f;
                        } catch (Exception e) {
                            initFailed = true;
                            return null;
                        }
                    }
                }
            }
            // Still null when another thread's creation failed while this thread waited for the
            // lock.
            if (f == null) {
                return null;
            }
            // Non-String values are passed as null, so they are handled like null input by the
            // function.
            return f.generateMaskedRow(
                    value instanceof String ? (String) value : null);
        }

        /**
         * Builds one function from all of this column's rules; DECRYPT mode sets the cipher to
         * reverse the masking, and withTweak tells the function whether per-row tweaks are used.
         */
        protected BijectiveSubstitutionFunction createFunction(boolean withTweak) throws Exception {
            List<FieldDefinition> fieldDefs = configs.stream()
                    .map(PatternColumnConfig::toFieldDefinition).collect(Collectors.toList());
            BijectiveSubstitutionFunction f = new BijectiveSubstitutionFunction(fieldDefs, encoding);
            f.parse(null, keepNull, new Random());
            f.setKeepEmpty(keepEmpty);
            f.setFpeProperties(FormatPreservingMethod.valueOf(method), decryptedPassword,
                    FF1Cipher.Mode.DECRYPT);
            f.setUseTweak(withTweak);
            f.setAlgoVersion(algoVersion);
            return f;
        }
    }

    // =========================================================================
    // UDF — 2 arguments (with TWEAK)
    // =========================================================================

    class PatternUnmaskingWithTweakUdf implements UDF2<Object, String, Object>, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Private copies of the same settings, kept so a helper PatternUnmaskingUdf can be built
         * when the function is first needed.
         */
        private final List<PatternColumnConfig> configs;
        private final String method;
        private final String decryptedPassword;
        private final String encoding;
        private final boolean keepNull;
        private final boolean keepEmpty;
        private final int algoVersion;

        /**
         * Same lazy, per-copy life cycle as in PatternUnmaskingUdf; one function is shared by all
         * rows handled by this instance.
         */
        private transient volatile BijectiveSubstitutionFunction fn;
        private transient volatile boolean initFailed;

        PatternUnmaskingWithTweakUdf(List<PatternColumnConfig> configs, String method,
                String decryptedPassword, String encoding,
                boolean keepNull, boolean keepEmpty, int algoVersion) {
            this.configs = configs;
            this.method = method != null ? method : "AES_CBC_PRF";
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.encoding = encoding != null ? encoding : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
        }

        @Override
        public Object call(Object value, String tweak) throws Exception {
            // The null and blank rules match the one-argument UDF, so the tweak is never read for
            // kept values.
            if (value == null && keepNull) {
                return null;
            }
            if (value != null && keepEmpty && "".equals(value.toString().trim())) {
                return value;
            }
            if (initFailed) {
                return null;
            }
            BijectiveSubstitutionFunction f = this.fn;
            if (f == null) {
                synchronized (this) {
                    f = this.fn;
                    if (f == null && !initFailed) {
                        try {
                            // The helper exists only to reuse createFunction with the tweak turned
                            // on; it is not kept after the function is built.
                            PatternUnmaskingUdf helper =
                                    new PatternUnmaskingUdf(configs, method, decryptedPassword, encoding,
                                            keepNull, keepEmpty, algoVersion);
                            f = helper.createFunction(true);
                            this.fn = f;
                        } catch (Exception e) {
                            initFailed = true;
                            return null;
                        }
                    }
                }
            }
            if (f == null) {
                return null;
            }
            // The tweak lives on the shared function, so setting it and generating happen under
            // one lock; a null or empty tweak clears the previous row's tweak.
            synchronized (f) {
                f.setTweak(tweak != null ? tweak : "");
                return f.generateMaskedRow(
                        value instanceof String ? (String) value : null);
            }
        }
    }
}
