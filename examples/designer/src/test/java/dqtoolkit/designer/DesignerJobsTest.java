/*
 * Runs each code generator end to end through DesignerHost. Each test writes its CSV text to a
 * temporary file and builds a minimal job JSON, with the component, its parameters, an all-string
 * schema, the main output "out" and one lower-cased output per extra connector. It then asserts on
 * the named outputs. One Spark session is opened through DesignerHost.session before all tests and
 * stopped after them. Paired tests pass the output dataset of one job straight to the inverse job,
 * whose schema then comes from that dataset's columns.
 */
package dqtoolkit.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.spark.ml.Pipeline;
import org.apache.spark.ml.PipelineStage;
import org.apache.spark.ml.feature.SQLTransformer;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One job per code generator through the designer host: generate, compile, run on a tiny dataset and
 * check the output.
 */
class DesignerJobsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static SparkSession ss;

    /**
     * Static, so one directory lives for the whole class; it holds the inputs, the saved model and
     * the synonym index that colorIndex reuses.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        ss = DesignerHost.session();
    }

    @AfterAll
    static void stop() {
        ss.stop();
    }

    @Test
    void recommend() throws Exception {
        // The single-stage pipeline turns user into a prediction of twice its value, and the
        // fitted model is saved to disk for tRecommend to load, so input 3 gives a score of 6.0.
        Dataset<Row> training = ss.sql("SELECT 1 AS user");
        String model = dir.resolve("model").toString();
        new Pipeline().setStages(new PipelineStage[] { new SQLTransformer()
                .setStatement("SELECT *, CAST(user AS DOUBLE) * 2 AS prediction FROM __THIS__") })
                .fit(training).save(model);
        // MODEL_PATH is a Java string expression, so the path is wrapped in escaped quotes that
        // end up in the generated code.
        Map<String, Dataset<Row>> out = run("tRecommend", "{\"MODEL_PATH\": \"\\\"" + model + "\\\"\"}", "user\n3\n");
        assertEquals(6.0, (Double) first(out, "out").getAs("score"));
    }

    @Test
    void standardizePhoneNumber() throws Exception {
        Row row = first(run("tStandardizePhoneNumber", "{}", "phone,country\n650-253-0000,US\n"), "out");
        assertEquals("+16502530000", row.getAs("StandardizedPhoneNumber"));
    }

    @Test
    void transliterate() throws Exception {
        // TABLE_CONFIG is a table parameter: an array of rows that the host turns into string
        // maps, so "true" stays text here.
        String job = "{\"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"name\", \"COLUMNS_TRANS\": \"true\"}]}";
        assertEquals("Creme Brulee", first(run("tTransliterate", job, "name\nCrème Brûlée\n"), "out").getAs("name"));
    }

    @Test
    void encryptThenDecrypt() throws Exception {
        // The key is a quoted Java expression like the other string parameters, and both jobs must
        // get the same one for decryption to restore the value.
        String key = "\"SECRET_KEY\": \"\\\"tXokRCkLD43e48cGGxuC5rfX9RBT0wU/c+qZnc62u8Z=\\\"\"";
        Dataset<Row> encrypted = run("tDataEncrypt", "{" + key
                + ", \"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"name\", \"COLUMNS_ENCRYPT\": \"true\"}]}", "name\nAnn\n").get("out");
        assertNotEquals("Ann", encrypted.first().getAs("name"));
        // The encrypted dataset is passed in directly, so the decryption job's schema is taken
        // from its columns.
        Map<String, Dataset<Row>> out = run("tDataDecrypt", "{" + key
                + ", \"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"name\", \"COLUMNS_DECRYPT\": \"true\"}]}", encrypted);
        assertEquals("Ann", first(out, "out").getAs("name"));
    }

    /** The unmasking job reads the TWEAK column that the masking job wrote; an empty alphabet cell means the default. */
    @Test
    void maskThenUnmaskWithTweak() throws Exception {
        // USE_TWEAK is a JSON boolean and stays a Boolean in the host, while the MODIF_TABLE cells
        // are strings.
        String job = "{\"PASSWORD\": \"\\\"pw\\\"\", \"USE_TWEAK\": true, \"MODIF_TABLE\": [{\"INPUT_COLUMN\": \"code\", "
                + "\"FUNCTION\": \"REPLACE_ALL\", \"METHOD\": \"SHA2_HMAC_PRF\", \"ALPHABET\": \"\", \"KEEP_FORMAT\": \"true\"}]}";
        // The RAW connector adds a second output named raw next to out.
        Map<String, Dataset<Row>> masked = run("tDataMasking", job, "code\nAB-12\nAB-12\n", "RAW");
        List<Row> rows = masked.get("out").collectAsList();
        // The two identical inputs must come out masked differently.
        assertNotEquals(rows.get(0).<String>getAs("code"), rows.get(1).getAs("code"));
        assertEquals('-', rows.get(0).<String>getAs("code").charAt(2), "the format is kept");
        assertEquals(0, masked.get("raw").count(), "no row may fail masking");
        // Unmasking the masked rows restores both originals in their original order.
        assertEquals(List.of("AB-12", "AB-12"), run("tDataUnmasking", job, masked.get("out")).get("out")
                .collectAsList().stream().map(r -> r.<String>getAs("code")).toList());
    }

    /** The file of an ENUMERATION_FROM_FILE field is named by a Java expression, here a folder and a file name. */
    @Test
    void patternMaskThenUnmask() throws Exception {
        Files.writeString(dir.resolve("countries.txt"), "FR\nDE\nUS\n");
        // %1$s takes each job's column key, COLUMN_TO_MASK or COLUMN_TO_UNMASK, so both jobs share
        // one rule table; PATH joins the temporary folder, a slash and the file name as a Java
        // expression.
        String rule = "\"PASSWORD\": \"\\\"pw\\\"\", \"METHOD\": \"BASIC\", \"RULE_TABLE\": [{\"%1$s\": \"code\", "
                + "\"FIELD_TYPE\": \"INTERVAL\", \"INTERVAL\": \"0,99999\"}, {\"%1$s\": \"country\", "
                + "\"FIELD_TYPE\": \"ENUMERATION_FROM_FILE\", \"PATH\": \"\\\"" + dir + "/\\\" + \\\"countries.txt\\\"\"}]";
        Map<String, Dataset<Row>> masked = run("tPatternMasking", "{" + rule.formatted("COLUMN_TO_MASK") + "}",
                "code,country\n01234,DE\n42,FR\n", "RAW");
        assertNotEquals("01234", first(masked, "out").getAs("code"));
        // A number not written at the interval's full width is outside the field.
        assertEquals("42", first(masked, "raw").getAs("code"));
        // Only the out rows are unmasked, so both the five-digit code and the country come back.
        Row unmasked = first(run("tPatternUnmasking", "{" + rule.formatted("COLUMN_TO_UNMASK") + "}", masked.get("out")), "out");
        assertEquals(List.of("01234", "DE"), List.of(unmasked.getAs("code"), unmasked.getAs("country")));
    }

    @Test
    void japaneseTokenize() throws Exception {
        String job = "{\"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"text\", \"COLUMNS_TOKENIZED\": \"true\"}]}";
        // The expected tokens are joined by single spaces.
        assertEquals("東京 都 に 住ん で い ます", first(run("tJapaneseTokenize", job, "text\n東京都に住んでいます\n"), "out").getAs("text"));
    }

    @Test
    void japaneseNumberNormalize() throws Exception {
        String job = "{\"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"text\", \"COLUMNS_NORMALIZED\": \"true\"}]}";
        assertEquals("300", first(run("tJapaneseNumberNormalize", job, "text\n三百\n"), "out").getAs("text"));
    }

    @Test
    void japaneseTransliterate() throws Exception {
        String job = "{\"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"text\", \"COLUMNS_TRANSLITERATED\": \"true\", "
                + "\"TRANSLITERATED\": \"KATAKANA_READING\"}]}";
        assertEquals("トウキョウ", first(run("tJapaneseTransliterate", job, "text\n東京\n"), "out").getAs("text"));
    }

    @Test
    void verifyEmail() throws Exception {
        // The expected levels are VALID for the first address and INVALID for the second.
        List<Row> rows = run("tVerifyEmail", "{}", "email\nann@example.com\nann@example\n").get("out").collectAsList();
        assertEquals(List.of("VALID", "INVALID"), rows.stream().map(r -> r.<String>getAs("VerificationLevel")).toList());
    }

    @Test
    void synonymSearch() throws Exception {
        // The index is searched for the value of color, and the word found is written to
        // std_color.
        String job = "{\"SEARCH_INDEXS\": [{\"PRE_COLUMN\": \"color\", \"COLUMN\": \"std_color\", \"INDEX_PATH\": \"\\\""
                + colorIndex() + "\\\"\", \"SEARCH_MODE\": \"MATCH_EXACT\"}]}";
        // The REJECT connector adds a reject output; purple is in neither index document, so it
        // lands there with the message asserted below.
        Map<String, Dataset<Row>> out = run("tSynonymSearch", job, "color\ncrimson\npurple\n", "REJECT");
        Row found = first(out, "out");
        assertEquals("Red", found.getAs("std_color"));
        assertTrue(found.<Float>getAs("SCORE") > 0);
        assertEquals(1, found.<Integer>getAs("NB_MATCHED_FIELDS"));
        assertEquals("purple", first(out, "reject").getAs("color"));
        assertEquals("No results found", first(out, "reject").getAs("error_message"));
    }

    /** The job's grammar routine, made by the host, tags the words its INDEX rule finds. */
    @Test
    void standardizeRow() throws Exception {
        // The search mode is left as %s so one template serves both runs below.
        String job = "{\"COLUMN_TO_PARSE\": \"color\", \"STANDARDIZED\": true, \"SEARCH_UNDEFINED_FIELDS\": true, "
                + "\"RULE_TABLE\": [{\"RULE_NAME\": \"\\\"Color\\\"\", \"RULE_TYPE\": \"INDEX\", \"RULE_VALUE\": \"\\\""
                + colorIndex() + "\\\"\", \"SEARCH_MODE\": \"%s\"}]}";
        // With MATCH_ANY each word is looked up on its own: navy maps to Blue, scarlet to Red, and
        // the ampersand is undefined and XML-escaped in the output.
        Map<String, Dataset<Row>> out = run("tStandardizeRow", job.formatted("MATCH_ANY"), "color\nnavy & scarlet\npurple\n",
                "REJECT");
        assertEquals("<record><Color>Blue</Color><UNDEFINED>&amp;</UNDEFINED><Color>Red</Color></record>",
                first(out, "out").getAs("STANDARDIZED_FIELD"));
        assertEquals("<record><Color>navy</Color><UNDEFINED>&amp;</UNDEFINED><Color>scarlet</Color></record>",
                first(out, "out").getAs("NORMALIZED_FIELD"));
        assertEquals("purple", first(out, "reject").getAs("color"));
        // A name of several words is looked up as a whole.
        assertEquals("<record><UNDEFINED>warm</UNDEFINED><Color>Red</Color></record>", first(run("tStandardizeRow",
                job.formatted("MATCH_EXACT"), "color\nwarm fire engine red\n"), "out").getAs("STANDARDIZED_FIELD"));
    }

    /** The sample rules job, with the rules jar that the build packs from the sample rules.json. */
    @Test
    void dataQualityRules() throws Exception {
        // The job file is read from the module directory, which is the tests' working directory.
        ObjectNode job = (ObjectNode) MAPPER.readTree(new File("sample/rules-job.json"));
        // The job file names the jar from the root, where the README command runs.
        ObjectNode module = (ObjectNode) job.get("modules").get(0);
        // The stored location is relative to the repository root, so two levels up are prefixed to
        // reach it from here.
        module.put("location", Path.of("../..", module.get("location").asText()).toString());
        // A rule may read one column for two of its variables.
        ((ArrayNode) job.get("rules").get(1).get("records")).add(job.get("rules").get(1).get("records").get(0).deepCopy());
        // This run uses the job file's own schema, not the all-string schema that job() builds.
        Map<String, Dataset<Row>> out = DesignerHost.run(ss, job, "sample/rules-input.csv");
        assertEquals("Ann", first(out, "valid").getAs("name"));
        assertEquals(1, out.get("valid").count());
        List<Row> invalid = out.get("invalid").collectAsList();
        assertEquals(List.of("Bob", "Cid", "Dee"), invalid.stream().map(r -> r.<String>getAs("name")).toList());
        // Only fragments of the INVALID_STATUS JSON text are checked: the first invalid row failed
        // the Adult rule on age, and the third has a rule that could not run.
        assertTrue(invalid.get(0).<String>getAs("INVALID_STATUS").contains("\"ruleName\":\"Adult\",\"inputColumn\":[\"age\"],\"status\":\"INVALID\""));
        assertTrue(invalid.get(2).<String>getAs("INVALID_STATUS").contains("\"status\":\"NOT_EXECUTABLE\""));
    }

    @Test
    void dataQualityRulesWithoutRulesPassesInputThrough() throws Exception {
        // With no rules every row goes to out, and reject is empty yet still has the input columns
        // plus INVALID_STATUS.
        Map<String, Dataset<Row>> out = run("tDataQualityRules", "{\"TDS_VERSION_VALUE\": \"1\"}", "name\nAnn\n", "REJECT");
        assertEquals("Ann", first(out, "out").getAs("name"));
        assertEquals(0, out.get("reject").count());
        assertEquals(List.of("name", "INVALID_STATUS"), List.of(out.get("reject").columns()));
    }

    /** Runs a one-component job over string columns read from the CSV text (header first). */
    private static Map<String, Dataset<Row>> run(String component, String parameters, String csv,
            String... connectors) throws Exception {
        // Each call writes a fresh temporary file in dir, so runs never overwrite each other's
        // input.
        Path file = Files.writeString(Files.createTempFile(dir, "input", ".csv"), csv);
        // Column names come from the header line split on commas; the CSV text must contain a
        // newline, or indexOf returns -1 and substring throws.
        JsonNode job = job(component, parameters, csv.substring(0, csv.indexOf('\n')).split(","), connectors);
        return DesignerHost.run(ss, job, file.toString());
    }

    /** Runs a one-component job over a dataset, such as the output of another job. */
    private static Map<String, Dataset<Row>> run(String component, String parameters, Dataset<Row> input,
            String... connectors) throws Exception {
        // The dataset's column names become the job schema, each with the host's default string
        // type.
        return DesignerHost.run(ss, job(component, parameters, input.columns(), connectors), input);
    }

    /**
     * The job file: the component with its parameters, a string schema, the main output "out" and one
     * output per extra connector, named after it in lower case.
     */
    private static JsonNode job(String component, String parameters, String[] columns, String... connectors)
            throws Exception {
        ObjectNode job = MAPPER.createObjectNode().put("job", "test").put("component", component);
        job.set("parameters", MAPPER.readTree(parameters));
        ArrayNode schema = job.putArray("schema");
        for (String column : columns) {
            schema.addObject().put("label", column);
        }
        ArrayNode connections = job.putArray("connections");
        // out is added first and without a connector, so the host gives it MAIN.
        connections.addObject().put("name", "out");
        for (String connector : connectors) {
            // Each extra output is named after its connector in lower case; for example REJECT
            // gives reject.
            connections.addObject().put("name", connector.toLowerCase()).put("connector", connector);
        }
        return job;
    }

    /** A synonym index of two colors (word and synonyms), made once. */
    private static synchronized String colorIndex() throws Exception {
        Path index = dir.resolve("colors");
        // The index is built only once per class run, and synchronized keeps two callers from
        // writing it at the same time.
        if (!Files.exists(index)) {
            try (IndexWriter writer = new IndexWriter(FSDirectory.open(index), new IndexWriterConfig(new StandardAnalyzer()))) {
                for (List<String> names : List.of(List.of("Red", "crimson", "scarlet", "fire engine red"),
                        List.of("Blue", "navy"))) {
                    Document doc = new Document();
                    // word is stored untokenised and returned as the standard value, while each
                    // name, the word itself included, goes into a tokenised syn field, so Red also
                    // finds its own document.
                    doc.add(new StringField("word", names.get(0), Field.Store.YES));
                    names.forEach(name -> doc.add(new TextField("syn", name, Field.Store.YES)));
                    writer.addDocument(doc);
                }
            }
        }
        return index.toString();
    }

    private static Row first(Map<String, Dataset<Row>> outputs, String name) {
        // Returns the first row of the named output; an unknown name gives null from the map and
        // fails here.
        return outputs.get(name).first();
    }
}
