/*
 * Generates a multi-statement block in several steps. First come constants for each usable rule
 * value, with an addFile call for INDEX rules. Next comes an EngineFactory lambda that builds an
 * engine of a generated routines class, sets its matcher options, adds every rule, and
 * preprocesses it. Last come the Dataframe.of call, the result dataset and, when a reject flow is
 * connected, a rejected-rows dataset. Two loops walk the same rule table with the same filter and
 * are linked through ruleValueVarNames, so the second loop reuses the constants declared by the
 * first.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.INode;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Code generator for the tStandardizeRow Spark component.
 * Standardizes row data using a parsing engine with match/index rules.
 * Uses TStandardizeRow.Dataframe (positional): dataframe, columnToParse, EngineFactory
 * Optional flags: .withBStandardized(boolean) .withUseJsonOutput(boolean)
 *
 * Index rules (INDEX match type) use SparkFiles: ss.sparkContext().addFile(path, true)
 * and SparkFiles.get(filename) to reference the indexed file on workers.
 */
public class TStandardizeRow implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TStandardizeRow(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    private String columnToParse() {
        // The empty default is wrapped in quotes by the emitter, so it produces "" in the
        // generated call.
        return parameter(ComponentParameterUtils.variableName("COLUMN_TO_PARSE"), "");
    }

    private boolean bStandardized() {
        return booleanParameter(ComponentParameterUtils.variableName("STANDARDIZED"), false);
    }

    private boolean useJsonOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_JSON_OUTPUT"), false);
    }

    private boolean searchUndefinedFields() {
        return booleanParameter(ComponentParameterUtils.variableName("SEARCH_UNDEFINED_FIELDS"), false);
    }

    private String slopForPartialMatch() {
        // Slop and fuzzy edits are spliced in unquoted, so their values must read as Java numeric
        // expressions.
        return parameter(ComponentParameterUtils.variableName("SLOP_FOR_PARTIAL_MATCH"), "1");
    }

    private String maxEditsForFuzzyMatch() {
        return parameter(ComponentParameterUtils.variableName("MAX_EDITS_FOR_FUZZY_MATCH"), "1");
    }

    private boolean formatXmlOutput() {
        return booleanParameter(ComponentParameterUtils.variableName("FORMAT_XML_OUTPUT"), false);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> ruleTable() {
        // Rule rows are maps with keys RULE_NAME, RULE_TYPE, RULE_VALUE and, for INDEX rules,
        // SEARCH_MODE.
        return parameter(ComponentParameterUtils.variableName("RULE_TABLE"),
                Collections.<Map<String, String>>emptyList());
    }

    /**
     * Build the routines class name for the current component:
     * routines.JobNameComponentName, or for a node inside a joblet,
     * built from the first and last parts of the component id.
     */
    private String routinesClassName() {
        // Example: job MyJob and id tStandardizeRow_1 for component tStandardizeRow give
        // routines.MyjobTstandardizerow_1. An id such as lib_1_tstandardizerow_1 does not start
        // with the component name, so it splits into lib and tstandardizerow_1 and gives
        // routines.LibTstandardizerow_1.
        INode node = getInode();
        String jobName = node.getProcess().getName().toLowerCase();
        String componentName = componentId().toLowerCase();
        // Both sides are lowercased, so the prefix test ignores letter case.
        boolean isNodeInJoblet = !componentName.startsWith(node.getComponent().getName().toLowerCase());
        if (isNodeInJoblet) {
            // When "_1_" does not occur, the split yields a single part, and that part is used as
            // both halves.
            String[] parts = componentName.split("_1_");
            return "routines." + capitalize(parts[0]) + capitalize(parts[parts.length - 1]);
        }
        return "routines." + capitalize(jobName) + capitalize(componentName);
    }

    /**
     * Capitalize the first letter of a string.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        // Only the first character changes; callers pass already lowercased text, so the rest
        // stays lowercase.
        return Character.toTitleCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public String getBlockCode() {
        String cid = componentId();
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        List<Map<String, String>> rules = ruleTable();
        String routines = routinesClassName();

        StringBuilder code = new StringBuilder();
        code.append("// tStandardizeRow_").append(cid).append("\n");

        int ruleValueIndex = 0;
        // Keys are the rule maps, compared by content. Rows with identical contents share one key,
        // and both resolve to the last constant declared for them, which holds the same value.
        Map<Map<String, String>, String> ruleValueVarNames = new LinkedHashMap<>();

        // Generate rule value variables
        for (Map<String, String> rule : rules) {
            String ruleName = rule.get("RULE_NAME");
            String ruleType = rule.get("RULE_TYPE");
            String ruleValue = rule.get("RULE_VALUE");
            // This filter must match the one in the second loop. Otherwise ruleValueVarNames
            // returns null for a rule that the second loop keeps.
            if (ruleName == null || ruleType == null || "SELECT".equals(ruleType)) {
                continue;
            }
            // The counter advances only for kept rules, giving ruleValue_<cid>_0,
            // ruleValue_<cid>_1 and so on.
            String ruleValueVar = "ruleValue_%s_%s".formatted(cid, ruleValueIndex++);
            ruleValueVarNames.put(rule, ruleValueVar);
            // RULE_VALUE is inserted as a Java expression, so it must carry its own quotes if it
            // is a literal.
            code.append("final String %s = %s;\n".formatted(ruleValueVar, ruleValue));
            // INDEX rules: register the index file with Spark for distribution to workers
            if ("INDEX".equals(ruleType)) {
                // The generated line uses a variable named ss, which the surrounding generated
                // code must already have in scope. The second argument, true, is the recursive
                // flag of SparkContext.addFile.
                code.append("ss.sparkContext().addFile(%s, true);\n".formatted(ruleValueVar));
            }
        }

        // Generate engine factory
        code.append("final org.talend.dq.structuredstreaming.standardization.TStandardizeRow.EngineFactory factory_%s = () -> {\n".formatted(cid));
        // Everything appended up to the closing brace forms the lambda body, so each call of the
        // factory constructs and configures a new engine.
        code.append("    %s engine_%s = new %s();\n".formatted(routines, cid, routines));
        // Booleans render as true or false, while slop and edits are copied in as text.
        code.append("    engine_%s.getMatcher().setSearchUndefinedFields(%s);\n".formatted(cid, searchUndefinedFields()));
        code.append("    engine_%s.getMatcher().setSlopForPartialMatch(%s);\n".formatted(cid, slopForPartialMatch()));
        code.append("    engine_%s.getMatcher().setMaxEditsForFuzzyMatch(%s);\n".formatted(cid, maxEditsForFuzzyMatch()));
        code.append("    engine_%s.getMatcher().setFormatXmlOutput(%s);\n".formatted(cid, formatXmlOutput()));

        // Generate addMatchRule calls on the per-row engine
        // For INDEX rules, use SparkFiles.get(filename) to resolve the indexed file on workers
        int ruleIndex = 0;
        // ruleIndex counts only INDEX rules and is separate from ruleValueIndex.
        for (Map<String, String> rule : rules) {
            String ruleName = rule.get("RULE_NAME");
            String ruleType = rule.get("RULE_TYPE");
            String ruleValueVar = ruleValueVarNames.get(rule);
            if (ruleName == null || ruleType == null || "SELECT".equals(ruleType)) {
                continue;
            }
            if ("INDEX".equals(ruleType)) {
                String searchMode = rule.getOrDefault("SEARCH_MODE", "-");
                // Example: a first INDEX rule named "Zip Code" gives 0_Zip_Code. The numeric
                // prefix keeps local names distinct when two rule names sanitize to the same text.
                String safeName = ruleIndex + "_" + ruleName.replaceAll("[^a-zA-Z0-9]", "_");
                ruleIndex++;
                // The braces scope each indexPath variable to its own rule.
                code.append("    {\n");
                code.append("        String indexPath_%s_%s = %s;\n".formatted(cid, safeName, ruleValueVar));
                // Stripping one trailing slash lets lastIndexOf find the final segment. For
                // example, /data/idx/ becomes /data/idx, then idx, which is the name passed to
                // SparkFiles.get on the worker.
                code.append("        if (indexPath_%s_%s.endsWith(\"/\")) {\n".formatted(cid, safeName));
                code.append("            indexPath_%s_%s = indexPath_%s_%s.substring(0, indexPath_%s_%s.length() - 1);\n".formatted(cid, safeName, cid, safeName, cid, safeName));
                code.append("        }\n");
                // The rule name is inserted unquoted, as an expression.
                code.append("        engine_%s.addMatchRule(%s,\n".formatted(cid, ruleName));
                code.append("            org.talend.dataquality.parser.match.Matcher.MatchType.INDEX,\n");
                code.append("            org.apache.spark.SparkFiles.get(indexPath_%s_%s.substring(indexPath_%s_%s.lastIndexOf(\"/\") + 1)),\n".formatted(cid, safeName, cid, safeName));
                // SEARCH_MODE falls back to "-" when the key is absent and is emitted as a string
                // literal.
                code.append("            \"%s\");\n".formatted(searchMode));
                code.append("    }\n");
            } else {
                // The rule type text becomes a MatchType constant name, and the value comes from
                // the constant declared in the first loop.
                code.append("    engine_%s.addMatchRule(%s, org.talend.dataquality.parser.match.Matcher.MatchType.%s, %s);\n".formatted(cid, ruleName, ruleType, ruleValueVar));
            }
        }

        // preprocess runs after all rules are added and before the engine is returned.
        code.append("    engine_%s.preprocess();\n".formatted(cid));
        code.append("    return engine_%s;\n".formatted(cid));
        code.append("};\n");

        // Generate the dataframe call with factory supplier
        code.append("org.talend.dq.structuredstreaming.standardization.ImmutableTStandardizeRow.Dataframe tStdRow_%s =\n".formatted(cid));
        code.append("    org.talend.dq.structuredstreaming.standardization.ImmutableTStandardizeRow.Dataframe.of(\n");
        code.append("        %s,\n".formatted(inputDs));
        code.append("        \"%s\",\n".formatted(columnToParse()));
        code.append("        factory_%s\n".formatted(cid));
        code.append("    )\n");
        code.append("    .withBStandardized(%s)\n".formatted(bStandardized()));
        code.append("    .withUseJsonOutput(%s);\n".formatted(useJsonOutput()));
        // The Dataframe object is kept in tStdRow_<cid> so the reject step can read rejected rows
        // from the same instance.
        code.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s = tStdRow_%s.getResult();\n".formatted(outputDs, cid));

        // Reject flow
        if (hasRejectOutput()) {
            List<IConnection> rejectConns = getRejectConnections();
            // Only the first reject connection is used, and its dataset is named ds_ plus the
            // connection name.
            String rejectDs = "ds_" + rejectConns.get(0).getName();
            code.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s = tStdRow_%s.getRejectedRows();\n".formatted(rejectDs, cid));
        }

        return code.toString();
    }
}
