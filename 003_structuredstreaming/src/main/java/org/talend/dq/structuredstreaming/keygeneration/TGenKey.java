/*
 * Builds a key column on a Spark Dataset. Each configured step reads one source column as a string
 * and runs a pre, key and post algorithm from AlgoBox through a registered UDF, and the step
 * results are concatenated into the output column. Dataframe.getResult registers the UDF on the
 * dataset's session before building the column expression, because callUDF looks the function up
 * by name. AlgorithmStep holds each step's settings, whose defaults give a step with no pre or
 * post processing and the exact key algorithm.
 */
package org.talend.dq.structuredstreaming.keygeneration;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF7;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.DateType;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.TimestampType;
import org.immutables.value.Value;
import org.talend.windowkey.AlgoBox;

/**
 * Dataset-based implementation of tGenKey semantics.
 *
 * Each step is processed in this order:
 * 1. Pre-algorithm if configured
 * 2. Key-generation algorithm
 * 3. Post-algorithm if configured
 * The results of all steps are concatenated into the output key column.
 */
@Value.Enclosing
public interface TGenKey {

    /**
     * Name under which the step UDF is registered and later looked up by callUDF, so both calls
     * must use this one constant.
     */
    String KEY_STEP_UDF = "talend_dq_gen_key_step";

    @Value.Immutable
    interface AlgorithmStep extends Serializable {
        /**
         * Only the source column is a constructor parameter; every other setting falls back to the
         * defaults below unless set on the builder.
         */
        @Value.Parameter
        String sourceColumn();

        /**
         * Used only when the source column is a date or timestamp type; a blank pattern means a
         * plain string cast.
         */
        @Value.Default
        default String sourcePattern() {
            return "";
        }

        /**
         * "NON_ALGO" makes the pre stage pass the value through unchanged.
         */
        @Value.Default
        default String preAlgorithm() {
            return "NON_ALGO";
        }

        @Value.Default
        default String preValue() {
            return "";
        }

        /**
         * Unlike the pre and post stages, a blank key algorithm is not skipped; for a non-null
         * value it reaches applyAlgorithm and throws.
         */
        @Value.Default
        default String keyAlgorithm() {
            return "exact";
        }

        @Value.Default
        default String keyValue() {
            return "";
        }

        @Value.Default
        default String postAlgorithm() {
            return "NON_ALGO";
        }

        @Value.Default
        default String postValue() {
            return "";
        }

    }

    @Value.Immutable
    abstract class Dataframe implements Serializable {
        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<AlgorithmStep> algorithmSteps();

        @Value.Parameter
        public abstract String outputKeyColumn();

        /**
         * Computed once per instance and cached, so the UDF registration and withColumn run only
         * on the first call.
         */
        @Value.Lazy
        public Dataset<Row> getResult() {
            registerKeyStepUdf();
            return inputDataset().withColumn(outputKeyColumn(), buildKeyColumn());
        }

        /**
         * Registration is on the whole Spark session, not on this dataset alone.
         */
        private void registerKeyStepUdf() {
            inputDataset().sparkSession().udf().register(KEY_STEP_UDF,
                    (UDF7<String, String, String, String, String, String, String, String>) Dataframe::applyAlgorithms,
                    DataTypes.StringType);
        }

        private Column buildKeyColumn() {
            // With no steps, every row gets an empty-string key.
            if (algorithmSteps().isEmpty()) {
                return functions.lit("");
            }
            List<Column> stepColumns = algorithmSteps().stream().map(this::buildAlgorithmColumn).toList();
            // The per-step coalesce in buildAlgorithmColumn matters here because concat yields
            // null if any argument is null; steps giving "AB" and null produce "AB".
            return functions.concat(stepColumns.toArray(new Column[0]));
        }

        private Column buildAlgorithmColumn(AlgorithmStep step) {
            // Step settings are passed as literal columns so the static UDF receives them
            // alongside each row's value.
            return functions.coalesce(functions.callUDF(KEY_STEP_UDF, toStringColumn(step),
                    functions.lit(step.preAlgorithm()), functions.lit(step.preValue()), functions.lit(step.keyAlgorithm()),
                    functions.lit(step.keyValue()), functions.lit(step.postAlgorithm()), functions.lit(step.postValue())),
                    functions.lit(""));
        }

        private Column toStringColumn(AlgorithmStep step) {
            Column sourceColumn = inputDataset().col(step.sourceColumn());
            // A pattern only changes formatting for date or timestamp columns; any other type, or
            // a column not found in the schema, is still just cast to string.
            if (StringUtils.isBlank(step.sourcePattern())) {
                return sourceColumn.cast(DataTypes.StringType);
            }
            return resolveSourceType(step.sourceColumn())
                    .filter(dataType -> dataType instanceof DateType || dataType instanceof TimestampType)
                    .map(dataType -> functions.date_format(sourceColumn, step.sourcePattern()))
                    .orElse(sourceColumn.cast(DataTypes.StringType));
        }

        /**
         * Matches top-level field names exactly and case-sensitively.
         */
        private Optional<DataType> resolveSourceType(String sourceColumn) {
            for (StructField field : inputDataset().schema().fields()) {
                if (field.name().equals(sourceColumn)) {
                    return Optional.of(field.dataType());
                }
            }
            return Optional.empty();
        }

        private static String applyAlgorithms(String value, String preAlgorithm, String preValue, String keyAlgorithm,
                String keyValue, String postAlgorithm, String postValue) {
            // Stages run in a fixed order, each taking the previous stage's output.
            String result = applyIfConfigured(value, preAlgorithm, preValue);
            result = applyRequiredKeyAlgorithm(result, keyAlgorithm, keyValue);
            return applyIfConfigured(result, postAlgorithm, postValue);
        }

        /**
         * Null input skips the key algorithm and stays null, which the column's coalesce later
         * turns into "".
         */
        private static String applyRequiredKeyAlgorithm(String value, String algorithm, String parameter) {
            if (StringUtils.equalsIgnoreCase("NON_ALGO", algorithm)) {
                return value;
            }
            if (value == null) {
                return null;
            }
            return applyAlgorithm(value, algorithm, parameter);
        }

        private static String applyIfConfigured(String value, String algorithm, String parameter) {
            if (StringUtils.isBlank(algorithm) || StringUtils.equalsIgnoreCase("NON_ALGO", algorithm)) {
                return value;
            }
            // useDefault is the only algorithm that receives a null value, so it can substitute
            // its parameter for a missing value.
            if (value == null && !StringUtils.equals("useDefault", algorithm)) {
                return null;
            }
            return applyAlgorithm(value, algorithm, parameter);
        }

        private static String applyAlgorithm(String value, String algorithm, String parameter) {
            // defaultString keeps a null algorithm from reaching the switch, which would throw
            // NullPointerException. Names match case-sensitively here, and an unknown name throws,
            // failing the Spark task that evaluates the row.
            return switch (StringUtils.defaultString(algorithm)) {
            case "removeDiacriticalMarks" -> AlgoBox.removeDiacriticalMarks(value);
            case "removeDMAndLowerCase" -> AlgoBox.removeDMAndLowerCase(value);
            case "removeDMAndUpperCase" -> AlgoBox.removeDMAndUpperCase(value);
            case "lowerCase" -> AlgoBox.lowerCase(value);
            case "upperCase" -> AlgoBox.upperCase(value);
            case "add_Left_Char" -> AlgoBox.add_Left_Char(value, StringUtils.defaultString(parameter));
            case "add_Right_Char" -> AlgoBox.add_Right_Char(value, StringUtils.defaultString(parameter));
            case "first_Char_EW" -> AlgoBox.first_Char_EW(value);
            case "first_N_Char_EW" -> AlgoBox.first_N_Char_EW(value, toIntegerParameter(algorithm, parameter));
            case "first_N_Char" -> AlgoBox.first_N_Char(value, toIntegerParameter(algorithm, parameter));
            case "last_N_Char" -> AlgoBox.last_N_Char(value, toIntegerParameter(algorithm, parameter));
            case "first_N_Consonants" -> AlgoBox.first_N_Consonants(value, toIntegerParameter(algorithm, parameter));
            case "first_N_Vowels" -> AlgoBox.first_N_Vowels(value, toIntegerParameter(algorithm, parameter));
            case "pick_Char" -> AlgoBox.pick_Char(value, StringUtils.defaultString(parameter));
            case "subStr" -> AlgoBox.subStr(value, StringUtils.defaultString(parameter));
            case "soundex" -> AlgoBox.soundex(value);
            case "metaphone" -> AlgoBox.metaphone(value);
            case "doublemetaphone" -> AlgoBox.doublemetaphone(value);
            case "exact" -> AlgoBox.exact(value);
            case "fingerPrintKey" -> AlgoBox.fingerPrintKey(value);
            case "nGramKey" -> AlgoBox.nGramKey(value);
            case "colognePhonetic" -> AlgoBox.colognePhonetic(value);
            case "useDefault" -> AlgoBox.useDefault(value, StringUtils.defaultString(parameter));
            default -> throw new IllegalArgumentException("Unsupported tGenKey algorithm: " + algorithm);
            };
        }

        /**
         * isNumeric accepts only digits, so "-1", "2.5" and an empty or blank parameter are
         * rejected. A long digit string such as "99999999999" passes the check but overflows int,
         * so parseInt throws NumberFormatException.
         */
        private static int toIntegerParameter(String algorithm, String parameter) {
            String value = StringUtils.trimToEmpty(parameter);
            if (!StringUtils.isNumeric(value)) {
                throw new IllegalArgumentException("Algorithm " + algorithm + " requires a numeric parameter");
            }
            return Integer.parseInt(value);
        }
    }
}
