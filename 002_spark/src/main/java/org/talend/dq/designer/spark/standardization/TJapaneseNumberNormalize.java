/*
 * Turns the TABLE_CONFIG table into a list of column names and emits one statement that builds the
 * output dataset with ImmutableTJapaneseNumberNormalize.Dataframe.of(input, columns).getResult().
 * getBlockCode calls buildColumnsToNormalize, which filters the table rows, and then
 * columnListCode, which renders the selected names as a Java list expression for the template.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tJapaneseNumberNormalize Spark component.
 * Normalizes Japanese number expressions in the selected columns.
 * Uses TJapaneseNumberNormalize.Dataframe (positional): dataframe, columnsToNormalize (List)
 */
public class TJapaneseNumberNormalize implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TJapaneseNumberNormalize(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        // Each row is a map from keys such as SCHEMA_COLUMN and COLUMNS_NORMALIZED to string
        // values, and an empty list is passed as the default.
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"), new ArrayList<>());
    }

    private List<String> buildColumnsToNormalize() {
        List<String> cols = new ArrayList<>();
        List<HashMap<String, String>> rows = getTableConfig();
        for (HashMap<String, String> row : rows) {
            // Calling equalsIgnoreCase on the constant means a missing flag (null) counts as not
            // selected, while "TRUE" or "True" count as selected.
            if ("true".equalsIgnoreCase(row.get("COLUMNS_NORMALIZED"))) {
                String col = row.get("SCHEMA_COLUMN");
                // A flagged row with a null or empty SCHEMA_COLUMN is skipped. Table order is kept
                // and repeated names are not removed.
                if (col != null && !col.isEmpty()) {
                    cols.add(col);
                }
            }
        }
        return cols;
    }

    private String columnListCode(List<String> cols) {
        // With no selected columns the generated code receives an empty list expression instead of
        // an Arrays.asList call.
        if (cols.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        // Example: columns a and b render as java.util.Arrays.asList("a", "b"), with each name
        // placed between double quotes as it stands.
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        for (int i = 0; i < cols.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('"').append(cols.get(i)).append('"');
        }
        sb.append(')');
        return sb.toString();
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();
        List<String> cols = buildColumnsToNormalize();

        return """
                // tJapaneseNumberNormalize_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTJapaneseNumberNormalize.Dataframe.of(
                        %s,
                        %s
                    ).getResult();
                """.formatted(cid, outputDs, inputDs, columnListCode(cols));
    }
}
