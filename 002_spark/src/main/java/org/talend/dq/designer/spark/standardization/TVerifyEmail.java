/*
 * Generates the Java source for a Spark step that verifies an email column of one input dataset
 * and assigns the outcome to one output dataset. Each private getter reads one component parameter
 * and supplies its own default. getBlockCode feeds those values into a chain of builder calls,
 * using listCode to turn the TLD and domain tables into Java list literals and intParam to read
 * the integer settings. The extra name-column builder calls are emitted only when USE_COLUMN is
 * set.
 */
package org.talend.dq.designer.spark.standardization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

public class TVerifyEmail implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TVerifyEmail(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return argument;
    }

    /**
     * This value is placed inside quotes in the generated code, so it holds a bare column name,
     * not a Java literal.
     */
    private String emailColumn() {
        return parameter(ComponentParameterUtils.variableName("EMAIL_COLUMN"), "email");
    }

    private boolean useRegularExpression() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_REGULAR_EXPRESSION"), false);
    }

    /**
     * Unlike emailColumn, this value is emitted verbatim as a Java expression, so its default is
     * the two-character literal "" that compiles to an empty string. localRegexPart,
     * localShortPart and separator follow the same rule.
     */
    private String completeRegex() {
        return parameter(ComponentParameterUtils.variableName("COMPLETE_REGEX"), "\"\"");
    }

    private boolean useShort() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_SHORT"), false);
    }

    private boolean useColumn() {
        return booleanParameter(ComponentParameterUtils.variableName("USE_COLUMN"), false);
    }

    private boolean caseSensitive() {
        return booleanParameter(ComponentParameterUtils.variableName("CASE_SENSITIVE"), false);
    }

    private String localRegexPart() {
        return parameter(ComponentParameterUtils.variableName("LOCAL_REGEX_PART"), "\"\"");
    }

    private String localShortPart() {
        return parameter(ComponentParameterUtils.variableName("LOCAL_SHORT_PART"), "\"w[-_.]w\"");
    }

    private boolean checkTLDs() {
        return booleanParameter(ComponentParameterUtils.variableName("CHECK_TLDS"), true);
    }

    private boolean blocklistDomains() {
        return booleanParameter(ComponentParameterUtils.variableName("CHECK_BLACK_DOMAINS"), true);
    }

    private String columnFirstName() {
        return parameter(ComponentParameterUtils.variableName("COLUMN_FIRSTNAME"), "");
    }

    private String columnLastName() {
        return parameter(ComponentParameterUtils.variableName("COLUMN_LASTNAME"), "");
    }

    private String separator() {
        return parameter(ComponentParameterUtils.variableName("COLUMN_SEPARATOR"), "\"-\"");
    }

    /**
     * This value is emitted inside quotes, so the default L produces the string "L" in the
     * generated call.
     */
    private String useCharCase() {
        return parameter(ComponentParameterUtils.variableName("COLUMN_CASE_TYPE"), "L");
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getAdditionalTLDsTable() {
        return parameter(ComponentParameterUtils.variableName("ADDITIONAL_TLDS"), new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getDomainsListTable() {
        return parameter(ComponentParameterUtils.variableName("DOMAINS_LIST"), new ArrayList<>());
    }

    /**
     * Reads a numeric parameter stored as text, and wraps the default in quotes so that it parses
     * the same way. For example, "20" loses its quotes and parses to 20. A non-numeric value such
     * as abc returns defaultValue instead of stopping generation.
     */
    private int intParam(String name, int defaultValue) {
        String raw = parameter(ComponentParameterUtils.variableName(name), "\"" + defaultValue + "\"");
        // Strip surrounding quotes from the raw value
        String stripped = raw.trim();
        // The length check stops a lone quote character from counting as both ends, which would
        // make substring(1, 0) throw.
        if (stripped.startsWith("\"") && stripped.endsWith("\"") && stripped.length() > 1) {
            stripped = stripped.substring(1, stripped.length() - 1);
        }
        try {
            return Integer.parseInt(stripped);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Collects the non-empty columnKey value of each table row, strips one pair of outer quotes,
     * optionally upper-cases it, and renders the results as a Java list expression. For example,
     * TLD rows "io" and "dev" with toUpperCase give java.util.Arrays.asList("IO", "DEV"). Rows
     * that are empty or hold only a pair of quotes are skipped.
     */
    private String listCode(List<HashMap<String, String>> tableRows, String columnKey, boolean toUpperCase) {
        List<String> values = new ArrayList<>();
        for (HashMap<String, String> row : tableRows) {
            String val = row.get(columnKey);
            if (val != null && !val.isEmpty()) {
                // Strip outer quotes
                String stripped = val.trim();
                if (stripped.startsWith("\"") && stripped.endsWith("\"") && stripped.length() > 1) {
                    stripped = stripped.substring(1, stripped.length() - 1);
                }
                if (!stripped.isEmpty()) {
                    values.add(toUpperCase ? stripped.toUpperCase() : stripped);
                }
            }
        }
        // When no values remain, the generated code receives Collections.emptyList() rather than
        // an empty Arrays.asList().
        if (values.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("\"").append(values.get(i)).append("\"");
        }
        return sb.append(")").toString();
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();

        // Read once so that the flag passed to withUseColumn always matches whether the
        // name-column builder calls are emitted.
        boolean colMode = useColumn();
        // The character counts default to 1 and 20 for both names. The separator is inserted
        // unquoted because its parameter already holds a Java literal, while the column names and
        // case type are wrapped in quotes.
        String columnModePart = colMode ? """
                .withColumnFirstName("%s")
                .withColumnLastName("%s")
                .withNFirstOfFirst(%d)
                .withNLastOfFirst(%d)
                .withNFirstOfLast(%d)
                .withNLastOfLast(%d)
                .withSeparator(%s)
                .withUseCharCase("%s")""".formatted(
                columnFirstName(),
                columnLastName(),
                intParam("COLUMN_NFIRSTCHAR_FIRSTNAME", 1),
                intParam("COLUMN_NLASTCHAR_FIRSTNAME", 20),
                intParam("COLUMN_NFIRSTCHAR_LASTNAME", 1),
                intParam("COLUMN_NLASTCHAR_LASTNAME", 20),
                separator(),
                useCharCase()) : "";

        // columnModePart is appended straight after withDomainsList, so when column mode is off
        // the chain goes directly to getResult. TLD entries are upper-cased, while domain names
        // keep their case.
        return """
                // tVerifyEmail_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.standardization.ImmutableTVerifyEmail.Dataframe.of(
                        %s,
                        "%s"
                    )
                    .withUseRegularExpression(%s)
                    .withCompleteRegex(%s)
                    .withUseShort(%s)
                    .withUseColumn(%s)
                    .withCaseSensitive(%s)
                    .withLocalRegexPart(%s)
                    .withLocalShortPart(%s)
                    .withCheckTLDs(%s)
                    .withAdditionalTLDs(%s)
                    .withBlocklistDomains(%s)
                    .withDomainsList(%s)%s
                    .getResult();
                """.formatted(
                cid, outputDs, inputDs, emailColumn(),
                useRegularExpression(),
                completeRegex(),
                useShort(),
                colMode,
                caseSensitive(),
                localRegexPart(),
                localShortPart(),
                checkTLDs(),
                listCode(getAdditionalTLDsTable(), "TLD_NAME", true),
                blocklistDomains(),
                listCode(getDomainsListTable(), "DOMAIN_NAME", false),
                columnModePart);
    }
}
