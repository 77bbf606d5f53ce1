/*
 * Generates the Java source text of one Spark step that masks columns according to per-column
 * patterns. getBlockCode() first emits addFile calls that register enumeration files with the
 * input Dataset's SparkContext. It then emits a rules_ list of PatternColumnConfig objects built
 * from RULE_TABLE, and an ImmutableTPatternMasking.Dataframe built from that list, the
 * run-time-decrypted password and the encoding, configured by a chain of with calls. It ends by
 * assigning the masked Dataset to the output name and, when a RAW connection exists, assigning the
 * raw Dataset to a second variable named after that connection.
 */
package org.talend.dq.designer.spark.masking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.core.model.process.IConnection;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for {@code tPatternMasking}. Emits the builder chain calls on
 * {@code ImmutableTPatternMasking}.
 */
public class TPatternMasking implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    /**
     * The only instance state, set once by the constructor and returned unchanged by
     * codeGeneratorArgument().
     */
    private final BigDataCodeGeneratorArgument argument;

    public TPatternMasking(final BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return argument;
    }

    /**
     * Yields the encrypted PASSWORD text placed inside the emitted decryptPassword(...) call, with
     * an empty Java string literal as the fallback.
     */
    private String encryptedPassword() {
        return DesignerComponent.BigDataComponent.encryptedParameter(this.getInode(),
                ComponentParameterUtils.variableName("PASSWORD"), "\"\"");
    }

    /**
     * The method name is always emitted as a quoted, escaped string literal. A null from parameter
     * falls back to BASIC.
     */
    private String method() {
        String raw = parameter(ComponentParameterUtils.variableName("METHOD"), "BASIC");
        return quoted(raw != null ? raw : "BASIC");
    }

    /**
     * Emitted unquoted, so the parameter must already hold a Java expression; the fallback is the
     * string literal UTF-8 with its quotes.
     */
    private String encoding() {
        return parameter(ComponentParameterUtils.variableName("ENCODING"), "\"UTF-8\"");
    }

    /**
     * KEEP_NULL and SEPERATE_OUTPUT fall back to true; KEEP_EMPTY, OUTPUT_ORIGINAL and both tweak
     * flags fall back to false.
     */
    private boolean keepNull() {
        return booleanParameter(ComponentParameterUtils.variableName("KEEP_NULL"), true);
    }

    private boolean keepEmpty() {
        return booleanParameter(ComponentParameterUtils.variableName("KEEP_EMPTY"), false);
    }

    private boolean outputOriginal() {
        return booleanParameter(ComponentParameterUtils.variableName("OUTPUT_ORIGINAL"), false);
    }

    private boolean useTweak() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_TWEAK"), false);
    }

    private boolean useTweakColumn() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_COLUMN_AS_TWEAK"), false);
    }

    /**
     * Yields a Java string literal. Null, empty or an empty literal gives two quote characters; a
     * value starting with a quote loses its first and last characters before being requoted, so
     * quoted and bare names end up as the same literal.
     */
    private String tweakColumn() {
        String raw = parameter(ComponentParameterUtils.variableName("TWEAK_COLUMN"), "");
        if (raw == null || raw.isEmpty() || "\"\"".equals(raw)) {
            return "\"\"";
        }
        String stripped = raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw;
        return "\"" + stripped + "\"";
    }

    /**
     * Emitted as-is into withAlgoVersion; the fallback 2 appears as an integer literal.
     */
    private String algoVersion() {
        return parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
    }

    /**
     * Whatever is read, including the empty-literal fallback, passes through
     * ensureJavaStringLiteral before it is placed in withRandomSeed. Of the three generators here,
     * only this one emits a random seed.
     */
    private String randomSeed() {
        String raw = parameter(ComponentParameterUtils.variableName("RANDOM_SEED"), "\"\"");
        return ComponentParameterUtils.ensureJavaStringLiteral(raw);
    }

    private boolean separateOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("SEPERATE_OUTPUT"), true);
    }

    /**
     * Each row is keyed by COLUMN_TO_MASK, FIELD_TYPE, VALUES, PATH, INTERVAL or DATE_INTERVAL,
     * with string cells; an empty fallback leads to Collections.emptyList().
     */
    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getRuleTable() {
        return parameter(
                ComponentParameterUtils.variableName("RULE_TABLE"),
                new ArrayList<HashMap<String, String>>());
    }

    @Override
    public String getBlockCode() {
        final String cid = componentId();
        final String inputDs = inputDataset();
        final String outputDs = outputDatasetName();

        List<HashMap<String, String>> ruleTable = getRuleTable();
        String encPwd = encryptedPassword();

        StringBuilder sb = new StringBuilder();
        sb.append("// tPatternMasking_").append(cid).append("\n");

        // Runs before the rule list, so every addFile call precedes the rules declaration in the
        // output. This pass checks only FIELD_TYPE and PATH, so a file row is registered even when
        // its COLUMN_TO_MASK is empty and the rule loop later skips it. PATH is inserted verbatim,
        // as a Java expression.
        for (HashMap<String, String> row : ruleTable) {
            if ("ENUMERATION_FROM_FILE".equals(nvl(row.get("FIELD_TYPE")))) {
                String pathVal = nvl(row.get("PATH"));
                if (!pathVal.isEmpty()) {
                    sb.append(inputDs).append(".sparkSession().sparkContext().addFile(")
                      .append(pathVal).append(");\n");
                }
            }
        }

        sb.append("java.util.List<org.talend.dq.structuredstreaming.masking.PatternColumnConfig>")
          .append(" rules_").append(cid).append(" = ");
        // A non-empty table whose rows are all skipped still yields Arrays.asList with no
        // arguments, an empty list.
        if (!ruleTable.isEmpty()) {
            sb.append("java.util.Arrays.asList(\n");
            boolean first = true;
            for (HashMap<String, String> row : ruleTable) {
                String colName = nvl(row.get("COLUMN_TO_MASK"));
                String fieldType = nvl(row.get("FIELD_TYPE"));
                if (colName.isEmpty() || fieldType.isEmpty()) {
                    continue;
                }
                // Only the cell that matches the field type is read, and the others become null. A
                // DATEPATTERN row takes its DATE_INTERVAL cell as the interval, with null values
                // and path; an ENUMERATION row takes VALUES, with null path and interval.
                String values = "ENUMERATION".equals(fieldType) ? nvl(row.get("VALUES")) : null;
                String path = "ENUMERATION_FROM_FILE".equals(fieldType) ? nvl(row.get("PATH")) : null;
                String interval = "INTERVAL".equals(fieldType) ? nvl(row.get("INTERVAL"))
                        : ("DATEPATTERN".equals(fieldType) ? nvl(row.get("DATE_INTERVAL")) : null);
                if (!first) {
                    sb.append(",\n");
                }
                first = false;
                // Arguments follow the constructor order: column, field type, values, path and
                // interval. Unlike the other cells, path is inserted unquoted, as the expression
                // entered, and an empty path becomes null.
                sb.append("    new org.talend.dq.structuredstreaming.masking.PatternColumnConfig(")
                  .append(quoted(colName)).append(", ")
                  .append(quoted(fieldType)).append(", ")
                  .append(nullOrQuoted(values)).append(", ")
                  .append(path == null || path.isEmpty() ? "null" : path).append(", ")
                  .append(nullOrQuoted(interval)).append(")");
            }
            sb.append(");\n");
        } else {
            sb.append("java.util.Collections.emptyList();\n");
        }

        // Must follow the rules_ declaration it refers to. of() takes the input, the rules, the
        // password decrypted at run time and the encoding, in that order.
        sb.append("org.talend.dq.structuredstreaming.masking.ImmutableTPatternMasking.Dataframe")
          .append(" maskFrame_").append(cid).append(" =\n")
          .append("    org.talend.dq.structuredstreaming.masking.ImmutableTPatternMasking.Dataframe.of(\n")
          .append("        ").append(inputDs).append(",\n")
          .append("        rules_").append(cid).append(",\n")
          .append("        routines.system.PasswordEncryptUtil.decryptPassword(").append(encPwd).append("),\n")
          .append("        ").append(encoding()).append("\n")
          .append("    )\n")
          .append("    .withMethod(").append(method()).append(")\n")
          .append("    .withKeepNull(").append(keepNull()).append(")\n")
          .append("    .withKeepEmpty(").append(keepEmpty()).append(")\n")
          .append("    .withOutputOriginal(").append(outputOriginal()).append(")\n")
          .append("    .withUseTweak(").append(useTweak()).append(")\n")
          .append("    .withUseTweakColumn(").append(useTweakColumn()).append(")\n")
          .append("    .withTweakColumn(").append(tweakColumn()).append(")\n")
          .append("    .withAlgoVersion(").append(algoVersion()).append(")\n")
          .append("    .withRandomSeed(").append(randomSeed()).append(")\n")
          .append("    .withSeparateOutput(").append(separateOutput()).append(");\n");

        sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ")
          .append(outputDs).append(" = maskFrame_").append(cid).append(".getResult();\n");

        // Only the first RAW connection is used, and its variable is ds_ plus that connection's
        // unique name.
        List<? extends IConnection> rawConns = getConnectionsByName("RAW");
        if (!rawConns.isEmpty()) {
            String rawDs = "ds_" + rawConns.get(0).getUniqueName();
            sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ").append(rawDs)
              .append(" = maskFrame_").append(cid).append(".getRawDataset();\n");
        }
        return sb.toString();
    }

    /**
     * Maps a missing cell to an empty string so the later isEmpty checks never meet null.
     */
    private static String nvl(final String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Null becomes an empty literal through nvl. Backslashes are escaped before quotes so that the
     * backslash added for a quote is not doubled.
     */
    private static String quoted(final String s) {
        return "\"" + nvl(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Null and empty both give the literal null, which is how the unused config arguments are
     * emitted.
     */
    private static String nullOrQuoted(final String s) {
        return (s == null || s.isEmpty()) ? "null" : quoted(s);
    }
}
