/*
 * Collects from TABLE_CONFIG a map from column name to transliteration type for the rows flagged
 * in COLUMNS_TRANSLITERATED. It then emits one statement that passes this map, rendered as Java
 * source, to ImmutableTJapaneseTransliterate.Dataframe.of together with the input dataset.
 * buildColumnsToTransliterate produces the map, columnMapCode turns it into an expression, and
 * getBlockCode places that expression in the template.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tJapaneseTransliterate Spark component.
 * Uses TJapaneseTransliterate.Dataframe (positional): dataframe,
 *   map of column name to transliteration type
 */
public class TJapaneseTransliterate implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TJapaneseTransliterate(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        // Each row maps keys such as SCHEMA_COLUMN, COLUMNS_TRANSLITERATED and TRANSLITERATED to
        // string values, with an empty list as the default.
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"), new ArrayList<>());
    }

    /**
     * Build LinkedHashMap of input column name to transliteration type
     * where COLUMNS_TRANSLITERATED is true.
     */
    private Map<String, String> buildColumnsToTransliterate() {
        // A LinkedHashMap keeps table order in the generated map. If a column appears twice, the
        // later type replaces the earlier one but the column keeps its first position.
        Map<String, String> colMap = new LinkedHashMap<>();
        List<HashMap<String, String>> rows = getTableConfig();
        for (HashMap<String, String> row : rows) {
            // A null flag counts as false, and the comparison ignores letter case.
            if ("true".equalsIgnoreCase(row.get("COLUMNS_TRANSLITERATED"))) {
                String col = row.get("SCHEMA_COLUMN");
                String type = row.get("TRANSLITERATED");
                // A row is used only when both the column name and the type are non-empty, so a
                // flagged row with no type is skipped.
                if (col != null && !col.isEmpty() && type != null && !type.isEmpty()) {
                    colMap.put(col, type);
                }
            }
        }
        return colMap;
    }

    /**
     * Generate a Java literal for a Map&lt;String, String&gt;.
     */
    private String columnMapCode(Map<String, String> colMap) {
        // No entries produce Collections.emptyMap() instead of an empty anonymous map.
        if (colMap.isEmpty()) {
            return "java.util.Collections.emptyMap()";
        }
        // The generated map is an anonymous LinkedHashMap subclass filled in an instance
        // initializer. Example: {name=HIRAGANA} becomes new
        // java.util.LinkedHashMap<java.lang.String, java.lang.String>() {{ put("name",
        // "HIRAGANA"); }} spread over several lines.
        StringBuilder sb = new StringBuilder("new java.util.LinkedHashMap<java.lang.String, java.lang.String>() {{\n");
        for (Map.Entry<String, String> entry : colMap.entrySet()) {
            // Keys and values are both written between double quotes exactly as read from the
            // table.
            sb.append("                put(\"").append(entry.getKey()).append("\", \"")
              .append(entry.getValue()).append("\");\n");
        }
        // The closing braces are indented to line up with the positional argument inside the
        // template.
        sb.append("            }}");
        return sb.toString();
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();
        Map<String, String> colMap = buildColumnsToTransliterate();

        return """
                // tJapaneseTransliterate_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTJapaneseTransliterate.Dataframe.of(
                        %s,
                        %s
                    ).getResult();
                """.formatted(cid, outputDs, inputDs, columnMapCode(colMap));
    }
}
