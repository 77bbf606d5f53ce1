/*
 * Turns the component's rule configuration into Java source for a Spark job that checks each input
 * row against data-quality rules. getBlockCode falls back to a pass-through when no matcher or
 * version is set. Otherwise it joins four fragments: a schema extended with a nullable string
 * INVALID_STATUS column, a mapPartitions lambda that builds rule executions once per partition and
 * scores every row, a main output of rows whose status is null, and an optional reject output of
 * rows with a JSON status. Fragments share variables suffixed with the component id, so each must
 * follow the one that declares what it reads.
 */
package org.talend.dq.designer.spark.dqrule;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.talend.core.model.general.ModuleNeeded;
import org.talend.core.model.process.ElementParameterParser;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.INode;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.dataquality.statistics.datetime.DateTimePatternCheckerUtils;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.designer.tdqrule.controller.RuleController;
import org.talend.designer.tdqrule.controller.SemanticController;
import org.talend.designer.tdqrule.dqrulemodel.DqRuleData;
import org.talend.designer.tdqrule.dqrulemodel.DqRuleMatcher;
import org.talend.designer.tdqrule.dqrulemodel.RuleRecord;
import org.talend.designer.tdqrule.utils.CloudURLConverter;
import org.talend.designer.tdqrule.utils.DqRuleHelper;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Spark code generator for {@code tDataQualityRules}.
 *
 * <p>Implements {@link DesignerComponent.WithOneInput} and {@link DesignerComponent.WithOneOutput},
 * making it a transformation component that appends an {@code INVALID_STATUS} column to each row.</p>
 *
 * <p>All rule-matching logic runs inside {@code mapPartitions}, with one set of initialised
 * {@code ValidationRuleExecution}s per partition, fed row-by-row from the partition iterator.</p>
 *
 * <h2>Spark elements used</h2>
 * <ul>
 *   <li>{@code org.apache.spark.api.java.function.MapPartitionsFunction} — per-partition row processing</li>
 * </ul>
 */
public class TDataQualityRules implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    /**
     * Used only by validateUrlSchema, to report a URL schema problem as a warning instead of
     * stopping code generation.
     */
    private static final Logger log = Logger.getLogger(TDataQualityRules.class);

    /**
     * Set once by the constructor and handed back unchanged through codeGeneratorArgument.
     */
    private final BigDataCodeGeneratorArgument argument;

    /**
     * Stores the argument as given, with no null check.
     */
    public TDataQualityRules(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String webApp() {
        // The value is Java source text with its quotes, such as the default "TDS" literal.
        // getBlockCode strips the quotes before turning it into the semantic base URL.
        return parameter(ComponentParameterUtils.variableName("WEB_APP"), "\"TDS\"");
    }

    private String tdsUrlExpr() {
        // The default context of the node's process is passed to DqRuleHelper.smartCompletedUrl
        // together with the raw URL expression. The result stays Java source: it is spliced as-is
        // into the generated connector properties, and only the schema check strips its quotes.
        INode node = getInode();
        IContext defaultContext = node.getProcess().getContextManager().getDefaultContext();
        String rawUrl = parameter(ComponentParameterUtils.variableName("URL"), "\"\"");
        return DqRuleHelper.smartCompletedUrl(rawUrl, defaultContext);
    }

    private String tokenExpr() {
        // Returns an expression rather than a plain value. buildMapPartitions assigns it once to a
        // final local, so the lambda can capture it.
        return ElementParameterParser.getPasswordValue(getInode(), ComponentParameterUtils.variableName("TOKEN"));
    }

    private String versionValueParam() {
        // Defaults to an empty string. getBlockCode treats an empty version, after quote removal,
        // as not configured and emits only the pass-through.
        return parameter(ComponentParameterUtils.variableName("TDS_VERSION_VALUE"), "");
    }

    private DqRuleData dqRuleData() {
        // The cast assumes the external node holds DqRuleData. A null result is handled by
        // getBlockCode, which then emits a pass-through.
        return (DqRuleData) getInode().getExternalNode().getExternalEmfData();
    }

    /** Escape a string value for safe embedding inside a Java double-quoted string literal. */
    private static String escapeJavaLiteral(String value) {
        // Backslashes are doubled first, so the backslashes added in front of quotes are not
        // doubled again. For example, a\b"c becomes a\\b\"c. Only these two characters are
        // rewritten.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Look up the JAR module path for a given JAR name from the job's needed modules.
     *
     * @param jarName the JAR filename to find
     * @return the module location path, or {@code null} if not found
     */
    private String findModuleLocation(String jarName) {
        // A null or empty name returns null before the process's modules are read.
        if (jarName == null || jarName.isEmpty()) {
            return null;
        }
        // The first module whose name equals jarName exactly wins. Its getModuleLocaion value is
        // returned, and it can itself be null or empty, which callers check.
        Set<ModuleNeeded> neededModules = getInode().getProcess().getNeededModules(1);
        for (ModuleNeeded module : neededModules) {
            if (jarName.equals(module.getModuleName())) {
                return module.getModuleLocaion();
            }
        }
        return null;
    }

    private void validateUrlSchema(String tdsUrl) {
        // The URL arrives as a quoted Java expression, so the quotes are removed before its schema
        // is checked.
        String url = TalendQuoteUtils.removeQuotes(tdsUrl);
        try {
            // Only IllegalArgumentException is caught here. Any other exception from the check
            // propagates out of getBlockCode.
            DqRuleHelper.checkUrlSchema(url);
        } catch (IllegalArgumentException e) {
            log.warn(e.getMessage());
            // non-blocking: generate code anyway
        }
    }

    // ── getBlockCode ──────────────────────────────────────────────────────────

    @Override
    public String getBlockCode() {
        // Every generated variable ends with this id. This keeps two instances of the component in
        // one job from declaring the same names.
        String cid = componentId();
        DqRuleData dqRuleData = dqRuleData();

        // With no matchers, the input passes through to the main output unchecked and the reject
        // output, if connected, is empty.
        if (dqRuleData == null || dqRuleData.getDqRuleMatchers().isEmpty()) {
            // dqRuleData is tested for null before getDqRuleMatchers is called on it.
            return "// tDataQualityRules_" + cid + ": No DQ rules configured — skipping.\n" + passThrough();
        }

        // The version is later embedded in jar names and in a long literal. Without it neither can
        // be built, so a null or empty value leads to a pass-through.
        String rawVersion = TalendQuoteUtils.removeQuotes(versionValueParam());
        if (rawVersion == null || rawVersion.isEmpty()) {
            return "// tDataQualityRules_" + cid + ": TDS version not configured — skipping.\n" + passThrough();
        }

        String dsName        = inputDataset();
        String outputDsName  = outputDatasetName();
        String tdsUrlExpr    = tdsUrlExpr();
        // Runs before any code is emitted and never stops generation; a bad schema only produces a
        // log warning.
        validateUrlSchema(tdsUrlExpr);

        String tokenExpr     = tokenExpr();
        String webAppVal     = TalendQuoteUtils.removeQuotes(webApp());
        // Built from the plain web-app text and the URL expression. buildPartitionInit embeds it
        // as an escaped string literal, and null becomes an empty string.
        String semanticUrl   = CloudURLConverter.toSemanticBaseUrlStr(webAppVal, tdsUrlExpr);

        StringBuilder sb = new StringBuilder();
        // The generated block starts with a marker comment naming the component instance.
        sb.append("// tDataQualityRules_").append(cid).append("\n");

        // ── 1. Schema: append INVALID_STATUS column ──────────────────────────
        sb.append(buildSchemaDecl(cid, dsName));

        // ── 2. MapPartitions: row-level processing per partition ─────────────
        sb.append(buildMapPartitions(cid, dsName, dqRuleData, rawVersion, semanticUrl, tdsUrlExpr, tokenExpr));

        // ── 3. Flow output: rows with no validation failures (INVALID_STATUS IS NULL) ──
        sb.append(buildFlowOutput(cid, outputDsName));

        // ── 4. Reject output: rows with at least one validation failure ──────────
        if (hasRejectOutput()) {
            // Emitted only when a reject connection exists, since buildRejectOutput reads the
            // first one.
            sb.append(buildRejectOutput(cid));
        }

        return sb.toString();
    }

    private String passThrough() {
        // The output variable is assigned the same Dataset reference as the input, so every row
        // reaches the main output.
        String code = "org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s = %s;\n".formatted(outputDatasetName(), inputDataset());
        if (!hasRejectOutput()) {
            return code;
        }
        // The input with a null INVALID_STATUS: the reject filter keeps no row but the reject columns.
        String cid = componentId();
        // This declares dqWithStatus_<cid> with a null string INVALID_STATUS on every row.
        // buildRejectOutput can then be reused unchanged: its isNotNull filter yields an empty
        // dataset that has the input columns plus INVALID_STATUS.
        return code + "org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> dqWithStatus_%s = %s.withColumn(\"INVALID_STATUS\",\n"
                .formatted(cid, inputDataset())
                + "    org.apache.spark.sql.functions.lit(null).cast(org.apache.spark.sql.types.DataTypes.StringType));\n"
                + buildRejectOutput(cid);
    }

    // ── 1. Schema: append INVALID_STATUS ─────────────────────────────────────

    private String buildSchemaDecl(String cid, String inputDataset) {
        // The input fields are copied, and INVALID_STATUS is added at index base length, so three
        // input fields give an array of four with the new field at index 3. The field is nullable
        // because valid rows carry null there. The row loop appends the status as the last value
        // to match this order.
        return "org.apache.spark.sql.types.StructField[] __baseFields_%1$s = %2$s.schema().fields();\n".formatted(cid, inputDataset)
                + "org.apache.spark.sql.types.StructField[] __extFields_%1$s =\n".formatted(cid)
                + "    new org.apache.spark.sql.types.StructField[__baseFields_%1$s.length + 1];\n".formatted(cid)
                + "System.arraycopy(__baseFields_%1$s, 0, __extFields_%1$s, 0, __baseFields_%1$s.length);\n".formatted(cid)
                + "__extFields_%1$s[__baseFields_%1$s.length] =\n".formatted(cid)
                + "    org.apache.spark.sql.types.DataTypes.createStructField(\n"
                + "        \"INVALID_STATUS\", org.apache.spark.sql.types.DataTypes.StringType, true);\n"
                + "org.apache.spark.sql.types.StructType dqSchema_%1$s =\n".formatted(cid)
                + "    new org.apache.spark.sql.types.StructType(__extFields_%1$s);\n".formatted(cid);
    }

    // ── 2. MapPartitions ──────────────────────────────────────────────────────

    private String buildMapPartitions(String cid, String dsName,
                                      DqRuleData dqRuleData, String rawVersion,
                                      String semanticUrl, String tdsUrlExpr,
                                      String tokenExpr) {
        // The encoder refers to dqSchema_<cid>, so buildSchemaDecl's fragment must already be in
        // the block.
        String encoder = rowEncoderCode("dqSchema_" + cid);

        // A per-instance name for the token, captured by the lambda.
        String tokenVar = "__token_%s".formatted(cid);

        // --- build the mapPartitions call -------------------------------------------------
        StringBuilder sb = new StringBuilder();

        // Assign the token outside the lambda so the variable is effectively-final
        sb.append("final String %1$s = %2$s;\n".formatted(tokenVar, tokenExpr));

        // Explicit MapPartitionsFunction<Row,Row> cast avoids overload ambiguity of mapPartitions
        sb.append("org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> dqWithStatus_%1$s =\n".formatted(cid));
        // The explicit cast on the next line makes __rows_<cid> the partition's Row iterator,
        // which buildRowLoop drains with hasNext and next.
        sb.append("    %s.mapPartitions(\n".formatted(dsName));
        sb.append("        (org.apache.spark.api.java.function.MapPartitionsFunction<"
                + "org.apache.spark.sql.Row, org.apache.spark.sql.Row>) __rows_%s -> {\n".formatted(cid));

        // ---- partition-level initialisation (runs ONCE per partition) ----
        sb.append(buildPartitionInit(cid, dqRuleData, rawVersion, semanticUrl, tdsUrlExpr, tokenVar));

        // ---- row loop ----
        sb.append(buildRowLoop(cid, dqRuleData));

        // The partition's output rows are all collected in an in-memory list before this return.
        // The finally cleanup then runs before Spark reads the iterator, which does not matter
        // because nothing is still streamed from the snapshots.
        sb.append("            return __result_%s.iterator();\n".formatted(cid));

        // ---- partition clean-up, also when a matcher init or a row fails ----
        sb.append("            } finally {\n");
        // Closes the try that buildPartitionInit opens. The cleanup therefore runs on normal
        // return and also when a matcher init or a row throws.
        sb.append(buildCleanup(cid, dqRuleData));
        sb.append("            }\n");
        sb.append("        },\n");   // end lambda
        sb.append("        %s);\n".formatted(encoder));  // end mapPartitions call

        return sb.toString();
    }

    private String buildPartitionInit(String cid, DqRuleData dqRuleData, String rawVersion,
                                      String semanticUrl, String tdsUrlExpr, String token) {
        // Matchers are visited in list order. The matcher index i becomes the m<i> suffix, and
        // buildRowLoop uses the same order.
        EList<DqRuleMatcher> matchers = dqRuleData.getDqRuleMatchers();

        StringBuilder sb = new StringBuilder();

        // Per-partition containers
        sb.append("            java.util.Map<String, org.talend.trr.runtime.validation.ValidationRuleExecution>"
                + " __execMap_%1$s = new java.util.LinkedHashMap<>();\n".formatted(cid));
        // Both maps are keyed by MatcherID, so a later matcher with the same id replaces an
        // earlier one. __execMap_ is a LinkedHashMap, so results and JSON entries follow
        // configuration order. __exe2col_ is only looked up by key.
        sb.append("            java.util.Map<String, java.util.List<String>>"
                + " __exe2col_%1$s = new java.util.HashMap<>();\n".formatted(cid));

        // Init chain:
        // RandomFolderNameProvider → DictionaryProviderProperties → SemanticProperties → CategoryRegistryManager
        // RestTemplateConnectorProperties → RestTemplateRuleProviderConfig → RestTemplateRuleProvider
        sb.append("            org.talend.tsd.utils.RandomFolderNameProvider __pathProv_%1$s =\n".formatted(cid));
        // Two separate newOne calls under java.io.tmpdir give the dictionary index and the
        // connector their own folders.
        sb.append("                new org.talend.tsd.utils.RandomFolderNameProvider();\n");
        sb.append("            org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties __dictProps_%1$s =\n".formatted(cid));
        sb.append("                new org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties(\n");
        sb.append("                    __pathProv_%1$s.newOne(System.getProperty(\"java.io.tmpdir\")).asPath().toString(),\n".formatted(cid));
        sb.append("                    new org.talend.tsd.utils.CacheProperties());\n");
        sb.append("            org.talend.dataquality.semantic.api.SemanticProperties __semProps_%1$s =\n".formatted(cid));
        // The semantic properties use the dictionary index folder. Semantic jars are extracted
        // under it, and the cleanup deletes the whole folder.
        sb.append("                new org.talend.dataquality.semantic.api.SemanticProperties(__dictProps_%1$s.getIndexFolder());\n".formatted(cid));
        sb.append("            org.talend.dataquality.semantic.api.CategoryRegistryManager __catReg_%1$s =\n".formatted(cid));
        sb.append("                new org.talend.dataquality.semantic.api.CategoryRegistryManager(__semProps_%1$s);\n".formatted(cid));
        sb.append("            org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties __props_%1$s =\n".formatted(cid));
        sb.append("                new org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties(\n");
        sb.append("                    __pathProv_%1$s.newOne(System.getProperty(\"java.io.tmpdir\")).asPath().toString(),\n".formatted(cid));
        sb.append("                    true,\n");
        // semanticUrl is a plain value here, so it is escaped and quoted. The URL and token that
        // follow are inserted as expressions.
        sb.append("                    \"%s\",\n".formatted(escapeJavaLiteral(semanticUrl != null ? semanticUrl : "")));
        sb.append("                    %s,\n".formatted(tdsUrlExpr));
        sb.append("                    %s);\n".formatted(token));

        sb.append("            org.talend.trr.presigned.runtime.service.RestTemplateRuleProviderConfig __ruleConfig_%1$s =\n".formatted(cid));
        sb.append("                new org.talend.trr.presigned.runtime.service.RestTemplateRuleProviderConfig(__props_%1$s);\n".formatted(cid));
        sb.append("            org.talend.trr.presigned.runtime.service.RestTemplateRuleProvider __ruleProvider_%1$s =\n".formatted(cid));
        sb.append("                __ruleConfig_%1$s.preSignedRuleProvider(\"\");\n".formatted(cid));

        // Shared state for cleanup
        sb.append("            java.util.Map<String, org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot>\n");
        // These are declared before the try, so the finally can reach them. The jar stays null
        // until the first semantic matcher opens it.
        sb.append("                __dictSnapMap_%1$s = new java.util.HashMap<>();\n".formatted(cid));
        sb.append("            java.util.jar.JarFile __semanticJar_%1$s = null;\n".formatted(cid));
        // Everything that the cleanup releases is declared above; the rest runs in a try whose finally
        // block is the cleanup.
        sb.append("            try {\n");

        // Resolve the rule JAR file from the classpath (or spark.jars), else ../lib
        String ruleGroupId = RuleController.getInstance().generateGroupID(rawVersion);
        // The rule jar is found by looking for the version's group id as a substring of each
        // classpath entry.
        sb.append("            String __jarPath_%1$s = System.getProperty(\"java.class.path\");\n".formatted(cid));
        sb.append("            String __splitStr_%1$s = System.getProperty(\"path.separator\");\n".formatted(cid));
        sb.append("            if (System.getProperty(\"spark.jars\") != null\n");
        sb.append("                    && !__jarPath_%1$s.contains(\"%2$s\")) {\n".formatted(cid, ruleGroupId));
        sb.append("                __jarPath_%1$s = System.getProperty(\"spark.jars\").replaceAll(\"local://\", \"\");\n".formatted(cid));
        sb.append("                __splitStr_%1$s = \",\";\n".formatted(cid));
        sb.append("            }\n");
        sb.append("            java.io.File __ruleJarFile_%1$s = null;\n".formatted(cid));
        // The first matching entry wins and is made absolute. A match is not checked for existence
        // until the module fallback below.
        sb.append("            for (String __p : __jarPath_%1$s.split(__splitStr_%1$s)) {\n".formatted(cid));
        sb.append("                if (__p.contains(\"%s\")) {\n".formatted(ruleGroupId));
        sb.append("                    __ruleJarFile_%1$s = java.nio.file.Paths.get(__p).toAbsolutePath().toFile();\n".formatted(cid));
        sb.append("                    break;\n");
        sb.append("                }\n");
        sb.append("            }\n");
        // With no match, ../lib/rules-<version>.jar is used, relative to the executor's working
        // directory. It may not exist; buildMatcherInit then uses the rule provider.
        sb.append("            if (__ruleJarFile_%1$s == null) {\n".formatted(cid));
        sb.append("                __ruleJarFile_%1$s = java.nio.file.Paths.get(\n".formatted(cid));
        sb.append("                    \"../lib/rules-%s.jar\").toAbsolutePath().toFile();\n".formatted(rawVersion));
        sb.append("            }\n");
        // Fallback: module location from the job's needed modules
        String ruleJarName = RuleController.getInstance().getJarNameByVersion(rawVersion);
        // Resolved at code-generation time. The module path is only emitted as a literal when it
        // is known.
        String ruleModuleLocation = findModuleLocation(ruleJarName);
        // Precedence at runtime is: a classpath or spark.jars match, then ../lib, then this module
        // location, which replaces the path only when the file does not exist.
        if (ruleModuleLocation != null && !ruleModuleLocation.isEmpty()) {
            sb.append("            if (!__ruleJarFile_%1$s.exists()) {\n".formatted(cid));
            sb.append("                __ruleJarFile_%1$s = new java.io.File(\"%2$s\");\n".formatted(cid, escapeJavaLiteral(ruleModuleLocation)));
            sb.append("            }\n");
        }

        // Resolve the SEMANTIC JAR file (only if any matcher references a semantic version)
        boolean semanticJarInitEmitted = false;

        // Each pass emits the matcher's init. The semantic jar lookup is emitted at most once,
        // just before the first matcher that needs it.
        for (int i = 0; i < matchers.size(); i++) {
            DqRuleMatcher matcher = matchers.get(i);
            EMap<String, Object> param = matcher.getRuleParameterMap();
            String ruleId    = safeGet(param, "RuleID");
            String matcherId = safeGet(param, "MatcherID");
            // SemanticTypeVersion is read without safeGet, so an absent key stays null instead of
            // becoming "" and the matcher takes the non-semantic branch.
            Object semTypeVerObj = param.get("SemanticTypeVersion");
            String semVersion = semTypeVerObj == null ? null : semTypeVerObj.toString();

            // Emit semantic JAR resolution once for the first matcher that has a semVersion
            if (semVersion != null && !semanticJarInitEmitted) {
                // Only the first matcher with a semantic version chooses the jar. Later semantic
                // matchers reuse __semJarFile_<cid> even if their version differs. Declaring the
                // variable twice would not compile, which is why a flag guards this block.
                String semanticGroupId = SemanticController.getInstance().generateGroupID(semVersion);
                sb.append("            java.io.File __semJarFile_%1$s = null;\n".formatted(cid));
                sb.append("            for (String __p : __jarPath_%1$s.split(__splitStr_%1$s)) {\n".formatted(cid));
                sb.append("                if (__p.contains(\"%s\")) {\n".formatted(semanticGroupId));
                sb.append("                    __semJarFile_%1$s = java.nio.file.Paths.get(__p).toAbsolutePath().toFile();\n".formatted(cid));
                sb.append("                    break;\n");
                sb.append("                }\n");
                sb.append("            }\n");
                sb.append("            if (__semJarFile_%1$s == null) {\n".formatted(cid));
                sb.append("                __semJarFile_%1$s = java.nio.file.Paths.get(\n".formatted(cid));
                sb.append("                    \"../lib/semantics-%s.jar\").toAbsolutePath().toFile();\n".formatted(semVersion));
                sb.append("            }\n");
                // Fallback: module location for semantic JAR (mirrors rule JAR pattern)
                String semanticJarName = SemanticController.getInstance().getJarNameByVersion(semVersion);
                // This mirrors the rule jar fallback: the module location is used only when the
                // resolved file is missing at runtime.
                String semanticModuleLocation = findModuleLocation(semanticJarName);
                if (semanticModuleLocation != null && !semanticModuleLocation.isEmpty()) {
                    sb.append("            if (!__semJarFile_%1$s.exists()) {\n".formatted(cid));
                    sb.append("                __semJarFile_%1$s = new java.io.File(\"%2$s\");\n".formatted(cid, escapeJavaLiteral(semanticModuleLocation)));
                    sb.append("            }\n");
                }
                semanticJarInitEmitted = true;
            }

            // Appended after the semantic jar block, so __semJarFile_<cid> is declared before any
            // matcher that reads it. Matchers placed earlier have no semantic version and never
            // reference it.
            sb.append(buildMatcherInit(cid, i, ruleId, matcherId, matcher.getRuleRecords(), rawVersion, semVersion));
        }

        // Result collector — one Row per input row
        sb.append("            java.util.List<org.apache.spark.sql.Row> __result_%s = new java.util.ArrayList<>();\n".formatted(cid));

        // __result_<cid> is declared last in the init. The row loop fills it, and the lambda
        // returns its iterator.
        return sb.toString();
    }

    private String buildMatcherInit(String cid, int index,
                                    String ruleId, String matcherId,
                                    List<RuleRecord> ruleRecords, String rawVersion,
                                    String semanticVersion) {
        // The m<index> suffix keeps each matcher's generated variables unique inside the single
        // lambda.
        String mVar = "m" + index;
        StringBuilder sb = new StringBuilder();

        sb.append("            // init matcher %d: %s\n".formatted(index, matcherId));
        // Any failure while building this matcher is rethrown as a RuntimeException naming the
        // MatcherID. The partition fails, and the outer finally still runs the cleanup.
        sb.append("            try {\n");
        sb.append("                org.talend.trr.runtime.Rule __rule_%1$s_%2$s = null;\n".formatted(cid, mVar));

        // Resolve rule from local JAR first, then fall back to the provider
        sb.append("                if (__ruleJarFile_%s != null && __ruleJarFile_%s.exists()) {\n".formatted(cid, cid));
        // The jar is read with try-with-resources, so it is closed after rules.json is parsed into
        // Rule[] with Jackson. The rule whose id string equals RuleID is picked.
        sb.append("                    try (java.util.jar.JarFile __rj = new java.util.jar.JarFile(__ruleJarFile_%s)) {\n".formatted(cid));
        sb.append("                        org.talend.trr.runtime.Rule[] __rules = new com.fasterxml.jackson.databind.ObjectMapper()\n");
        sb.append("                            .readValue(__rj.getInputStream(__rj.getJarEntry(\"rules.json\")),\n");
        sb.append("                                org.talend.trr.runtime.Rule[].class);\n");
        sb.append("                        for (org.talend.trr.runtime.Rule __r : __rules) {\n");
        sb.append("                            if (__r.getId().toString().equals(\"%s\")) {\n".formatted(ruleId));
        sb.append("                                __rule_%s_%s = __r; break;\n".formatted(cid, mVar));
        sb.append("                            }\n");
        sb.append("                        }\n");
        sb.append("                    }\n");
        sb.append("                }\n");
        // When the local jar is missing or holds no matching rule, the provider is asked instead.
        // The version is appended with an l suffix, so a version of 12 emits
        // getRule(UUID.fromString("<RuleID>"), 12l).get(). The version must therefore be an
        // integer literal, and RuleID must parse as a UUID.
        sb.append("                if (__rule_%1$s_%2$s == null) {\n".formatted(cid, mVar));
        sb.append("                    __rule_%1$s_%2$s = __ruleProvider_%1$s\n".formatted(cid, mVar));
        sb.append("                        .getRule(java.util.UUID.fromString(\"%s\"), %sl).get();\n".formatted(ruleId, rawVersion));
        sb.append("                }\n");

        // Dictionary snapshot
        sb.append("                org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener __opener_%1$s_%2$s =\n".formatted(cid, mVar));
        // The opener works on the category registry's shared dictionary, which the cleanup closes.
        sb.append("                    new org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener(\n");
        sb.append("                        __semProps_%s, __catReg_%s.getSharedDictionary());\n".formatted(cid, cid));

        if (semanticVersion != null) {
            // Uses the __semJarFile_<cid> resolved earlier.
            sb.append("                org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot __snap_%1$s_%2$s = null;\n".formatted(cid, mVar));
            // Each semantic matcher extracts its own copy of the jar into a random folder under
            // the index folder. It then opens the snapshot by that folder name. The JarFile itself
            // is opened once and shared.
            sb.append("                if (__semJarFile_%s != null && __semJarFile_%s.exists()) {\n".formatted(cid, cid));
            sb.append("                    java.nio.file.Path __extractDir = java.nio.file.Paths.get(__dictProps_%s.getIndexFolder());\n".formatted(cid));
            sb.append("                    String __customFolder = java.util.UUID.randomUUID().toString();\n");
            // The jar is opened once per partition and closed by the cleanup.
            sb.append("                    if (__semanticJar_%1$s == null) {\n".formatted(cid));
            sb.append("                        __semanticJar_%1$s = new java.util.jar.JarFile(__semJarFile_%1$s);\n".formatted(cid));
            sb.append("                    }\n");
            sb.append("                    new org.talend.tsd.maven.connector.service.JarService()\n");
            sb.append("                        .extract(__semanticJar_%s, __extractDir.resolve(__customFolder));\n".formatted(cid));
            sb.append("                    __snap_%1$s_%2$s = __opener_%1$s_%2$s.openDeletableDictionarySnapshot(__customFolder);\n".formatted(cid, mVar));
            // Without a local semantic jar, the snapshot comes from the dictionary provider. That
            // lookup uses the rule's own semantic types version, not the matcher's
            // SemanticTypeVersion parameter.
            sb.append("                } else {\n");
            sb.append("                    __snap_%1$s_%2$s = __ruleConfig_%1$s.dictionaryProvider(__dictProps_%1$s)\n".formatted(cid, mVar));
            sb.append("                        .getBy(\"\", __rule_%1$s_%2$s.getSemanticTypesVersion());\n".formatted(cid, mVar));
            sb.append("                }\n");
            // The snapshot is registered before the execution is built. If a later init step
            // throws, the cleanup still closes or deletes it.
            sb.append("                __dictSnapMap_%s.put(\"%s\", __snap_%s_%s);\n".formatted(cid, matcherId, cid, mVar));
            sb.append("                org.talend.trr.runtime.validation.ValidationRuleExecution __exec_%1$s_%2$s =\n".formatted(cid, mVar));
            sb.append("                    new org.talend.trr.runtime.validation.ValidationRuleExecution(\"\", __rule_%1$s_%2$s, __snap_%1$s_%2$s);\n".formatted(cid, mVar));
        } else {
            // Matchers without a semantic version open a snapshot in a fresh random folder instead
            // of extracting a jar.
            sb.append("                String __snapFolder_%1$s_%2$s = java.util.UUID.randomUUID().toString();\n".formatted(cid, mVar));
            sb.append("                org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot __snap_%1$s_%2$s =\n".formatted(cid, mVar));
            sb.append("                    __opener_%1$s_%2$s.openDeletableDictionarySnapshot(__snapFolder_%1$s_%2$s);\n".formatted(cid, mVar));
            sb.append("                __dictSnapMap_%s.put(\"%s\", __snap_%s_%s);\n".formatted(cid, matcherId, cid, mVar));
            sb.append("                org.talend.trr.runtime.validation.ValidationRuleExecution __exec_%1$s_%2$s =\n".formatted(cid, mVar));
            sb.append("                    new org.talend.trr.runtime.validation.ValidationRuleExecution(\"\", __rule_%1$s_%2$s, __snap_%1$s_%2$s);\n".formatted(cid, mVar));
        }

        // Column and parameter initialisation
        sb.append("                java.util.List<String> __cols_%1$s_%2$s = new java.util.ArrayList<>();\n".formatted(cid, mVar));
        // The column list, parameters and types are filled from the same records that buildRowLoop
        // walks in the same order. This keeps the positions of the values passed to execute
        // aligned with the columns given to init.
        sb.append("                java.util.List<org.talend.trr.runtime.model.Parameter> __params_%1$s_%2$s = new java.util.ArrayList<>();\n".formatted(cid, mVar));
        sb.append("                java.util.Map<String, org.talend.trr.runtime.model.DataType> __types_%1$s_%2$s = new java.util.HashMap<>();\n".formatted(cid, mVar));

        // Each record adds its column to the list, maps the column to its declared type, and binds
        // the rule variable to that column. A column used twice appears twice in the list, but
        // only once in the type map.
        for (RuleRecord record : ruleRecords) {
            EMap<String, Object> key = record.getRulekey();
            String inputCol = safeGet(key, "InputColumn");
            String varName  = safeGet(key, "RuleVariableName");
            String dataType = safeGet(key, "InputColumnDataType");
            sb.append("                __cols_%1$s_%2$s.add(\"%3$s\");\n".formatted(cid, mVar, inputCol));
            sb.append("                __types_%1$s_%2$s.put(\"%3$s\", new org.talend.trr.runtime.model.DataType(\"%4$s\"));\n"
                    .formatted(cid, mVar, inputCol, dataType));
            sb.append("                __params_%1$s_%2$s.add(new org.talend.trr.runtime.model.Parameter(\"%3$s\", \"%4$s\", org.talend.trr.runtime.model.ParameterType.COLUMN));\n"
                    .formatted(cid, mVar, varName, inputCol));
        }

        // init runs once per partition. The row loop then only calls execute and resets the
        // results.
        sb.append("                __exec_%1$s_%2$s.init(__cols_%1$s_%2$s, __params_%1$s_%2$s, __types_%1$s_%2$s);\n".formatted(cid, mVar));
        // These two maps are the only links between init and the row loop. Both are keyed by
        // MatcherID, which buildRowLoop reads again with safeGet.
        sb.append("                __execMap_%s.put(\"%s\", __exec_%s_%s);\n".formatted(cid, matcherId, cid, mVar));
        sb.append("                __exe2col_%s.put(\"%s\", __cols_%s_%s);\n".formatted(cid, matcherId, cid, mVar));
        // Exception variables carry the cid and matcher suffix, so they do not clash with names in
        // enclosing generated code.
        sb.append("            } catch (Exception __initEx_%s_%s) {\n".formatted(cid, mVar));
        sb.append("                throw new RuntimeException(\"tDataQualityRules_%s: failed to init rule %s\", __initEx_%s_%s);\n"
                .formatted(cid, matcherId, cid, mVar));
        sb.append("            }\n");

        return sb.toString();
    }

    private String buildRowLoop(String cid, DqRuleData dqRuleData) {
        EList<DqRuleMatcher> matchers = dqRuleData.getDqRuleMatchers();

        StringBuilder sb = new StringBuilder();
        // Every input row produces exactly one output row, whether valid or not. Routing happens
        // later through the INVALID_STATUS filters.
        sb.append("            while (__rows_%s.hasNext()) {\n".formatted(cid));
        sb.append("                org.apache.spark.sql.Row __row_%s = __rows_%s.next();\n".formatted(cid, cid));

        // Execute each matcher with its input values as Object[]
        for (int i = 0; i < matchers.size(); i++) {
            // The same MatcherID key is read as in buildPartitionInit, so __execMap_ lookups here
            // find the execution registered there.
            DqRuleMatcher matcher = matchers.get(i);
            EMap<String, Object> mParam = matcher.getRuleParameterMap();
            String matcherId = safeGet(mParam, "MatcherID");

            sb.append("                // execute matcher %d\n".formatted(i));
            sb.append("                {\n");
            // Braces around each matcher's block give its temporaries their own scope.
            sb.append("                    java.util.List<Object> __vals_%s_%d = new java.util.ArrayList<>();\n".formatted(cid, i));

            // Variables are named after the column and the record's position, so a column read twice, or two
            // columns that sanitize alike, still get one variable each.
            int recordIdx = 0;
            // Two columns named "first name" and "first-name" both sanitize to first_name. The
            // position suffix turns them into first_name_0 and first_name_1.
            for (RuleRecord record : matcher.getRuleRecords()) {
                EMap<String, Object> key = record.getRulekey();
                String inputCol = safeGet(key, "InputColumn");
                String dataType = safeGet(key, "InputColumnDataType");
                String datePattern = safeGet(key, "InputColumnOriginalTypePattern");
                String valName = sanitize(inputCol) + "_" + recordIdx++;

                // Read value as Object — avoids CCE when column type differs from rule requirement
                sb.append("                    Object __rawVal_%s_%d_%s = __row_%s.getAs(\"%s\");\n"
                        .formatted(cid, i, valName, cid, inputCol));

                // Only DATE and TIMESTAMP are converted. Every other type name, including an empty
                // one from a missing key, passes the raw object.
                if ("DATE".equals(dataType)) {
                    sb.append(buildDateConversion(cid, i, valName, datePattern));
                } else if ("TIMESTAMP".equals(dataType)) {
                    sb.append(buildTimestampConversion(cid, i, valName, datePattern));
                } else {
                    // String / Integer / any other type — pass through as Object
                    sb.append("                    __vals_%s_%d.add(__rawVal_%s_%d_%s);\n"
                            .formatted(cid, i, cid, i, valName));
                }
            }

            // The values are pushed in record order, matching the column order that init received,
            // and are passed as an Object[].
            sb.append("                    __execMap_%s.get(\"%s\").execute(__vals_%s_%d.toArray());\n"
                    .formatted(cid, matcherId, cid, i));
            sb.append("                }\n");
        }

        // ── Collect results, then reset the result containers ──
        sb.append("                java.util.Map<String, org.talend.trr.runtime.validation.ValidationResult>"
                + " __results_%s = new java.util.LinkedHashMap<>();\n".formatted(cid));
        // After each row the results are reset, so index 0 holds the current row's result for each
        // execution.
        sb.append("                for (String __mid : __execMap_%s.keySet()) {\n".formatted(cid));
        sb.append("                    __results_%s.put(__mid, __execMap_%s.get(__mid).getResults().getResults().get(0));\n"
                .formatted(cid, cid));
        sb.append("                }\n");
        // init() resets the results so the next row starts fresh
        sb.append("                for (String __mid : __execMap_%s.keySet()) {\n".formatted(cid));
        // This must follow the collection above; resetting first would discard the row's results.
        sb.append("                    __execMap_%s.get(__mid).getResults().init();\n".formatted(cid));
        sb.append("                }\n");

        // ── Row is invalid if any rule is INVALID or NOT_EXECUTABLE ──
        sb.append("                boolean __allValid_%s = true;\n".formatted(cid));
        // One INVALID or NOT_EXECUTABLE result is enough to mark the row invalid. Any other result
        // value counts as passing.
        sb.append("                for (org.talend.trr.runtime.validation.ValidationResult __vr : __results_%s.values()) {\n"
                .formatted(cid));
        sb.append("                    if (org.talend.trr.runtime.validation.ValidationResult.INVALID == __vr\n");
        sb.append("                            || org.talend.trr.runtime.validation.ValidationResult.NOT_EXECUTABLE == __vr) {\n");
        sb.append("                        __allValid_%s = false; break;\n".formatted(cid));
        sb.append("                    }\n");
        sb.append("                }\n");

        // ── Output row: input fields + INVALID_STATUS ──
        // null  → passed all rules (routes to flow output)
        // JSON  → failed at least one rule (routes to reject output)
        sb.append("                Object[] __outFields_%s = new Object[__row_%s.size() + 1];\n".formatted(cid, cid));
        sb.append("                for (int __fi = 0; __fi < __row_%s.size(); __fi++) {\n".formatted(cid));
        sb.append("                    __outFields_%s[__fi] = __row_%s.get(__fi);\n".formatted(cid, cid));
        sb.append("                }\n");
        sb.append("                if (__allValid_%s) {\n".formatted(cid));
        sb.append("                    __outFields_%s[__row_%s.size()] = null;\n".formatted(cid, cid));
        sb.append("                } else {\n");
        // JSON error payload: [{executionResults:[{ruleName,inputColumn,status}]}]
        sb.append("                    org.kordamp.json.JSONObject __jsonParent_%s = new org.kordamp.json.JSONObject();\n".formatted(cid));
        // The payload lists every matcher's outcome, passing ones included, wrapped in a
        // one-element array. It looks like
        // [{"executionResults":[{"ruleName":"R1","inputColumn":["age"],"status":"..."}]}].
        // inputColumn is the matcher's column list.
        sb.append("                    java.util.List<org.kordamp.json.JSONObject> __jsonList_%s = new java.util.ArrayList<>();\n".formatted(cid));
        sb.append("                    for (String __mid : __execMap_%s.keySet()) {\n".formatted(cid));
        sb.append("                        org.kordamp.json.JSONObject __jo = new org.kordamp.json.JSONObject();\n");
        sb.append("                        __jo.put(\"ruleName\", __execMap_%s.get(__mid).getRule().getName());\n".formatted(cid));
        sb.append("                        __jo.put(\"inputColumn\", __exe2col_%s.get(__mid));\n".formatted(cid));
        sb.append("                        __jo.put(\"status\", __results_%s.get(__mid).getValue());\n".formatted(cid));
        sb.append("                        __jsonList_%s.add(__jo);\n".formatted(cid));
        sb.append("                    }\n");
        sb.append("                    __jsonParent_%s.put(\"executionResults\", __jsonList_%s);\n".formatted(cid, cid));
        sb.append("                    org.kordamp.json.JSONArray __arr_%s = new org.kordamp.json.JSONArray();\n".formatted(cid));
        sb.append("                    __arr_%s.add(__jsonParent_%s);\n".formatted(cid, cid));
        sb.append("                    __outFields_%s[__row_%s.size()] = __arr_%s.toString();\n".formatted(cid, cid, cid));
        sb.append("                }\n");
        // The row must match dqSchema_<cid> because the encoder passed to mapPartitions is built
        // from that schema.
        sb.append("                __result_%s.add(org.apache.spark.sql.RowFactory.create(__outFields_%s));\n"
                .formatted(cid, cid));
        sb.append("            } // end row loop\n");

        return sb.toString();
    }

    private String buildDateConversion(String cid, int matcherIdx, String valName, String datePattern) {
        // valName is already sanitized, and sanitizing again leaves it unchanged, so this rebuilds
        // the exact variable name that buildRowLoop declared.
        String valVar  = "__rawVal_%s_%d_%s".formatted(cid, matcherIdx, sanitize(valName));
        String listVar = "__vals_%s_%d".formatted(cid, matcherIdx);
        // The pattern is Java source; an empty one defaults to the quoted literal "yyyy-MM-dd".
        String rawPattern = datePattern.isEmpty() ? "\"yyyy-MM-dd\"" : datePattern;
        // Pick the java.time type matching the pattern at code-gen time.
        boolean isDate = DateTimePatternCheckerUtils.isValidDatePattern(TalendQuoteUtils.removeQuotes(rawPattern));
        // The checks run with quotes removed, in the order date, time, then date-time, so the
        // first kind that accepts the pattern decides the java.time type. A pattern given as a
        // non-literal expression will likely match none of them.
        boolean isTime = !isDate
            && DateTimePatternCheckerUtils.isValidTimePattern(TalendQuoteUtils.removeQuotes(rawPattern));
        boolean isDateTime = !isDate && !isTime
            && DateTimePatternCheckerUtils.isValidDateTimePattern(TalendQuoteUtils.removeQuotes(rawPattern));
        String temporalMethod;
        if (isDate)         temporalMethod = ".toInstant().atZone(java.time.ZoneId.of(\"UTC\")).toLocalDate()";
        else if (isTime)    temporalMethod = ".toInstant().atZone(java.time.ZoneId.of(\"UTC\")).toLocalTime()";
        else if (isDateTime) temporalMethod = ".toInstant().atZone(java.time.ZoneId.of(\"UTC\")).toOffsetDateTime()";
        else                temporalMethod = null; // unknown pattern — pass Date through as-is
        // If no kind matches, the raw value is passed unchanged, including null.
        if (temporalMethod == null) {
            return "                    %s.add(%s);\n".formatted(listVar, valVar);
        }
        // The value must be a java.util.Date; a java.sql.Date is first copied into one. It is
        // formatted in the JVM default zone and then parsed back as UTC, so the wall-clock fields
        // survive. Local midnight in a UTC+2 zone would be 22:00 of the previous day as a UTC
        // instant, but this round trip keeps the same calendar day before the UTC conversion.
        return "                if (%1$s != null) {\n".formatted(valVar)
            + "                    java.util.Date __javaDate_%1$s_%2$d_%3$s = (%4$s instanceof java.sql.Date)\n".formatted(cid, matcherIdx, sanitize(valName), valVar)
            + "                        ? new java.util.Date(((java.sql.Date) %4$s).getTime())\n".formatted(cid, matcherIdx, sanitize(valName), valVar)
            + "                        : (java.util.Date) %4$s;\n".formatted(cid, matcherIdx, sanitize(valName), valVar)
            + "                    java.text.SimpleDateFormat __sdf_%1$s_%2$d_%3$s =\n".formatted(cid, matcherIdx, sanitize(valName))
            + "                        new java.text.SimpleDateFormat(%s);\n".formatted(rawPattern)
            + "                    __sdf_%1$s_%2$d_%3$s.setTimeZone(java.util.TimeZone.getDefault());\n".formatted(cid, matcherIdx, sanitize(valName))
            + "                    String __ts_%1$s_%2$d_%3$s =\n".formatted(cid, matcherIdx, sanitize(valName))
            + "                        __sdf_%1$s_%2$d_%3$s.format(__javaDate_%1$s_%2$d_%3$s.getTime());\n".formatted(cid, matcherIdx, sanitize(valName))
            + "                    __sdf_%1$s_%2$d_%3$s.setTimeZone(java.util.TimeZone.getTimeZone(\"utc\"));\n".formatted(cid, matcherIdx, sanitize(valName))
            + "                    %1$s.add(__sdf_%2$s_%3$d_%4$s.parse(__ts_%2$s_%3$d_%4$s)%5$s);\n"
                .formatted(listVar, cid, matcherIdx, sanitize(valName), temporalMethod)
            + "                } else {\n"
            + "                    %s.add(null);\n".formatted(listVar)
            + "                }\n";
    }

    private String buildTimestampConversion(String cid, int matcherIdx, String valName, String datePattern) {
        // The variable names match those declared by buildRowLoop and are scoped by its
        // per-matcher braces.
        String valVar = "__rawVal_%s_%d_%s".formatted(cid, matcherIdx, sanitize(valName));
        String listVar = "__vals_%s_%d".formatted(cid, matcherIdx);
        String millisVar = "__epochMillis_%s_%d_%s".formatted(cid, matcherIdx, sanitize(valName));
        String sdfVar = "__sdf_%s_%d_%s".formatted(cid, matcherIdx, sanitize(valName));
        // An empty pattern defaults to "yyyy-MM-dd HH:mm:ss". It is used only for String values,
        // which are parsed in the JVM default zone. A Long is taken as epoch millis already, any
        // other type throws with its class name, and null adds null so later positions stay
        // aligned.
        String rawPattern = datePattern.isEmpty() ? "\"yyyy-MM-dd HH:mm:ss\"" : datePattern;
        // Convert each supported value type to epoch millis as a java.lang.Long.
        return "                if (%1$s != null) {\n".formatted(valVar)
            + "                    Long %1$s;\n".formatted(millisVar)
            + "                    if (%1$s instanceof Long) {\n".formatted(valVar)
            + "                        %1$s = (Long) %2$s;\n".formatted(millisVar, valVar)
            + "                    } else if (%1$s instanceof java.sql.Timestamp) {\n".formatted(valVar)
            + "                        %1$s = ((java.sql.Timestamp) %2$s).getTime();\n".formatted(millisVar, valVar)
            + "                    } else if (%1$s instanceof java.time.Instant) {\n".formatted(valVar)
            + "                        %1$s = ((java.time.Instant) %2$s).toEpochMilli();\n".formatted(millisVar, valVar)
            + "                    } else if (%1$s instanceof java.util.Date) {\n".formatted(valVar)
            + "                        %1$s = ((java.util.Date) %2$s).getTime();\n".formatted(millisVar, valVar)
            + "                    } else if (%1$s instanceof String) {\n".formatted(valVar)
            + "                        java.text.SimpleDateFormat %1$s = new java.text.SimpleDateFormat(%2$s);\n".formatted(sdfVar, rawPattern)
            + "                        %1$s = %2$s.parse((String) %3$s).getTime();\n".formatted(millisVar, sdfVar, valVar)
            + "                    } else {\n"
            + "                        throw new RuntimeException(\n"
            + "                            \"Unsupported TIMESTAMP value type: \" + %1$s.getClass().getName());\n".formatted(valVar)
            + "                    }\n"
            + "                    %1$s.add(%2$s);\n".formatted(listVar, millisVar)
            + "                } else {\n"
            + "                    %s.add(null);\n".formatted(listVar)
            + "                }\n";
    }

    private String buildCleanup(String cid, DqRuleData dqRuleData) {
        StringBuilder sb = new StringBuilder();
        sb.append("            // partition cleanup\n");
        // Each registered snapshot is deleted when its use count is zero or below, and otherwise
        // closed. Null entries, left by an init that failed before assignment, are skipped.
        sb.append("            for (java.util.Map.Entry<String, org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot>"
                + " __e : __dictSnapMap_%s.entrySet()) {\n".formatted(cid));
        sb.append("                if (__e.getValue() != null) {\n");
        // Deleting rather than closing removes the snapshot's folder. A snapshot with remaining
        // uses is only closed.
        sb.append("                    if (__e.getValue().getUseCount() <= 0) { __e.getValue().delete(); }\n");
        sb.append("                    else { __e.getValue().close(); }\n");
        sb.append("                }\n");
        sb.append("            }\n");
        // Closing the shared dictionary comes before deleting the index folder, which holds the
        // extracted semantic folders.
        sb.append("            if (__catReg_%s != null) {\n".formatted(cid));
        sb.append("                __catReg_%s.getSharedDictionary().close();\n".formatted(cid));
        sb.append("                java.io.File __idxFolder_%s = new java.io.File(__dictProps_%s.getIndexFolder());\n".formatted(cid, cid));
        sb.append("                if (__idxFolder_%s.exists()) {\n".formatted(cid));
        // IOException during deletion is swallowed, so a partition that already produced its rows
        // is not failed by leftover files.
        sb.append("                    try { org.apache.commons.io.FileUtils.deleteDirectory(__idxFolder_%s); }\n".formatted(cid));
        sb.append("                    catch (java.io.IOException __ce) { /* best effort */ }\n");
        sb.append("                }\n");
        sb.append("            }\n");
        // The semantic JarFile is shared across matchers, so it is closed only here, after all
        // snapshots are released.
        sb.append("            if (__semanticJar_%s != null) {\n".formatted(cid));
        sb.append("                try { __semanticJar_%s.close(); } catch (java.io.IOException __je) { /* best effort */ }\n".formatted(cid));
        sb.append("            }\n");
        return sb.toString();
    }

    // ── 3. Flow output: rows that passed all rules (INVALID_STATUS IS NULL) ──

    private String buildFlowOutput(String cid, String outputDsName) {
        // Rows where all rules passed → INVALID_STATUS is null → keep and drop the column
        return "org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %2$s =\n".formatted(cid, outputDsName)
                + "    dqWithStatus_%1$s\n".formatted(cid)
                + "        .filter(org.apache.spark.sql.functions.col(\"INVALID_STATUS\").isNull())\n"
                + "        .drop(\"INVALID_STATUS\");\n";
    }

    // ── 4. Reject output: rows that failed at least one rule (INVALID_STATUS IS NOT NULL) ──

    private String buildRejectOutput(String cid) {
        // Only the first reject connection is used. Its dataset is named ds_ plus the connection
        // name, and it keeps the INVALID_STATUS column with the JSON payload, unlike the main
        // output.
        IConnection rejectConn = getRejectConnections().get(0);
        String rejectDsName = "ds_" + rejectConn.getName();
        // Rows where at least one rule failed → INVALID_STATUS contains a JSON error payload
        return "org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %2$s =\n".formatted(cid, rejectDsName)
                + "    dqWithStatus_%1$s\n".formatted(cid)
                + "        .filter(org.apache.spark.sql.functions.col(\"INVALID_STATUS\").isNotNull());\n";
    }

    // ── Utility ───────────────────────────────────────────────────────────────

    private static String safeGet(EMap<String, Object> map, String key) {
        // A missing key or null value becomes "". That empty text is then embedded as-is in the
        // generated code.
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    /** Replace characters that are invalid in Java identifiers with underscores. */
    private static String sanitize(String name) {
        // Every character outside ASCII letters, digits and underscore becomes an underscore, so
        // "first name" becomes first_name and accented letters are replaced too.
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
