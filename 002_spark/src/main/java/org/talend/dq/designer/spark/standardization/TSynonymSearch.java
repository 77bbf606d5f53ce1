/*
 * Builds a synonym-search step for Spark from the SEARCH_INDEXS table. A single loop fills two
 * builders. One holds addFile statements, with one per distinct index path. The other holds a
 * comma-separated list of SearchIndexConfig expressions, one per row. The template then joins
 * these with the Dataframe.of call, the result limit, the output dataset and the reject code from
 * rejectCode.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.core.model.process.IConnection;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tSynonymSearch Spark component.
 * Uses TSynonymSearch.Dataframe (positional): inputDataframe, List&lt;SearchIndexConfig&gt;
 * with .withResultLimit(...) for LIMIT.
 * Index paths are added to the SparkContext via addFile(path, true).
 */
public class TSynonymSearch implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TSynonymSearch(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getSearchIndexs() {
        // Each row maps keys such as PRE_COLUMN, COLUMN, INDEX_PATH, SEARCH_MODE and the tuning
        // options to string values, with an empty list as the default.
        return parameter(ComponentParameterUtils.variableName("SEARCH_INDEXS"), new ArrayList<>());
    }

    private String resultLimit() {
        // The limit is inserted unquoted into withResultLimit, so the default produces
        // withResultLimit(1).
        return parameter(ComponentParameterUtils.variableName("LIMIT"), "1");
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();
        List<HashMap<String, String>> searchIndexs = getSearchIndexs();

        StringBuilder addFileCode = new StringBuilder();
        StringBuilder configsCode = new StringBuilder();
        List<String> addedPaths = new ArrayList<>();

        for (int i = 0; i < searchIndexs.size(); i++) {
            HashMap<String, String> row = searchIndexs.get(i);
            String inputColumn = row.get("PRE_COLUMN");
            String outputColumn = row.get("COLUMN");
            String indexPath = row.get("INDEX_PATH");
            String searchMode = row.get("SEARCH_MODE");
            // getOrDefault supplies these numbers only when a key is absent. Each value is later
            // spliced in unquoted as a numeric expression.
            String scoreThreshold = row.getOrDefault("SCORE_THRESHOLD", "0.0");
            String maxEdits = row.getOrDefault("MAX_EDITS_FOR_FUZZY_MATCH", "1");
            String slop = row.getOrDefault("SLOP_FOR_PARTIAL_MATCH", "1");
            String numTops = row.getOrDefault("NUM_TOPS", "5");

            // addFile once per unique INDEX_PATH
            if (!addedPaths.contains(indexPath)) {
                addedPaths.add(indexPath);
                // The context is reached through the input dataset's session. For input ds_row1
                // this emits ds_row1.sparkSession().sparkContext().addFile(path, true).
                addFileCode.append("    %s.sparkSession().sparkContext().addFile(%s, true);\n".formatted(inputDs, indexPath));
            }

            // A separator comes before every config except the first. Three rows give config0,
            // config1, config2 separated by ",\n".
            if (i > 0) {
                configsCode.append(",\n");
            }
            configsCode.append("org.talend.dq.structuredstreaming.standardization.ImmutableTSynonymSearch.SearchIndexConfig.of(\n");
            // INDEX_PATH is inserted as an expression. The generated code passes only its last
            // path element, taken via Paths.get(...).getFileName(), so it matches the file name
            // registered by addFile. The column names and search mode are quoted.
            configsCode.append("    \"%s\", \"%s\", java.nio.file.Paths.get(%s).getFileName().toString(), \"%s\")\n".formatted(
                inputColumn, outputColumn, indexPath, searchMode));
            configsCode.append("    .withScoreThreshold(%s).withMaxEdits(%s).withSlop(%s).withNumTops(%s)".formatted(
                scoreThreshold, maxEdits, slop, numTops));
        }

        // With an empty table both builders stay empty, so the output has no addFile lines and
        // calls Arrays.asList() with no arguments.
        return """
                // tSynonymSearch_%s
                %s
                org.talend.dq.structuredstreaming.standardization.ImmutableTSynonymSearch.Dataframe synonymSearch_%s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTSynonymSearch.Dataframe.of(
                        %s,
                        java.util.Arrays.asList(
                %s
                        )
                    )
                    .withResultLimit(%s);
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s = synonymSearch_%s.getResult();
                %s
                """.formatted(cid, addFileCode.toString(), cid, inputDs,
                       configsCode.toString(), resultLimit(), outputDs, cid,
                       rejectCode(cid));
    }

    /**
     * Generate reject dataset code. If a reject flow is connected, generates:
     *   org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ds_REJECT_NAME =
     *       synonymSearch_CID.getRejectedDataset();
     */
    private String rejectCode(String cid) {
        // Without a reject flow the method returns an empty string, which leaves only a blank line
        // at the end of the template.
        if (!hasRejectOutput()) {
            return "";
        }
        List<IConnection> rejectConns = getRejectConnections();
        // Only the first reject connection is used, and here its unique name forms the ds_ dataset
        // variable.
        String rejectDs = "ds_" + rejectConns.get(0).getUniqueName();
        return "org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s = synonymSearch_%s.getRejectedDataset();\n".formatted(rejectDs, cid);
    }
}
