/*
 * Generates the Java source text of one Spark step that reverses pattern masking on an input
 * Dataset. It follows the same flow as TPatternMasking: addFile calls for file-backed
 * enumerations, then a rules_ list of PatternColumnConfig objects from RULE_TABLE, then an
 * ImmutableTPatternUnmasking.Dataframe built from input, rules, decrypted password and encoding
 * and configured by with calls. Unlike the masking side, it reads the column from
 * COLUMN_TO_UNMASK, falls back to AES_CBC_PRF as the method and emits no random seed. The unmasked
 * Dataset goes to the output name, and the raw Dataset goes to a second variable when a RAW
 * connection exists.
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
 * Code generator for {@code tPatternUnmasking}. Symmetric with {@link TPatternMasking} but
 * targets {@code ImmutableTPatternUnmasking} and uses {@code COLUMN_TO_UNMASK}.
 */
public class TPatternUnmasking implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    /**
     * The only instance state, set once by the constructor and returned unchanged by
     * codeGeneratorArgument().
     */
    private final BigDataCodeGeneratorArgument argument;

    public TPatternUnmasking(final BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return argument;
    }

    /**
     * Encrypted PASSWORD text for the emitted decryptPassword(...) call; the fallback is an empty
     * Java string literal.
     */
    private String encryptedPassword() {
        return DesignerComponent.BigDataComponent.encryptedParameter(this.getInode(),
                ComponentParameterUtils.variableName("PASSWORD"), "\"\"");
    }

    /**
     * Always emitted as a quoted, escaped literal; a null from parameter falls back to
     * AES_CBC_PRF.
     */
    private String method() {
        String raw = parameter(ComponentParameterUtils.variableName("METHOD"), "AES_CBC_PRF");
        return quoted(raw != null ? raw : "AES_CBC_PRF");
    }

    /**
     * Inserted unquoted as a Java expression; the fallback is the UTF-8 string literal.
     */
    private String encoding() {
        return parameter(ComponentParameterUtils.variableName("ENCODING"), "\"UTF-8\"");
    }

    /**
     * KEEP_NULL and SEPERATE_OUTPUT fall back to true; the other flags fall back to false.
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
     * Null, empty or an empty literal gives two quote characters. A value starting with a quote
     * has its outer characters dropped and is requoted, so a quoted tw and a bare tw both become
     * the literal "tw".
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
     * Emitted as-is; the fallback 2 becomes an integer literal argument.
     */
    private String algoVersion() {
        return parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
    }

    private boolean separateOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("SEPERATE_OUTPUT"), true);
    }

    /**
     * Rows are keyed by COLUMN_TO_UNMASK, FIELD_TYPE, VALUES, PATH, INTERVAL or DATE_INTERVAL.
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
        sb.append("// tPatternUnmasking_").append(cid).append("\n");

        // Emitted before the rule list. Only FIELD_TYPE and PATH are checked, so a file row with
        // an empty column is still registered. PATH is inserted verbatim as an expression.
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
        // If every row is skipped, the result is Arrays.asList with no arguments, an empty list.
        if (!ruleTable.isEmpty()) {
            sb.append("java.util.Arrays.asList(\n");
            boolean first = true;
            for (HashMap<String, String> row : ruleTable) {
                String colName = nvl(row.get("COLUMN_TO_UNMASK"));
                String fieldType = nvl(row.get("FIELD_TYPE"));
                // Rows lacking either a column or a field type emit nothing.
                if (colName.isEmpty() || fieldType.isEmpty()) {
                    continue;
                }
                // Each field type reads only its own cell: INTERVAL reads INTERVAL, DATEPATTERN
                // reads DATE_INTERVAL, ENUMERATION reads VALUES and ENUMERATION_FROM_FILE reads
                // PATH. Every other argument is null.
                String values = "ENUMERATION".equals(fieldType) ? nvl(row.get("VALUES")) : null;
                String path = "ENUMERATION_FROM_FILE".equals(fieldType) ? nvl(row.get("PATH")) : null;
                String interval = "INTERVAL".equals(fieldType) ? nvl(row.get("INTERVAL"))
                        : ("DATEPATTERN".equals(fieldType) ? nvl(row.get("DATE_INTERVAL")) : null);
                if (!first) {
                    sb.append(",\n");
                }
                first = false;
                // Arguments run column, field type, values, path and interval. Path is emitted
                // unquoted, or as null when empty.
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

        // Declared after rules_, which it references. Its with chain matches the masking generator
        // except for the missing withRandomSeed.
        sb.append("org.talend.dq.structuredstreaming.masking.ImmutableTPatternUnmasking.Dataframe")
          .append(" unmaskFrame_").append(cid).append(" =\n")
          .append("    org.talend.dq.structuredstreaming.masking.ImmutableTPatternUnmasking.Dataframe.of(\n")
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
          .append("    .withSeparateOutput(").append(separateOutput()).append(");\n");

        sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ")
          .append(outputDs).append(" = unmaskFrame_").append(cid).append(".getResult();\n");

        // Only the first RAW connection is used, and its variable is named ds_ plus that
        // connection's unique name.
        List<? extends IConnection> rawConns = getConnectionsByName("RAW");
        if (!rawConns.isEmpty()) {
            String rawDs = "ds_" + rawConns.get(0).getUniqueName();
            sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ").append(rawDs)
              .append(" = unmaskFrame_").append(cid).append(".getRawDataset();\n");
        }
        return sb.toString();
    }

    /**
     * Turns a missing cell into an empty string.
     */
    private static String nvl(final String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Null becomes an empty literal. Backslashes are escaped before quotes so that the quote
     * escapes are not doubled.
     */
    private static String quoted(final String s) {
        return "\"" + nvl(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Null or empty gives the literal null.
     */
    private static String nullOrQuoted(final String s) {
        return (s == null || s.isEmpty()) ? "null" : quoted(s);
    }
}
