/*
 * Builds the Java source text of one Spark statement that encrypts the selected columns of the
 * input Dataset from the tDataEncrypt component's parameters. getBlockCode reads each setting
 * through a private reader with a default, chooses key or file mode from the secret type, and
 * fills a text block. Unlike the decrypt generator, file mode emits no file-shipping statements:
 * the path expression itself goes in the last of() argument, and withUseCryptoFile records which
 * mode was chosen.
 */
package org.talend.dq.designer.spark.encrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Generates Spark code for the tDataEncrypt component.
 *
 * <p>This block encrypts the selected columns, using either a crypto method and key or a crypto file.</p>
 *
 * <p>Generated code pattern:</p>
 * <pre>
 * // tDataEncrypt_{cid}
 * org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> {output} =
 *     org.talend.dq.structuredstreaming.encrypt.ImmutableTDataEncrypt.Dataframe.of(
 *         {input},
 *         java.util.Arrays.asList("col1", "col2"),
 *         routines.system.PasswordEncryptUtil.decryptPassword({encryptedKey}),
 *         "AES"
 *     )
 *     .withUseCryptoFile(false)
 *     .withAlgoVersion(2)
 *     .getResult();
 * </pre>
 */
public class TDataEncrypt implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TDataEncrypt(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    private String secretType() {
        return parameter(ComponentParameterUtils.variableName("SECRET_TYPE"), "CRYPTO_KEY");
    }

    private boolean useCryptoFile() {
        return "CRYPTO_FILE".equals(secretType());
    }

    private String cryptoMethod() {
        return parameter(ComponentParameterUtils.variableName("CRYPTO_METHOD"), "AES");
    }

    private String encryptedSecretKey() {
        return DesignerComponent.BigDataComponent.encryptedParameter(getInode(),
                ComponentParameterUtils.variableName("SECRET_KEY"), "\"\"");
    }

    private String encryptedPasswordM1() {
        return DesignerComponent.BigDataComponent.encryptedParameter(getInode(),
                ComponentParameterUtils.variableName("PASSWORD_M1"), "\"\"");
    }

    private String cryptoFilePath() {
        return parameter(ComponentParameterUtils.variableName("CRYPTO_FILE_PATH"), "\"\"");
    }

    /**
     * The raw parameter text is spliced verbatim into withAlgoVersion, so whatever it holds must
     * already be a valid Java expression; it is not parsed here, unlike in the decrypt generator.
     */
    private String algoVersion() {
        return parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"),
                new ArrayList<HashMap<String, String>>());
    }

    /**
     * Keeps, in table order, each row whose COLUMNS_ENCRYPT flag equals "true" ignoring case and
     * whose SCHEMA_COLUMN is non-empty. Duplicates stay, and a missing table yields no columns.
     */
    private List<String> buildColumnsToEncrypt() {
        List<String> columns = new ArrayList<>();
        for (HashMap<String, String> row : getTableConfig()) {
            if ("true".equalsIgnoreCase(row.get("COLUMNS_ENCRYPT"))) {
                String col = row.get("SCHEMA_COLUMN");
                if (col != null && !col.isEmpty()) {
                    columns.add(col);
                }
            }
        }
        return columns;
    }

    /**
     * For example, [id] gives java.util.Arrays.asList("id"), and an empty list gives
     * Collections.emptyList(), so the of() call always receives a List expression.
     */
    private String columnListCode(List<String> columns) {
        if (columns.isEmpty()) {
            return "java.util.Collections.emptyList()";
        }
        StringBuilder sb = new StringBuilder("java.util.Arrays.asList(");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append("\"").append(columns.get(i)).append("\"");
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public String getBlockCode() {
        String inputDs = inputDataset();
        String outputDs = outputDatasetName();
        String cid = componentId();
        List<String> columns = buildColumnsToEncrypt();
        boolean fileMode = useCryptoFile();
        // Both choices follow the same flag. File mode pairs PASSWORD_M1 with the CRYPTO_FILE_PATH
        // expression inserted as is. Key mode pairs SECRET_KEY with the method name wrapped in
        // quotes, so AES becomes "AES".
        String encryptedPassword = fileMode ? encryptedPasswordM1() : encryptedSecretKey();
        String algorithmOrFilePath = fileMode ? cryptoFilePath() : "\"" + cryptoMethod() + "\"";

        // The argument order is input, columns, decrypted secret, then algorithm or path, which
        // puts the key before the algorithm, the reverse of the decrypt call. fileMode and
        // algoVersion fill the two builder calls.
        return """
                // tDataEncrypt_%s
                org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.encrypt.ImmutableTDataEncrypt.Dataframe.of(
                        %s,
                        %s,
                        routines.system.PasswordEncryptUtil.decryptPassword(%s),
                        %s
                    )
                    .withUseCryptoFile(%s)
                    .withAlgoVersion(%s)
                    .getResult();
                """.formatted(cid, outputDs, inputDs, columnListCode(columns),
                encryptedPassword, algorithmOrFilePath, fileMode, algoVersion());
    }
}
