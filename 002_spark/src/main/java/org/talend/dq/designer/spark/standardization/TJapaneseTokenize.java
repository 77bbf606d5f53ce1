/*
 * Reads the TABLE_CONFIG table, keeps the column names whose COLUMNS_TOKENIZED flag is set, and
 * emits a single statement that builds the output dataset from
 * ImmutableTJapaneseTokenize.Dataframe.of(input, columns).getResult(). getBlockCode runs the
 * filter first and then turns the resulting names into list source text for the template.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tJapaneseTokenize Spark component.
 * Extracts column names where COLUMNS_TOKENIZED is true and passes them
 * as a List&lt;String&gt; to ImmutableTJapaneseTokenize.Dataframe.of(...).
 */
public class TJapaneseTokenize implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TJapaneseTokenize(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        // Rows are maps keyed by SCHEMA_COLUMN and COLUMNS_TOKENIZED, with an empty list as the
        // default passed in.
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"), new ArrayList<>());
    }

    /**
     * Build list of input column names where COLUMNS_TOKENIZED is true.
     */
    private List<String> buildColumnsToTokenize() {
        List<String> cols = new ArrayList<>();
        List<HashMap<String, String>> rows = getTableConfig();
        for (HashMap<String, String> row : rows) {
            // Comparing from the constant side treats a missing flag as false and accepts any
            // letter case of "true".
            if ("true".equalsIgnoreCase(row.get("COLUMNS_TOKENIZED"))) {
                String col = row.get("SCHEMA_COLUMN");
                // A flagged row without a usable column name is dropped silently. Order follows
                // the table and duplicates are kept.
                if (col != null && !col.isEmpty()) {
                    cols.add(col);
                }
            }
        }
        return cols;
    }

    /**
     * Generate a Java literal for a List&lt;String&gt; of column names.
     */
    private String columnListCode(List<String> cols) {
        // An empty selection yields Collections.emptyList() in the generated code, so the runtime
        // call still receives a list.
        if (cols.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        // Example: names x, y, z produce java.util.Arrays.asList("x", "y", "z"). A separator is
        // added only before the second and later names.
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
        // The column list is computed before the template is formatted, and it lands as the second
        // positional argument after the input dataset.
        List<String> cols = buildColumnsToTokenize();

        return """
                // tJapaneseTokenize_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTJapaneseTokenize.Dataframe.of(
                        %s,
                        %s
                    ).getResult();
                """.formatted(cid, outputDs, inputDs, columnListCode(cols));
    }
}
