/*
 * Adds email verification results to a Spark dataset as two string columns, VerificationLevel and
 * SuggestedEmail. The immutable Dataframe value holds the input dataset, the email column name and
 * the checker settings. getResult uses useColumn to pick standard mode or column mode, copies the
 * settings into locals, registers a uniquely named UDF on the dataset's session and applies it.
 * Each UDF call passes the row's values and the copied settings to the static verifyEmail. That
 * method builds a fresh EmailVerify chain through buildEmailVerify, runs checkEmail and packs the
 * level and suggestion into a Row that matches RESULT_SCHEMA.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.api.java.UDF3;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.immutables.value.Value;
import org.talend.dataquality.email.api.CheckerParams;
import org.talend.dataquality.email.api.EmailVerify;

/**
 * Immutables generates the concrete value class for the nested abstract Dataframe type inside one
 * enclosing generated type.
 */
@Value.Enclosing
public interface TVerifyEmail {

    @Value.Immutable
    abstract class Dataframe implements Serializable {

        /**
         * Field order must match RowFactory.create(level, suggested) in verifyEmail, because Spark
         * maps Row values to struct fields by position. Both fields are nullable because a null
         * email yields a row of two nulls.
         */
        private static final StructType RESULT_SCHEMA = DataTypes.createStructType(new StructField[] { //
                DataTypes.createStructField("VerificationLevel", DataTypes.StringType, true), //
                DataTypes.createStructField("SuggestedEmail", DataTypes.StringType, true) //
        });

        /**
         * The two parameter attributes become the generated constructor's arguments. Every
         * defaulted attribute below can be left unset and then takes the value its method returns.
         */
        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract String emailColumn();

        @Value.Default
        public boolean useRegularExpression() {
            return false;
        }

        @Value.Default
        public String completeRegex() {
            return "";
        }

        @Value.Default
        public boolean useShort() {
            return false;
        }

        @Value.Default
        public boolean useColumn() {
            return false;
        }

        @Value.Default
        public boolean caseSensitive() {
            return false;
        }

        @Value.Default
        public String localRegexPart() {
            return "";
        }

        /**
         * Read only in standard mode when useShort is true; otherwise localRegexPart is used as
         * the local-part pattern.
         */
        @Value.Default
        public String localShortPart() {
            return "w[-_.]w";
        }

        @Value.Default
        public boolean checkTLDs() {
            return true;
        }

        @Value.Default
        public List<String> additionalTLDs() {
            return Collections.emptyList();
        }

        @Value.Default
        public boolean blocklistDomains() {
            return true;
        }

        @Value.Default
        public List<String> domainsList() {
            return Collections.emptyList();
        }

        // Column mode (useColumn=true) — first name / last name columns
        @Value.Default
        public String columnFirstName() {
            return "";
        }

        @Value.Default
        public String columnLastName() {
            return "";
        }

        // Column mode — n first/last characters of the first name
        @Value.Default
        public int nFirstOfFirst() {
            return 1;
        }

        @Value.Default
        public int nLastOfFirst() {
            return 20;
        }

        // Column mode — n first/last characters of the last name
        @Value.Default
        public int nFirstOfLast() {
            return 1;
        }

        @Value.Default
        public int nLastOfLast() {
            return 20;
        }

        // Column mode — separator passed to the local part column checker
        @Value.Default
        public String separator() {
            return "-";
        }

        // Column mode — character case passed to the local part column checker
        @Value.Default
        public String useCharCase() {
            return "L";
        }

        @Value.Lazy
        public Dataset<Row> getResult() {
            if (useColumn()) {
                return applyColumnModeUdf();
            }
            return applyStandardUdf();
        }

        // Standard mode: UDF1 — one input column (email)
        private Dataset<Row> applyStandardUdf() {
            // Bind all config values locally so the lambda does not capture this object
            final boolean useRegExp = useRegularExpression();
            final String complReg = completeRegex();
            final boolean useShortMode = useShort();
            final boolean caseSens = caseSensitive();
            final String localRegex = localRegexPart();
            final String localShort = localShortPart();
            final boolean chkTLDs = checkTLDs();
            final List<String> addTLDs = additionalTLDs();
            final boolean blocklist = blocklistDomains();
            final List<String> domains = domainsList();

            // Spark ships the lambda to executors; it captures only the locals above, never this
            // instance or its Dataset.
            UDF1<String, Row> udf = email -> {
                // verifyEmail is static, so calling it keeps this out of the closure. The trailing
                // counts, separator and case go unread here, and firstName and lastName are null,
                // because useColumn false routes buildEmailVerify to the branch that does not use
                // them.
                return verifyEmail(email, null, null, //
                        useRegExp, complReg, useShortMode, false, //
                        caseSens, localRegex, localShort, //
                        chkTLDs, addTLDs, //
                        blocklist, domains, //
                        1, 20, 1, 20, "-", "L");
            };
            // The nanoTime suffix makes names from separate registrations differ, so two instances
            // with different settings do not replace each other's function in the session
            // registry.
            String udfName = "verify_email_udf_" + System.nanoTime();
            inputDataset().sparkSession().udf().register(udfName, udf, RESULT_SCHEMA);

            // The UDF returns a struct. Its two fields are copied out to top-level columns and the
            // temporary struct column is dropped, so the output is the input columns plus
            // VerificationLevel and SuggestedEmail. withColumn replaces any existing column with
            // the same name.
            return inputDataset()
                    .withColumn("__email_result__", functions.callUDF(udfName, functions.col(emailColumn())))
                    .withColumn("VerificationLevel", functions.col("__email_result__.VerificationLevel"))
                    .withColumn("SuggestedEmail", functions.col("__email_result__.SuggestedEmail"))
                    .drop("__email_result__");
        }

        // Column mode: UDF3 — three input columns (email, first name, last name)
        private Dataset<Row> applyColumnModeUdf() {
            final boolean useRegExp = useRegularExpression();
            final String complReg = completeRegex();
            final boolean caseSens = caseSensitive();
            final boolean chkTLDs = checkTLDs();
            final List<String> addTLDs = additionalTLDs();
            final boolean blocklist = blocklistDomains();
            final List<String> domains = domainsList();
            final String firstCol = columnFirstName();
            final String lastCol = columnLastName();
            final int nFF = nFirstOfFirst();
            final int nLF = nLastOfFirst();
            final int nFL = nFirstOfLast();
            final int nLL = nLastOfLast();
            final String sep = separator();
            final String charCase = useCharCase();

            // useShort false and the empty local-part strings go unread, because useColumn true
            // routes buildEmailVerify to the branch without the local-part regex checker.
            UDF3<String, String, String, Row> udf = (email, firstName,
                    lastName) -> verifyEmail(email, firstName, lastName, //
                            useRegExp, complReg, false, true, //
                            caseSens, "", "", //
                            chkTLDs, addTLDs, //
                            blocklist, domains, //
                            nFF, nLF, nFL, nLL, sep, charCase);
            String udfName = "verify_email_col_udf_" + System.nanoTime();
            inputDataset().sparkSession().udf().register(udfName, udf, RESULT_SCHEMA);
            // The column order email, first name, last name must match the parameter order of the
            // UDF3 lambda.
            return inputDataset()
                    .withColumn("__email_result__",
                            functions.callUDF(udfName, functions.col(emailColumn()), functions.col(firstCol),
                                    functions.col(lastCol)))
                    .withColumn("VerificationLevel", functions.col("__email_result__.VerificationLevel"))
                    .withColumn("SuggestedEmail", functions.col("__email_result__.SuggestedEmail"))
                    .drop("__email_result__");
        }

        // Shared by both UDF variants — builds the EmailVerify chain and returns a Row
        private static Row verifyEmail(String email, String firstName, String lastName, //
                boolean useRegularExpression, String completeRegex, boolean useShort, //
                boolean useColumn, boolean caseSensitive, String localRegexPart, String localShortPart, //
                boolean checkTLDs, List<String> additionalTLDs, //
                boolean blocklistDomains, List<String> domainsList, //
                int nFirstOfFirst, int nLastOfFirst, int nFirstOfLast, int nLastOfLast, //
                String separator, String useCharCase) {
            // A null email returns before any checker is built, giving null for both output
            // fields.
            if (email == null) {
                return RowFactory.create(null, null);
            }
            // A new chain is built for every call, so each row is checked by its own EmailVerify.
            // getSuggestedEmail below then reads from the same instance that checked this email.
            EmailVerify emailVerify = buildEmailVerify(useRegularExpression, completeRegex, useShort, useColumn, //
                    caseSensitive, localRegexPart, localShortPart, //
                    checkTLDs, additionalTLDs, blocklistDomains, domainsList, //
                    nFirstOfFirst, nLastOfFirst, nFirstOfLast, nLastOfLast, separator, useCharCase);
            String level;
            if (useColumn) {
                // Column mode passes the row's first and last names, which may be null, to the
                // checker through CheckerParams.
                CheckerParams params = new CheckerParams(firstName, lastName);
                level = emailVerify.checkEmail(email, params).getResultValue();
            } else {
                level = emailVerify.checkEmail(email).getResultValue();
            }
            // Read from the same instance right after checkEmail, before the Row is assembled.
            String suggested = emailVerify.getSuggestedEmail();
            return RowFactory.create(level, suggested);
        }

        // Shared by both UDF variants — builds the EmailVerify chain
        private static EmailVerify buildEmailVerify(boolean useRegularExpression, String completeRegex, boolean useShort, //
                boolean useColumn, boolean caseSensitive, String localRegexPart, String localShortPart, //
                boolean checkTLDs, List<String> additionalTLDs, //
                boolean blocklistDomains, List<String> domainsList, //
                int nFirstOfFirst, int nLastOfFirst, int nFirstOfLast, int nLastOfLast, //
                String separator, String useCharCase) {
            EmailVerify emailVerify = new EmailVerify();
            // RegularRegexChecker: always added — matches addresses against a complete regex
            emailVerify = emailVerify.addRegularRegexChecker(useRegularExpression, completeRegex);

            // Both branches add the list-domains, TLD and callback checkers, each with the
            // callback disabled. They differ only in the local-part check: the column content
            // checker here, the regex checker in the else branch.
            if (useColumn) {
                // blocklistDomains reaches the TLD checker as well as the list-domains checker.
                // The four character counts are passed as strings, so the defaults 1, 20, 1, 20
                // become "1", "20", "1", "20". The column content checker gets a fixed true as its
                // first argument.
                emailVerify = emailVerify.addListDomainsChecker(blocklistDomains, domainsList) //
                        .addTLDsChecker(checkTLDs, additionalTLDs, blocklistDomains) //
                        .addLocalPartColumnContentChecker(true, caseSensitive, useCharCase, //
                                String.valueOf(nFirstOfFirst), String.valueOf(nLastOfFirst), //
                                String.valueOf(nFirstOfLast), String.valueOf(nLastOfLast), separator) //
                        .addCallbackMailServerChecker(false); // callback mail server check disabled
            } else {
                // Example: with useShort true and the defaults this selects "w[-_.]w". With
                // useShort false it selects localRegexPart, which is empty by default.
                String localPart = useShort ? localShortPart : localRegexPart;
                emailVerify = emailVerify //
                        // LocalPartRegexChecker: always added — checks the local part against the selected pattern
                        .addLocalPartRegexChecker(localPart, caseSensitive, useShort) //
                        .addListDomainsChecker(blocklistDomains, domainsList) //
                        .addTLDsChecker(checkTLDs, additionalTLDs, blocklistDomains) //
                        .addCallbackMailServerChecker(false); // callback mail server check disabled
            }

            // Each add call returns an EmailVerify that is reassigned, so the value returned here
            // is the end of the assembled chain.
            return emailVerify;
        }

    }

}
