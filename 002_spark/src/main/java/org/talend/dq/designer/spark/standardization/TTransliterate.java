/*
 * Generates the Java source for a Spark step that transliterates selected columns of one input
 * dataset into one output dataset. The column names come from the TABLE_CONFIG table parameter.
 * buildColumnsToTransliterate filters them, columnListCode renders them as a Java list expression,
 * and getBlockCode places that expression in the code template.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

public class TTransliterate implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TTransliterate(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return argument;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"), new ArrayList<>());
    }

    /**
     * Keeps the SCHEMA_COLUMN of each config row whose COLUMNS_TRANS value is "true" in any letter
     * case, and preserves table order. Rows with a null or empty column name are dropped, so an
     * empty or all-unticked table yields an empty list.
     */
    private List<String> buildColumnsToTransliterate() {
        List<String> columns = new ArrayList<>();

        for (HashMap<String, String> row : getTableConfig()) {
            if ("true".equalsIgnoreCase(row.get("COLUMNS_TRANS"))) {
                String col = row.get("SCHEMA_COLUMN");
                if (col != null && !col.isEmpty()) {
                    columns.add(col);
                }
            }
        }

        return columns;
    }

    /**
     * Renders the names as a Java expression: [a, b] becomes java.util.Arrays.asList("a", "b"),
     * and an empty list becomes Collections.emptyList() instead.
     */
    private String columnListCode(List<String> columns) {
        if (columns.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("\"").append(columns.get(i)).append("\"");
        }
        return sb.append(")").toString();
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();

        List<String> columns = buildColumnsToTransliterate();

        // The component id labels the generated block, and the output variable receives the result
        // built from the input dataset and the rendered column list.
        return """
                // tTransliterate_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTTransliterate.Dataframe.of(
                        %s,
                        %s
                    ).getResult();
                """.formatted(cid, outputDs, inputDs, columnListCode(columns));
    }
}
