/*
 * Generates the Java source text that masks the configured columns of a Spark Dataset and, when a
 * RAW link exists, also declares a second dataset for it. getBlockCode reads the MODIF_TABLE rows,
 * looks up each column's Spark type in the input schema, and turns both into a list of
 * ColumnMaskConfig constructor calls. It then chains the global options onto one Dataframe builder
 * held in a variable named after the component id. That variable is read once for the main output
 * and once for the RAW output, so both come from the same configured frame.
 */
package org.talend.dq.designer.spark.masking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IConnection;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Generates Spark code for the tDataMasking component.
 *
 * <p>This block performs column-level masking on Spark DataFrames.</p>
 *
 * <p>The generated code calls {@code ImmutableTDataMasking.Dataframe.of(…)} in
 * {@code org.talend.dq.structuredstreaming.masking}.</p>
 *
 * <p>This component transforms one input flow into one output flow plus an optional RAW flow.</p>
 *
 */
public class TDataMasking implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TDataMasking(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    private String encryptedPassword() {
        return DesignerComponent.BigDataComponent.encryptedParameter(getInode(),
                ComponentParameterUtils.variableName("PASSWORD"), "\"\"");
    }

    private String encoding() {
        return parameter(ComponentParameterUtils.variableName("ENCODING"), "\"UTF-8\"");
    }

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
     * Null, empty or an empty literal all give the empty literal. A value that starts with a quote
     * loses its first and last characters before being re-wrapped, so "amount" with quotes and
     * amount without quotes both become "amount" with quotes.
     */
    private String tweakColumn() {
        String raw = parameter(ComponentParameterUtils.variableName("TWEAK_COLUMN"), "");
        if (raw == null || raw.isEmpty() || "\"\"".equals(raw)) {
            return "\"\"";
        }
        String stripped = raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw;
        return "\"" + stripped + "\"";
    }

    private String algoVersion() {
        return parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
    }

    /**
     * Random seed parameter, as a Java string literal.
     */
    private String randomSeed() {
        String raw = parameter(ComponentParameterUtils.variableName("RANDOM_SEED"), "\"\"");
        return ComponentParameterUtils.ensureJavaStringLiteral(raw);
    }

    private boolean separateOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("SEPERATE_OUTPUT"), true);
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getModifTable() {
        return parameter(ComponentParameterUtils.variableName("MODIF_TABLE"), new ArrayList<HashMap<String, String>>());
    }

    /** Build a map of column name → Spark type from the input schema. */
    private Map<String, String> buildColumnSparkTypeMap() {
        Map<String, String> map = new HashMap<>();
        try {
            // Only the first metadata table of the node is read. Without a node or a schema the
            // map stays empty, and buildColumnConfigsCode then types every column as string.
            if (getInode() == null || getInode().getMetadataList().isEmpty()) {
                return map;
            }
            IMetadataTable table = getInode().getMetadataList().get(0);
            for (IMetadataColumn col : table.getListColumns()) {
                // If two columns share a label, the later one overwrites the earlier type in the
                // map.
                map.put(col.getLabel(), talendTypeToSparkType(col.getTalendType()));
            }
        } catch (Exception e) {
            // Schema not available → empty map; default types are used
        }
        return map;
    }

    /**
     * For example, id_Long maps to long, while null and any id not listed, such as id_String, map
     * to string.
     */
    private static String talendTypeToSparkType(String talendType) {
        if (talendType == null) return "string";
        return switch (talendType) {
            case "id_Integer"  -> "integer";
            case "id_Long"     -> "long";
            case "id_Float"    -> "float";
            case "id_Double"   -> "double";
            case "id_Boolean"  -> "boolean";
            case "id_Date"     -> "date";
            default            -> "string";
        };
    }

    /**
     * Build the Java list literal for ColumnMaskConfig entries from MODIF_TABLE rows.
     * Rows with an empty INPUT_COLUMN are silently skipped.
     */
    private String buildColumnConfigsCode(List<HashMap<String, String>> rows, Map<String, String> typeMap) {
        // This check only catches a table with no rows. If every row has an empty INPUT_COLUMN,
        // the loop adds nothing and the result is java.util.Arrays.asList(), which is also an
        // empty list.
        if (rows.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        boolean first = true;
        for (HashMap<String, String> row : rows) {
            String colName = nvl(row.get("INPUT_COLUMN"));
            // The skip happens before the separator logic, and first only flips after a kept row,
            // so no leading or doubled comma appears.
            if (colName.isEmpty()) continue;

            if (!first) sb.append(",\n            ");
            first = false;

            String function       = nvl(row.get("FUNCTION"));
            String method         = nvl(row.get("METHOD"));
            String alphabet       = nvl(row.get("ALPHABET"));
            String extraParam     = nvl(row.get("EXTRA_PARAMETER"));
            // KEEP_FORMAT is true only for "true" ignoring case, and absent means false. For
            // example, a row with INPUT_COLUMN email, KEEP_FORMAT TRUE and nothing else, where
            // email is a string column, yields new ...ColumnMaskConfig("email", null, null, null,
            // "", true, "string").
            boolean keepFormat    = "true".equalsIgnoreCase(row.get("KEEP_FORMAT"));
            // Columns absent from the schema map, including every column when the schema could not
            // be read, get string.
            String sparkType      = typeMap.getOrDefault(colName, "string");

            // The argument order is name, function, method, alphabet, extra parameter, keepFormat,
            // Spark type; every string is escaped through quoted(). An empty function, method or
            // alphabet is passed as null, so that ColumnMaskConfig applies its default.
            sb.append("new org.talend.dq.structuredstreaming.masking.ColumnMaskConfig(")
              .append(quoted(colName)).append(", ")
              .append(nullOrQuoted(function)).append(", ")
              .append(nullOrQuoted(method)).append(", ")
              .append(nullOrQuoted(alphabet)).append(", ")
              .append(quoted(extraParam)).append(", ")
              .append(keepFormat).append(", ")
              .append(quoted(sparkType))
              .append(")");
        }
        return sb.append(")").toString();
    }

    @Override
    public String getBlockCode() {
        String cid = componentId();
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();

        List<HashMap<String, String>> rows = getModifTable();
        Map<String, String> typeMap = buildColumnSparkTypeMap();
        String columnConfigs = buildColumnConfigsCode(rows, typeMap);

        // The stored encrypted password is decrypted at runtime by PasswordEncryptUtil.decryptPassword().
        String encPwd = encryptedPassword();

        StringBuilder sb = new StringBuilder();
        sb.append("// tDataMasking_").append(cid).append("\n");
        // The frame is kept in maskFrame_{cid} so that getResult and, below, getRawDataset are
        // called on the same builder instance.
        sb.append("org.talend.dq.structuredstreaming.masking.ImmutableTDataMasking.Dataframe").append(" maskFrame_").append(cid).append(" =\n");
        sb.append("    org.talend.dq.structuredstreaming.masking.ImmutableTDataMasking.Dataframe.of(\n");
        sb.append("        ").append(inputDs).append(",\n");
        sb.append("        ").append(columnConfigs).append(",\n");
        sb.append("        routines.system.PasswordEncryptUtil.decryptPassword(").append(encPwd).append("),\n");
        // The encoding parameter is inserted verbatim, so it must already be a Java expression;
        // its default carries its own quotes.
        sb.append("        ").append(encoding()).append("\n");
        sb.append("    )\n");
        sb.append("    .withKeepNull(").append(keepNull()).append(")\n");
        sb.append("    .withKeepEmpty(").append(keepEmpty()).append(")\n");
        sb.append("    .withOutputOriginal(").append(outputOriginal()).append(")\n");
        sb.append("    .withUseTweak(").append(useTweak()).append(")\n");
        sb.append("    .withUseTweakColumn(").append(useTweakColumn()).append(")\n");
        // tweakColumn() already returns a quoted literal, so no quotes are added here.
        sb.append("    .withTweakColumn(").append(tweakColumn()).append(")\n");
        sb.append("    .withAlgoVersion(").append(algoVersion()).append(")\n");
        sb.append("    .withRandomSeed(").append(randomSeed()).append(")\n");
        sb.append("    .withSeparateOutput(").append(separateOutput()).append(");\n");
        sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ")
          .append(outputDs).append(" = maskFrame_").append(cid).append(".getResult();\n");

        // Only the first RAW connection is used. Its dataset variable is named ds_ plus the
        // connection's unique name, and any further RAW connections get no variable.
        List<? extends IConnection> rawConns = getConnectionsByName("RAW");
        if (!rawConns.isEmpty()) {
            String rawDs = "ds_" + rawConns.get(0).getUniqueName();
            sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ")
              .append(rawDs).append(" = maskFrame_").append(cid).append(".getRawDataset();\n");
        }

        return sb.toString();
    }

    /**
     * Turns absent map values into empty strings, so the isEmpty checks and quoted never receive
     * null.
     */
    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * Backslashes are doubled before quotes are escaped; reversing the order would double the
     * backslashes added for quotes. For example, a"b\c becomes "a\"b\\c" with the surrounding
     * quotes.
     */
    private static String quoted(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * An empty value becomes the bare literal null rather than an empty string literal.
     */
    private static String nullOrQuoted(String s) {
        return s.isEmpty() ? "null" : quoted(s);
    }
}
