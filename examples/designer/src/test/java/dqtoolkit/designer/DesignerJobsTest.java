package dqtoolkit.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * check the output. A job whose 003 component is not yet in the build is skipped.
 */
class DesignerJobsTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern COMPONENT = Pattern.compile("org\\.talend\\.dq\\.structuredstreaming\\.\\w+\\.Immutable\\w+");
    private static SparkSession ss;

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
        Dataset<Row> training = ss.sql("SELECT 1 AS user");
        String model = dir.resolve("model").toString();
        new Pipeline().setStages(new PipelineStage[] { new SQLTransformer()
                .setStatement("SELECT *, CAST(user AS DOUBLE) * 2 AS prediction FROM __THIS__") })
                .fit(training).save(model);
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
        String job = "{\"TABLE_CONFIG\": [{\"SCHEMA_COLUMN\": \"name\", \"COLUMNS_TRANS\": \"true\"}]}";
        assertEquals("Creme Brulee", first(run("tTransliterate", job, "name\nCrème Brûlée\n"), "out").getAs("name"));
    }

    /** The sample rules job, with its rules jar built from the sample rules.json. */
    @Test
    void dataQualityRules() throws Exception {
        Path jar = dir.resolve("rules-1.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("rules.json"));
            Files.copy(Path.of("sample/rules/rules.json"), out);
        }
        ObjectNode job = (ObjectNode) MAPPER.readTree(new File("sample/rules-job.json"));
        ((ObjectNode) job.get("modules").get(0)).put("location", jar.toString());
        Map<String, Dataset<Row>> out = DesignerHost.run(ss, job, "sample/rules-input.csv");
        assertEquals("Ann", first(out, "valid").getAs("name"));
        assertEquals(1, out.get("valid").count());
        List<Row> invalid = out.get("invalid").collectAsList();
        assertEquals(List.of("Bob", "Cid", "Dee"), invalid.stream().map(r -> r.<String>getAs("name")).toList());
        assertTrue(invalid.get(0).<String>getAs("INVALID_STATUS").contains("\"ruleName\":\"Adult\",\"inputColumn\":[\"age\"],\"status\":\"INVALID\""));
        assertTrue(invalid.get(2).<String>getAs("INVALID_STATUS").contains("\"status\":\"NOT_EXECUTABLE\""));
    }

    @Test
    void dataQualityRulesWithoutRulesPassesInputThrough() throws Exception {
        assertEquals("Ann", first(run("tDataQualityRules", "{\"TDS_VERSION_VALUE\": \"1\"}", "name\nAnn\n"), "out").getAs("name"));
    }

    /** Runs a one-component job over string columns read from the CSV text (header first). */
    private static Map<String, Dataset<Row>> run(String component, String parameters, String csv,
            String... connectors) throws Exception {
        Path file = Files.writeString(Files.createTempFile(dir, "input", ".csv"), csv);
        JsonNode job = job(component, parameters, csv.substring(0, csv.indexOf('\n')).split(","), connectors);
        return DesignerHost.run(ss, job, file.toString());
    }

    /** Runs a one-component job over a dataset, such as the output of another job. */
    private static Map<String, Dataset<Row>> run(String component, String parameters, Dataset<Row> input,
            String... connectors) throws Exception {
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
        connections.addObject().put("name", "out");
        for (String connector : connectors) {
            connections.addObject().put("name", connector.toLowerCase()).put("connector", connector);
        }
        Matcher used = COMPONENT.matcher(DesignerHost.generate(job));
        while (used.find()) {
            assumeTrue(present(used.group()), used.group() + " is not in the build yet");
        }
        return job;
    }

    private static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Row first(Map<String, Dataset<Row>> outputs, String name) {
        List<Row> rows = outputs.get(name).collectAsList();
        return rows.get(0);
    }
}
