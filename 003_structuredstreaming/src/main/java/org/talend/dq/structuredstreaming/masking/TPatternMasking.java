package org.talend.dq.structuredstreaming.masking;

import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.concat;
import static org.apache.spark.sql.functions.lit;
import static org.apache.spark.sql.functions.udf;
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
 * Pattern masking: applies a {@link BijectiveSubstitutionFunction} built from the pattern rules of each column, with
 * the secret key, in FF1 encrypt mode.
 *
 * <p>Each rule carries its column name; all rules of a column are bundled into one function stored in
 * {@link PatternColumnConfig} definitions.</p>
 */
@Value.Enclosing
public interface TPatternMasking {

    /**
     * Work columns are keyed by column name, not by rule, because several rules can target one
     * column and share one UDF.
     */
    @Value.Immutable
    public abstract class Dataframe implements Serializable {

        // ── Mandatory inputs ──────────────────────────────────────────────────

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        /** Pattern rules with full field definitions ({@code columnName} = column to mask). */
        @Value.Parameter
        public abstract List<PatternColumnConfig> rules();

        @Value.Parameter
        public abstract String decryptedPassword();

        @Value.Parameter
        public abstract String encoding();

        // ── Optional inputs ───────────────────────────────────────────────────

        /** FPE method name ({@link FormatPreservingMethod}). Default BASIC. */
        @Value.Default
        public String method() { return "BASIC"; }

        @Value.Default
        public boolean keepNull() { return true; }

        @Value.Default
        public boolean keepEmpty() { return false; }

        /** Whether to append the original input rows (marked with ORIGINAL_MARK=true) to the result. Default false. */
        @Value.Default
        public boolean outputOriginal() { return false; }

        @Value.Default
        public boolean useTweak() { return false; }

        /** Whether the tweak is read from {@link #tweakColumn()} instead of a generated random TWEAK column. */
        @Value.Default
        public boolean useTweakColumn() { return false; }

        @Value.Default
        public String tweakColumn() { return ""; }

        @Value.Default
        public int algoVersion() { return 2; }

        @Value.Default
        public String randomSeed() { return ""; }

        /** When false, error rows are kept in the output (no split). Default true. */
        @Value.Default
        public boolean separateOutput() { return true; }

        // ── Derived pipelines ────────────────────────────────────────────────

        /** Masked rows with the original-value and error-flag work columns. Lazy. */
        @Value.Lazy
        public Dataset<Row> maskedWithErrorFlags() {
            Dataset<Row> ds = inputDataset();

            // 1. Save original values to work columns (one per unique column name)
            for (String colName : distinctColumnNames()) {
                ds = ds.withColumn(origCol(colName), col(colName));
            }

            // 2. Generate a random TWEAK column when no tweak column is given
            if (useTweak() && !useTweakColumn()) {
                // Marked nondeterministic so the optimizer does not treat separate evaluations of
                // the random tweak as interchangeable. getResult() keeps TWEAK, so each masked row
                // carries the tweak it was masked with.
                ds = ds.withColumn("TWEAK",
                        udf(new TDataMasking.RandomTweakUdf(), DataTypes.StringType)
                           .asNondeterministic().apply());
            }

            // 3. Apply masking UDFs (one per unique column; all its rules in one UDF instance)
            for (String colName : distinctColumnNames()) {
                List<PatternColumnConfig> colRules = rulesForColumn(colName);
                // A column with no matching rules gets no UDF and no error work column.
                // errorMessageColumn() and getRawDataset() skip it the same way, so they never
                // reference a missing column.
                if (colRules.isEmpty()) continue;
                String udfName = "dq_pm_" + colName.replaceAll("[^a-zA-Z0-9_]", "_") + "_" + System.nanoTime();
                if (useTweak()) {
                    // An explicit tweakColumn() must exist in the input. Otherwise the TWEAK
                    // column generated in step 2 is used.
                    String tweakSrc = useTweakColumn() ? tweakColumn() : "TWEAK";
                    PatternMaskingWithTweakUdf udf = new PatternMaskingWithTweakUdf(
                            colRules, method(), decryptedPassword(), cleanEncoding(),
                            keepNull(), keepEmpty(), algoVersion(), randomSeed());
                    ds.sparkSession().udf().register(udfName, udf, DataTypes.StringType);
                    ds = ds.withColumn(colName, callUDF(udfName, col(colName), col(tweakSrc)));
                } else {
                    PatternMaskingUdf udf = new PatternMaskingUdf(
                            colRules, method(), decryptedPassword(), cleanEncoding(),
                            keepNull(), keepEmpty(), algoVersion(), randomSeed());
                    ds.sparkSession().udf().register(udfName, udf, DataTypes.StringType);
                    ds = ds.withColumn(colName, callUDF(udfName, col(colName)));
                }
                // Error detection: null result where expected non-null
                ds = ds.withColumn(rawErrCol(colName),
                        errorFlag(col(colName), col(origCol(colName)), colName));
            }

            // 4. Mark rows as non-original
            return ds.withColumn("ORIGINAL_MARK", lit(false));
        }

        /** Masked rows per {@link #separateOutput()}: when true, error rows are filtered out. Work columns are dropped.
         *  When false, error rows are kept in the output. */
        @Value.Lazy
        public Dataset<Row> getResult() {
            Dataset<Row> masked = maskedWithErrorFlags();
            // The filter must run before dropWorkColumns because errorMessageColumn() reads the
            // error work columns.
            if (separateOutput()) {
                // Discard error rows
                masked = masked.filter(errorMessageColumn(masked).isNull());
            }
            Dataset<Row> ds = dropWorkColumns(masked);
            if (!outputOriginal()) return ds;
            // union matches by position. buildOriginalRows keeps TWEAK and ORIGINAL_MARK in the
            // same places so both sides line up.
            return ds.union(buildOriginalRows(masked));
        }

        /** Error rows only (non-null error message), with affected columns restored to original values.
         *  Lazy. Only populated when separateOutput=true; empty otherwise. */
        @Value.Lazy
        public Dataset<Row> getRawDataset() {
            // Filtering on a false literal gives an empty dataset with the input schema, without
            // running any UDF.
            if (!separateOutput()) return inputDataset().filter(lit(false));
            Dataset<Row> ds = maskedWithErrorFlags();
            ds = ds.withColumn("ERROR_MESSAGE", errorMessageColumn(ds))
                    .filter(col("ERROR_MESSAGE").isNotNull());
            // Restore original values only for columns that actually failed
            for (String colName : distinctColumnNames()) {
                if (rulesForColumn(colName).isEmpty()) continue;
                Column failed = col(rawErrCol(colName)).isNotNull();
                // Only columns whose own flag is set return to their input value. Other columns in
                // an error row keep their masked output.
                ds = ds.withColumn(colName, when(failed, col(origCol(colName))).otherwise(col(colName)));
            }
            ds = dropWorkColumns(ds).drop("ORIGINAL_MARK");
            // The generated TWEAK is removed from error rows only; getResult() keeps it.
            if (useTweak() && !useTweakColumn()) ds = ds.drop("TWEAK");
            return ds;
        }

        // ── Private helpers ──────────────────────────────────────────────────

        private Column errorFlag(Column result, Column input, String columnName) {
            Column failed = result.isNull();
            if (keepNull()) failed = failed.and(input.isNotNull());
            return when(failed, lit(columnName)).otherwise(lit(null).cast(DataTypes.StringType));
        }

        private Column errorMessageColumn(Dataset<Row> ds) {
            Column errorMsg = lit(null).cast(DataTypes.StringType);
            for (String colName : distinctColumnNames()) {
                // Must match the skip in step 3 of maskedWithErrorFlags(), which creates no error
                // column for such a name.
                if (rulesForColumn(colName).isEmpty()) continue;
                Column errCol = col(rawErrCol(colName));
                errorMsg = when(errCol.isNotNull(),
                        when(errorMsg.isNull(), errCol)
                                .otherwise(concat(errorMsg, lit(","), errCol)))
                        .otherwise(errorMsg);
            }
            return errorMsg;
        }

        /**
         * Order follows first appearance in rules(). Duplicates are removed ignoring case, as
         * rulesForColumn matches, so the first spelling stands for the column.
         */
        private List<String> distinctColumnNames() {
            return rules().stream()
                    .map(PatternColumnConfig::columnName)
                    .filter(new TreeSet<>(String.CASE_INSENSITIVE_ORDER)::add)
                    .collect(Collectors.toList());
        }

        private List<PatternColumnConfig> rulesForColumn(String colName) {
            // Matching is case-insensitive. Rules written as "Name" and "NAME" are both bundled
            // into the one UDF of the column.
            return rules().stream()
                    .filter(r -> colName.equalsIgnoreCase(r.columnName()))
                    .collect(Collectors.toList());
        }

        private String cleanEncoding() {
            String enc = encoding();
            // Quotes are stripped, e.g. "\"UTF-8\"" becomes UTF-8.
            return enc != null ? enc.replace("\"", "") : "UTF-8";
        }

        private Dataset<Row> dropWorkColumns(Dataset<Row> ds) {
            for (String colName : distinctColumnNames()) {
                ds = ds.drop(origCol(colName)).drop(rawErrCol(colName));
            }
            return ds;
        }

        private Dataset<Row> buildOriginalRows(Dataset<Row> rows) {
            Dataset<Row> original = rows;
            for (String colName : distinctColumnNames()) {
                original = original.withColumn(colName, col(origCol(colName)));
            }
            original = dropWorkColumns(original);
            if (useTweak() && !useTweakColumn()) {
                // TWEAK becomes a null column instead of being dropped, so both sides of the union
                // in getResult() have the same columns in the same order.
                original = original.withColumn("TWEAK", lit(null).cast(DataTypes.StringType));
            }
            return original.withColumn("ORIGINAL_MARK", lit(true));
        }

        private static String origCol(String colName) { return "__orig_" + colName + "__"; }
        private static String rawErrCol(String colName) { return "__raw_err_" + colName + "__"; }
    }

    // ── Inner UDFs ────────────────────────────────────────────────────────────

    /**
     * Pattern masking UDF: applies the {@link BijectiveSubstitutionFunction} (FF1 encrypt) on a string value.
     *
     * <p>All {@link PatternColumnConfig} rules for a given input column are bundled into a single
     * {@link BijectiveSubstitutionFunction}, so multiple rules for the same column are applied in one UDF call.</p>
     *
     * <p>The function is lazily initialised on first use (transient) and reused across rows,
     * avoiding per-row object-graph setup overhead.</p>
     */
    static class PatternMaskingUdf implements UDF1<Object, Object>, Serializable {
        private static final long serialVersionUID = 1L;

        protected final List<PatternColumnConfig> configs;
        protected final String method;
        protected final String decryptedPassword;
        protected final String encoding;
        protected final boolean keepNull;
        protected final boolean keepEmpty;
        protected final int algoVersion;
        protected final String randomSeed;

        /** Not serialized — lazily initialised on first call. volatile for DCL thread-safety. */
        private transient volatile BijectiveSubstitutionFunction fn;
        /** Poison-pill: once init fails, never retry — returns null forever. */
        private transient volatile boolean initFailed;

        PatternMaskingUdf(List<PatternColumnConfig> configs, String method, String decryptedPassword,
                          String encoding, boolean keepNull, boolean keepEmpty, int algoVersion, String randomSeed) {
            this.configs = configs;
            this.method = method != null ? method : "BASIC";
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.encoding = encoding != null ? encoding : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
            this.randomSeed = randomSeed != null ? randomSeed : "";
        }

        @Override
        public Object call(Object value) throws Exception {
            // After a failed build, every row returns null. With non-null input, errorFlag then
            // marks the row as an error, so a bad method name or field definition sends rows to
            // getRawDataset() instead of failing the job.
            if (initFailed) return null;  // poison-pill: don't retry broken init
            BijectiveSubstitutionFunction f = fn;  // volatile read — one read per row
            if (f == null) {
                synchronized (this) {
                    f = fn;  // re-read under monitor
                    if (f == null && !initFailed) {
                        try {
                            f = createFunction(false);
                            fn = f;
                        } catch (Exception e) {
                            // Poison-pill: avoid retry overhead; cheap null return from now on
                            initFailed = true;
                            return null;
                        }
                    }
                }
            }
            if (f == null) return null;
            // Non-String values, e.g. an Integer, are passed as null, so their output is whatever
            // the function returns for null.
            return f.generateMaskedRow(value instanceof String ? (String) value : null);
        }

        protected BijectiveSubstitutionFunction createFunction(boolean withTweak) throws Exception {
            List<FieldDefinition> fieldDefs = configs.stream()
                    .map(PatternColumnConfig::toFieldDefinition)
                    .collect(Collectors.toList());
            BijectiveSubstitutionFunction f = new BijectiveSubstitutionFunction(fieldDefs, encoding);
            // parse() receives the Random from buildRandom(). A numeric seed therefore gives the
            // same sequence each time the function is built.
            f.parse(null, keepNull, buildRandom());
            f.setKeepEmpty(keepEmpty);
            f.setAlgoVersion(algoVersion);
            // valueOf throws for an unknown method name. call() catches that and sets the poison
            // pill.
            f.setFpeProperties(FormatPreservingMethod.valueOf(method), decryptedPassword, FF1Cipher.Mode.ENCRYPT);
            f.setUseTweak(withTweak);
            return f;
        }

        protected Random buildRandom() {
            // Seeds may arrive quoted: "\"42\"" gives new Random(42). An empty seed, a literal
            // pair of quotes, or a value that is not a long gives an unseeded Random.
            if (!randomSeed.isEmpty() && !"\"\"".equals(randomSeed)) {
                try { return new Random(Long.parseLong(randomSeed.replace("\"", ""))); }
                catch (NumberFormatException ignored) { }
            }
            return new Random();
        }
    }

    /** Pattern masking UDF with a per-row tweak (when {@code useTweak=true}). */
    static class PatternMaskingWithTweakUdf implements UDF2<Object, String, Object>, Serializable {
        private static final long serialVersionUID = 1L;

        private final List<PatternColumnConfig> configs;
        private final String method;
        private final String decryptedPassword;
        private final String encoding;
        private final boolean keepNull;
        private final boolean keepEmpty;
        private final int algoVersion;
        private final String randomSeed;

        private transient volatile BijectiveSubstitutionFunction fn;
        /** Poison-pill: once init fails, never retry. */
        private transient volatile boolean initFailed;

        PatternMaskingWithTweakUdf(List<PatternColumnConfig> configs, String method, String decryptedPassword,
                                   String encoding, boolean keepNull, boolean keepEmpty, int algoVersion, String randomSeed) {
            this.configs = configs;
            this.method = method != null ? method : "BASIC";
            this.decryptedPassword = decryptedPassword != null ? decryptedPassword : "";
            this.encoding = encoding != null ? encoding : "UTF-8";
            this.keepNull = keepNull;
            this.keepEmpty = keepEmpty;
            this.algoVersion = algoVersion;
            this.randomSeed = randomSeed != null ? randomSeed : "";
        }

        /**
         * The tweak comes from the generated TWEAK column or from tweakColumn(). A null tweak is
         * replaced by the empty string.
         */
        @Override
        public Object call(Object value, String tweak) throws Exception {
            if (initFailed) return null;  // poison-pill: don't retry broken init
            BijectiveSubstitutionFunction f = fn;  // volatile read — one read per row
            if (f == null) {
                synchronized (this) {
                    f = fn;  // re-read under monitor
                    if (f == null && !initFailed) {
                        try {
                            // Delegate construction to PatternMaskingUdf with withTweak=true
                            PatternMaskingUdf helper = new PatternMaskingUdf(configs, method,
                                    decryptedPassword, encoding, keepNull, keepEmpty, algoVersion, randomSeed);
                            // The helper instance exists only to reuse createFunction(true) and is
                            // not kept.
                            f = helper.createFunction(true);
                            fn = f;
                        } catch (Exception e) {
                            initFailed = true;
                            return null;
                        }
                    }
                }
            }
            if (f == null) return null;
            // One function instance serves every row of this UDF copy. setTweak followed by
            // generateMaskedRow must not interleave with another thread's tweak.
            synchronized (f) {
                // Per-row tweak: mutate the shared instance under the lock
                f.setTweak(tweak != null ? tweak : "");
                return f.generateMaskedRow(value instanceof String ? (String) value : null);
            }
        }
    }
}
