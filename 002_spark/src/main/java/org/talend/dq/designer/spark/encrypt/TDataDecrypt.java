/*
 * Turns one tDataDecrypt component's settings into the Java source text of a single Spark
 * statement that decrypts the chosen columns of the input Dataset. getBlockCode pulls each setting
 * through a small private reader, which names one parameter together with a default, and splices
 * the results into a text block in a fixed argument order. The secret type picks the branch. In
 * key mode the method name and the encrypted secret key are used. In file mode a file-shipping
 * preamble is prepended, and the PASSWORD_M1 value takes the place of the key. Nothing is stored
 * beyond the generator argument given at construction.
 */
package org.talend.dq.designer.spark.encrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.dq.designer.spark.ComponentParameterUtils;

/**
 * Generates Spark code for the tDataDecrypt component.
 *
 * <p>This block decrypts previously encrypted column values</p>
 *
 * <p>Generated code pattern:</p>
 * <pre>
 * // tDataDecrypt_{cid}
 * org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> {output} =
 *     org.talend.dq.structuredstreaming.encrypt.ImmutableTDataDecrypt.Dataframe.of(
 *         {input},
 *         java.util.Arrays.asList("col1", "col2"),
 *         "AES",
 *         routines.system.PasswordEncryptUtil.decryptPassword({encryptedKey}),
 *         false
 *     )
 *     .withAlgoVersion(2)
 *     .withDieOnError(true)
 *     .getResult();
 * </pre>
 *
 */
public class TDataDecrypt implements DesignerComponent.WithOneInput, DesignerComponent.WithOneOutput {

    private final BigDataCodeGeneratorArgument argument;

    public TDataDecrypt(BigDataCodeGeneratorArgument argument) {
        this.argument = argument;
    }

    @Override
    public BigDataCodeGeneratorArgument codeGeneratorArgument() {
        return this.argument;
    }

    /**
     * Only the exact value CRYPTO_FILE selects file mode; any other value, including the
     * CRYPTO_KEY default, selects key mode.
     */
    private boolean useCryptoFile() {
        return "CRYPTO_FILE".equals(
                parameter(ComponentParameterUtils.variableName("SECRET_TYPE"), "CRYPTO_KEY"));
    }

    private String cryptoMethod() {
        return parameter(ComponentParameterUtils.variableName("CRYPTO_METHOD"), "AES");
    }

    private String encryptedSecretKey() {
        return DesignerComponent.BigDataComponent.encryptedParameter(getInode(),
                ComponentParameterUtils.variableName("SECRET_KEY"), "\"\"");
    }

    private String encryptedPassword() {
        return DesignerComponent.BigDataComponent.encryptedParameter(getInode(),
                ComponentParameterUtils.variableName("PASSWORD_M1"), "\"\"");
    }

    private String cryptoFilePath() {
        return parameter(ComponentParameterUtils.variableName("CRYPTO_FILE_PATH"), "\"\"");
    }

    /**
     * An unparsable value falls back to 2, and so does null, because Integer.parseInt(null) also
     * throws NumberFormatException. For example, "3" yields 3 and "v3" yields 2, so
     * withAlgoVersion always receives an int.
     */
    private int algoVersion() {
        String v = parameter(ComponentParameterUtils.variableName("ALGO_VERSION"), "2");
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    private boolean dieOnError() {
        return booleanParameter(ComponentParameterUtils.variableName("DIE_ON_ERROR"), true);
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> getTableConfig() {
        return parameter(ComponentParameterUtils.variableName("TABLE_CONFIG"),
                new ArrayList<HashMap<String, String>>());
    }

    /**
     * Keeps, in table order, each row whose COLUMNS_DECRYPT flag equals "true" ignoring case and
     * whose SCHEMA_COLUMN is non-empty. Duplicate names are kept, and the empty default list
     * produces no columns.
     */
    private List<String> buildColumnsToDecrypt() {
        List<String> columns = new ArrayList<>();
        for (HashMap<String, String> row : getTableConfig()) {
            if ("true".equalsIgnoreCase(row.get("COLUMNS_DECRYPT"))) {
                String col = row.get("SCHEMA_COLUMN");
                if (col != null && !col.isEmpty()) {
                    columns.add(col);
                }
            }
        }
        return columns;
    }

    /**
     * Renders the names as a Java list expression, so [name, email] becomes
     * java.util.Arrays.asList("name", "email"). An empty list becomes Collections.emptyList(), so
     * the generated call still receives a List.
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
        List<String> columns = buildColumnsToDecrypt();
        boolean useFile = useCryptoFile();

        String addFileSetup;
        String algorithmExpr;
        String secretKeyExpr;

        // The preamble registers the file with Spark through addFile, and SparkFiles.get then
        // resolves the local copy by its bare file name. That local path variable, not a method
        // name, fills the algorithm slot. The generated text refers to ctx, so it only compiles
        // where such a variable is in scope, and the path expression is emitted twice, so it is
        // evaluated twice at runtime.
        if (useFile) {
            String filePath = cryptoFilePath();
            addFileSetup = "ctx.sc().addFile(new java.io.File(%s).toURI().toString());\n"
                    .formatted(filePath)
                    + "String tDataDecrypt_%s_cryptoFile = org.apache.spark.SparkFiles.get(\n"
                    .formatted(cid)
                    + "    new java.io.File(%s).getName());\n".formatted(filePath);
            algorithmExpr = "tDataDecrypt_" + cid + "_cryptoFile";
            secretKeyExpr = "routines.system.PasswordEncryptUtil.decryptPassword("
                    + encryptedPassword() + ")";
        } else {
            addFileSetup = "";
            // The method parameter holds a bare name, as the AES default shows, so quotes are
            // added here; the file path parameter is inserted as an expression instead.
            algorithmExpr = "\"" + cryptoMethod() + "\"";
            secretKeyExpr = "routines.system.PasswordEncryptUtil.decryptPassword("
                    + encryptedSecretKey() + ")";
        }

        // addFileSetup sits directly before the Dataset declaration, so in file mode its
        // statements come first and in key mode nothing is added. The last of() argument repeats
        // useFile, matching the kind of value that was placed in the algorithm slot.
        return """
                // tDataDecrypt_%s
                %sorg.apache.spark.sql.Dataset<org.apache.spark.sql.Row> %s =
                    org.talend.dq.structuredstreaming.encrypt.ImmutableTDataDecrypt.Dataframe.of(
                        %s,
                        %s,
                        %s,
                        %s,
                        %s
                    )
                    .withAlgoVersion(%s)
                    .withDieOnError(%s)
                    .getResult();
                """.formatted(
                cid,
                addFileSetup,
                outputDs,
                inputDs,
                columnListCode(columns),
                algorithmExpr,
                secretKeyExpr,
                useFile,
                algoVersion(),
                dieOnError());
    }
}
