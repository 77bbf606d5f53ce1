/*
 * Generates the Java source text of one Spark step that unmasks columns of an input Dataset.
 * getBlockCode() reads the component settings through the private accessors. It turns each
 * MODIF_TABLE row into a ColumnMaskConfig constructor call whose type comes from the input schema
 * read by buildColumnSparkTypeMap(), then chains the option setters onto
 * ImmutableTDataUnmasking.Dataframe.of(...). The emitted statements assign the unmasked Dataset to
 * the output name and, when a RAW connection exists, assign the raw rows to a second Dataset.
 * Every emitted variable name ends with the component id.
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
 * Code generator for {@code tDataUnmasking}. Reads column configurations from
 * {@code MODIF_TABLE} and column types from the input metadata.
 */
public class TDataUnmasking implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    /**
     * The only instance state, set once by the constructor and returned unchanged by
     * codeGeneratorArgument().
     */
    private final BigDataCodeGeneratorArgument argument;

    public TDataUnmasking(final BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return argument;
    }

    /**
     * Yields the PASSWORD parameter in encrypted form, which is inserted as text into the emitted
     * decryptPassword(...) call. The fallback handed to encryptedParameter is an empty Java string
     * literal made of two quote characters.
     */
    private String encryptedPassword() {
        return DesignerComponent.BigDataComponent.encryptedParameter(this.getInode(),
                ComponentParameterUtils.variableName("PASSWORD"), "\"\"");
    }

    /**
     * The second argument of each booleanParameter call is its fallback: KEEP_NULL and
     * SEPERATE_OUTPUT fall back to true, while KEEP_EMPTY, OUTPUT_ORIGINAL and both tweak flags
     * fall back to false.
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
     * Normalizes TWEAK_COLUMN into one Java string literal. A null, empty or already-empty-literal
     * value yields two quote characters. Otherwise a leading quote marks the value as already
     * quoted, so its first and last characters are dropped before requoting: the quoted "tw" stays
     * "tw" with quotes, and a bare tw becomes the same literal.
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
     * Emitted unquoted, so the generated code receives whatever expression the parameter holds;
     * the fallback 2 becomes an integer literal argument of withAlgoVersion.
     */
    private String algoVersion() {
        return parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
    }

    /**
     * The key is read with this exact spelling, SEPERATE_OUTPUT.
     */
    private boolean separateOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("SEPERATE_OUTPUT"), true);
    }

    /**
     * Each element is one table row keyed by column name (INPUT_COLUMN, FUNCTION, METHOD,
     * ALPHABET, EXTRA_PARAMETER, KEEP_FORMAT) with string cells. The empty-list fallback makes
     * buildColumnConfigsCode emit Collections.emptyList().
     */
    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getModifTable() {
        return parameter(
                ComponentParameterUtils.variableName("MODIF_TABLE"),
                new ArrayList<HashMap<String, String>>());
    }

    /**
     * Maps each column label of the first metadata table only to a Spark type name. Any exception
     * while reading metadata is swallowed, and the map built so far is returned, possibly empty.
     */
    private Map<String, String> buildColumnSparkTypeMap() {
        Map<String, String> map = new HashMap<>();
        try {
            if (getInode() != null && !getInode().getMetadataList().isEmpty()) {
                IMetadataTable table = getInode().getMetadataList().get(0);
                for (IMetadataColumn col : table.getListColumns()) {
                    map.put(col.getLabel(), talendTypeToSparkType(col.getTalendType()));
                }
            }
        } catch (Exception e) {
            // metadata not available; columns fall back to the default type
        }
        return map;
    }

    /**
     * A null type and any id not listed here give string. For example, id_Long gives long, while
     * id_String falls to the default.
     */
    private static String talendTypeToSparkType(String talendType) {
        if (talendType == null) {
            return "string";
        }
        switch (talendType) {
            case "id_Integer":
                return "integer";
            case "id_Long":
                return "long";
            case "id_Float":
                return "float";
            case "id_Double":
                return "double";
            case "id_Boolean":
                return "boolean";
            case "id_Date":
                return "date";
            default:
                return "string";
        }
    }

    /**
     * Builds one Java expression for the column configuration list. An empty table gives
     * Collections.emptyList(). Rows with an empty INPUT_COLUMN are skipped, so a table whose rows
     * all lack a column gives Arrays.asList() with no arguments, which is also an empty list. The
     * first flag puts separators only between entries that are actually emitted.
     */
    private String buildColumnConfigsCode(final List<HashMap<String, String>> modifTable,
            final Map<String, String> colTypeMap) {
        if (modifTable.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        boolean first = true;
        for (HashMap<String, String> row : modifTable) {
            String colName = nvl(row.get("INPUT_COLUMN"));
            if (colName.isEmpty()) {
                continue;
            }
            if (!first) {
                sb.append(",\n            ");
            }
            first = false;
            String function = nvl(row.get("FUNCTION"));
            String method = nvl(row.get("METHOD"));
            String alphabet = nvl(row.get("ALPHABET"));
            String extraParam = nvl(row.get("EXTRA_PARAMETER"));
            // A missing cell, or any value other than true in some letter case, gives false; the
            // result is emitted as a bare boolean literal.
            boolean keepFormat = "true".equalsIgnoreCase(row.get("KEEP_FORMAT"));
            // Columns absent from the schema map, including every column when metadata could not
            // be read, are typed string.
            String sparkType = colTypeMap.getOrDefault(colName, "string");

            // The arguments are positional and must follow the ColumnMaskConfig constructor order.
            // Cells pass through quoted(), so a cell holding a\b"c is emitted as "a\\b\"c". An empty
            // function, method or alphabet is passed as null, so that ColumnMaskConfig applies its default.
            sb.append("new org.talend.dq.structuredstreaming.masking.ColumnMaskConfig(")
              .append(quoted(colName)).append(", ")
              .append(nullOrQuoted(function)).append(", ")
              .append(nullOrQuoted(method)).append(", ")
              .append(nullOrQuoted(alphabet)).append(", ")
              .append(quoted(extraParam)).append(", ")
              .append(keepFormat).append(", ")
              .append(quoted(sparkType)).append(")");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The emitted order matters: the frame variable must be declared before getResult() and
     * getRawDataset() are called on it. For a cid of c1 and an output named ds_out, the text is a
     * comment line, the unmaskFrame_c1 declaration, then ds_out assigned from
     * unmaskFrame_c1.getResult(). The password stays encrypted in the source and is decrypted only
     * when the generated code runs.
     */
    @Override
    public String getBlockCode() {
        final String cid = componentId();
        final String inputDs = inputDataset();
        final String outputDs = outputDatasetName();

        List<HashMap<String, String>> modifTable = getModifTable();
        Map<String, String> colTypeMap = buildColumnSparkTypeMap();
        String columnConfigs = buildColumnConfigsCode(modifTable, colTypeMap);
        String encPwd = encryptedPassword();

        StringBuilder sb = new StringBuilder();
        sb.append("// tDataUnmasking_").append(cid).append("\n");
        sb.append("org.talend.dq.structuredstreaming.masking.ImmutableTDataUnmasking.Dataframe")
          .append(" unmaskFrame_").append(cid).append(" =\n")
          .append("    org.talend.dq.structuredstreaming.masking.ImmutableTDataUnmasking.Dataframe.of(\n")
          .append("        ").append(inputDs).append(",\n")
          .append("        ").append(columnConfigs).append(",\n")
          .append("        routines.system.PasswordEncryptUtil.decryptPassword(").append(encPwd).append(")\n")
          .append("    )\n")
          .append("    .withKeepNull(").append(keepNull()).append(")\n")
          .append("    .withKeepEmpty(").append(keepEmpty()).append(")\n")
          .append("    .withOutputOriginal(").append(outputOriginal()).append(")\n")
          .append("    .withUseTweak(").append(useTweak()).append(")\n")
          // Without a tweak column of the user's, the tweak is the TWEAK column that masking wrote.
          .append("    .withTweakColumn(").append(useTweakColumn() ? tweakColumn() : "\"TWEAK\"").append(")\n")
          .append("    .withAlgoVersion(").append(algoVersion()).append(")\n")
          .append("    .withSeparateOutput(").append(separateOutput()).append(");\n");

        sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ")
          .append(outputDs).append(" = unmaskFrame_").append(cid).append(".getResult();\n");

        // Only the first RAW connection is used. Its Dataset variable is ds_ followed by the
        // connection's unique name, so a connection named raw1 gets ds_raw1.
        List<? extends IConnection> rawConns = getConnectionsByName("RAW");
        if (!rawConns.isEmpty()) {
            String rawDs = "ds_" + rawConns.get(0).getUniqueName();
            sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ").append(rawDs)
              .append(" = unmaskFrame_").append(cid).append(".getRawDataset();\n");
        }
        return sb.toString();
    }

    /**
     * Turns a missing table cell into an empty string so the isEmpty checks and the quoting never
     * meet null.
     */
    private static String nvl(final String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Requires a non-null argument; every caller here passes a value already run through nvl.
     * Backslashes are escaped before quotes, since the reverse order would double the backslash
     * added for each quote.
     */
    private static String quoted(final String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * An empty cell becomes the literal null instead of an empty string literal.
     */
    private static String nullOrQuoted(final String s) {
        return s.isEmpty() ? "null" : quoted(s);
    }
}
