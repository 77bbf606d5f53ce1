/*
 * Turns a JSON job description into a running Spark job. node() builds the component's node from
 * the JSON, and generate() finds the component's code generator by class name across several
 * packages and asks it for a code block. compile() wraps that block in a uniquely named class and
 * compiles it, along with any routine classes it creates, into a temporary directory. run() then
 * loads the class through the shared loader and invokes its static run method, which returns each
 * output dataset by connection name. The directory, the loader and the job counter are static and
 * shared by every call, and session() installs the loader before the Spark session is built.
 */
package dqtoolkit.designer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.talend.core.model.general.ModuleNeeded;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IComponent;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.IExternalNode;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess;
import org.talend.designer.common.BigDataCodeGeneratorArgument;
import org.talend.designer.components.DesignerComponent;
import org.talend.designer.tdqrule.dqrulemodel.DqRuleData;
import org.talend.designer.tdqrule.dqrulemodel.DqRuleMatcher;
import org.talend.designer.tdqrule.dqrulemodel.RuleRecord;
import org.talend.dq.designer.spark.ComponentParameterUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in designer host. It reads a job file (one component, its parameters as the designer stores
 * them, the input schema and the outgoing connections; for tDataQualityRules also its rule matchers and
 * the job's needed modules), builds the node, calls the component's code generator, compiles the block
 * inside a job class and runs it on local Spark. The generated classes are removed when the JVM ends.
 *
 * <p>Usage: {@code DesignerHost <job.json> <input.csv>}; prints every output dataset.</p>
 */
public final class DesignerHost {

    /**
     * The generator class is looked up in these subpackages in this order, and the first one that
     * exists is used.
     */
    private static final String[] GENERATOR_PACKAGES = { "encrypt", "masking", "standardization",
            "recommendation", "dqrule" };
    /**
     * Finds "new routines.X()" in a generated block and captures the qualified routine class name
     * as group 1.
     */
    private static final Pattern ROUTINE = Pattern.compile("new (routines\\.\\w+)\\(\\)");
    /**
     * Gives each compiled job class a new name, Job1, Job2 and so on, so classes compiled earlier
     * into the same directory and loader never clash.
     */
    private static final AtomicInteger JOBS = new AtomicInteger();
    private static final Path CLASSES;
    /** Loads the generated classes; it is the context loader of the session, so executors see them too. */
    private static final URLClassLoader LOADER;

    static {
        try {
            // If the temporary directory cannot be made, the class cannot initialise and the
            // failure surfaces as ExceptionInInitializerError at first use.
            CLASSES = Files.createTempDirectory("designer-jobs");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(CLASSES.toFile())));
            // The parent is this class's own loader, so generated code resolves the same libraries
            // the host has on its class path.
            LOADER = new URLClassLoader(new URL[] { CLASSES.toUri().toURL() }, DesignerHost.class.getClassLoader());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private DesignerHost() {
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the job JSON file and args[1] the CSV input.
        JsonNode job = new ObjectMapper().readTree(new File(args[0]));
        SparkSession ss = session();
        try {
            for (Map.Entry<String, Dataset<Row>> output : run(ss, job, args[1]).entrySet()) {
                System.out.println(output.getKey() + ":");
                // Prints up to 1000 rows per output without truncating long cells.
                output.getValue().show(1000, false);
            }
        } finally {
            ss.stop();
        }
    }

    /** A local session whose executors load classes through the generated-class loader. */
    public static SparkSession session() {
        // Only the calling thread's context loader changes, and it changes before the session is
        // built.
        Thread.currentThread().setContextClassLoader(LOADER);
        return SparkSession.builder().appName("designer").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").config("spark.ui.enabled", "false").getOrCreate();
    }

    /** Runs the job over a CSV file with a header line, read with the job's input schema. */
    public static Map<String, Dataset<Row>> run(SparkSession ss, JsonNode job, String csvPath) throws Exception {
        // The job's schema is applied instead of inferring one, and with header on the first CSV
        // line is skipped as column names.
        return run(ss, job, ss.read().option("header", "true").schema(sparkSchema(job)).csv(csvPath));
    }

    /** Generates, compiles and runs the job; returns each output dataset by connection name. */
    @SuppressWarnings("unchecked")
    public static Map<String, Dataset<Row>> run(SparkSession ss, JsonNode job, Dataset<Row> input) throws Exception {
        // compile returns the new class name, and the shared loader reads the class from the
        // directory javac just wrote to. Its static run method is then invoked with a null target.
        Method run = LOADER.loadClass(compile(job))
                .getMethod("run", SparkSession.class, JavaSparkContext.class, Dataset.class);
        // The JavaSparkContext wraps the session's existing SparkContext. The cast is unchecked
        // because invoke returns Object, and exceptions from the generated code arrive wrapped in
        // InvocationTargetException.
        return (Map<String, Dataset<Row>>) run.invoke(null, ss, JavaSparkContext.fromSparkContext(ss.sparkContext()), input);
    }

    /** The block of code that the component's generator returns for the job's node. */
    public static String generate(JsonNode job) throws ReflectiveOperationException {
        // The generator class is the component name with its first letter replaced by T; for
        // example tVerifyEmail gives TVerifyEmail.
        String generator = "T" + job.get("component").asText().substring(1);
        BigDataCodeGeneratorArgument argument = new BigDataCodeGeneratorArgument(node(job));
        for (String pkg : GENERATOR_PACKAGES) {
            try {
                // Class.forName here uses this class's own loader, not LOADER, since generators
                // live on the host's class path.
                Class<?> type = Class.forName("org.talend.dq.designer.spark." + pkg + "." + generator);
                return ((DesignerComponent) type.getConstructor(BigDataCodeGeneratorArgument.class)
                        .newInstance(argument)).getBlockCode();
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        // Reached only when no package holds a class of that name; a missing constructor or a
        // failing generator propagates as a reflection error instead.
        throw new IllegalArgumentException("No code generator for " + job.get("component").asText());
    }

    /**
     * Wraps the block in a job class whose run method declares what generated code expects in scope
     * (ss, ctx and the input dataset), compiles it with the routines it creates, and returns its name.
     */
    private static String compile(JsonNode job) throws Exception {
        String block = generate(job);
        String name = "Job" + JOBS.incrementAndGet();
        // The input parameter is ds_ plus the input connection name, which is the variable the
        // generated block reads. The block must likewise leave a ds_ variable for each outgoing
        // connection, and these go into the map in the job file's connection order.
        StringBuilder source = new StringBuilder("public final class ").append(name).append(" {\n")
                .append("public static java.util.Map<String, org.apache.spark.sql.Dataset<org.apache.spark.sql.Row>> run(\n")
                .append("        org.apache.spark.sql.SparkSession ss, org.apache.spark.api.java.JavaSparkContext ctx,\n")
                .append("        org.apache.spark.sql.Dataset<org.apache.spark.sql.Row> ds_").append(input(job))
                .append(") throws Exception {\n").append(block)
                .append("java.util.Map<String, org.apache.spark.sql.Dataset<org.apache.spark.sql.Row>> outputs = new java.util.LinkedHashMap<>();\n");
        for (JsonNode connection : job.path("connections")) {
            String output = connection.get("name").asText();
            // Connection names are pasted into the source as they are, so each must form a valid
            // identifier after ds_ and contain no quote.
            source.append("outputs.put(\"").append(output).append("\", ds_").append(output).append(");\n");
        }
        // LinkedHashMap keeps the job class first; a routine that the block creates twice is put
        // twice under the same key and compiled once.
        Map<String, String> sources = new LinkedHashMap<>();
        sources.put(name, source.append("return outputs;\n}\n}\n").toString());
        // A grammar routine of the job: the designer generates one per tStandardizeRow node.
        Matcher routine = ROUTINE.matcher(block);
        while (routine.find()) {
            String className = routine.group(1);
            // Each routine found becomes an empty GrammarEngine subclass in package routines,
            // named by the part after "routines.".
            sources.put(className, "package routines;\n/** Grammar engine routine of the job (stand-in host). */\n"
                    + "public class " + className.substring("routines.".length())
                    + " extends org.talend.dataquality.parser.util.GrammarEngine {\n}\n");
        }
        javac(sources);
        return name;
    }

    private static void javac(Map<String, String> sources) {
        // This needs a full JDK; on a runtime without the compiler, getSystemJavaCompiler returns
        // null.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        List<JavaFileObject> units = new ArrayList<>();
        // Each source is served from memory under a URI whose path mirrors the class name; for
        // example routines.X becomes /routines/X.java.
        sources.forEach((className, text) -> units.add(new SimpleJavaFileObject(
                URI.create("string:///" + className.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return text;
            }
        }));
        // Classes go to the shared directory that LOADER reads, and the host's own class path is
        // reused so generated code sees the same libraries; annotation processing is off.
        List<String> options = List.of("-d", CLASSES.toString(), "-classpath", System.getProperty("java.class.path"),
                "-proc:none", "-nowarn");
        // On failure every collected diagnostic is joined, one per line, into the exception
        // message.
        if (!compiler.getTask(null, null, diagnostics, options, null, units).call()) {
            throw new IllegalStateException("Generated code does not compile:\n" + diagnostics.getDiagnostics().stream()
                    .map(Object::toString).collect(Collectors.joining("\n")));
        }
    }

    private static String input(JsonNode job) {
        // A job file without an input entry reads from a connection named row1.
        return job.path("input").asText("row1");
    }

    private static INode node(JsonNode job) {
        String component = job.get("component").asText();
        Map<String, Object> parameters = new HashMap<>();
        // Each parameter key is renamed through variableName before it is stored, so
        // getParameterValue finds values only under the renamed keys.
        job.path("parameters").fields().forEachRemaining(
                e -> parameters.put(ComponentParameterUtils.variableName(e.getKey()), value(e.getValue())));
        List<IConnection> outgoing = new ArrayList<>();
        for (JsonNode connection : job.path("connections")) {
            // An outgoing connection without a connector is a MAIN connection.
            outgoing.add(new Connection(connection.get("name").asText(), connection.path("connector").asText("MAIN")));
        }
        List<IMetadataColumn> columns = new ArrayList<>();
        for (JsonNode column : job.path("schema")) {
            // A column without a type is a String column.
            columns.add(new Column(column.get("label").asText(), column.path("type").asText("id_String")));
        }
        // The table, context manager, component and external node are lambdas, so each of these
        // interfaces has one abstract method; the table simply returns the column list built
        // above.
        IMetadataTable table = () -> columns;
        Set<ModuleNeeded> modules = new HashSet<>();
        for (JsonNode module : job.path("modules")) {
            modules.add(new ModuleNeeded(module.get("name").asText(), module.get("location").asText()));
        }
        // Every call returns a fresh empty context.
        IContextManager contexts = () -> new IContext() {
        };
        IProcess process = new Process(job.path("job").asText("job"), contexts, modules);
        IComponent type = () -> component;
        // Rule data is rebuilt from the JSON each time the external node is asked for it; with no
        // rules entry the data holds no matchers.
        IExternalNode rules = () -> ruleData(job.path("rules"));
        // The unique name defaults to the component name plus "_1", and the single incoming
        // connection is the MAIN connection named like the job class's input parameter.
        return new Node(job.path("uniqueName").asText(component + "_1"), parameters,
                List.of(new Connection(input(job), "MAIN")), outgoing, List.of(table), process, type, rules);
    }

    /**
     * The rule matchers of a tDataQualityRules node: each holds RuleID, MatcherID and the optional
     * SemanticTypeVersion, and its records, one per rule variable.
     */
    private static DqRuleData ruleData(JsonNode matchers) {
        DqRuleData data = new DqRuleData();
        for (JsonNode matcher : matchers) {
            DqRuleMatcher ruleMatcher = new DqRuleMatcher();
            matcher.fields().forEachRemaining(e -> {
                // Every key except records becomes a text parameter of the matcher; for example
                // {"RuleID": 7, "records": [...]} gives RuleID mapped to "7".
                if (!"records".equals(e.getKey())) {
                    ruleMatcher.getRuleParameterMap().put(e.getKey(), e.getValue().asText());
                }
            });
            for (JsonNode record : matcher.path("records")) {
                RuleRecord ruleRecord = new RuleRecord();
                // Each field of a record goes into its rule key map as text, so a rule variable is
                // mapped to the column it reads.
                record.fields().forEachRemaining(e -> ruleRecord.getRulekey().put(e.getKey(), e.getValue().asText()));
                ruleMatcher.getRuleRecords().add(ruleRecord);
            }
            data.getDqRuleMatchers().add(ruleMatcher);
        }
        return data;
    }

    /** Check boxes stay booleans, tables become lists of string maps, anything else is its text. */
    private static Object value(JsonNode value) {
        // A JSON boolean stays a Boolean, and any other non-array value, numbers included, becomes
        // its text. Each element of an array becomes a map of its cells as strings, with JSON null
        // kept as Java null.
        if (value.isBoolean()) {
            return value.booleanValue();
        }
        if (!value.isArray()) {
            return value.asText();
        }
        List<HashMap<String, String>> rows = new ArrayList<>();
        for (JsonNode row : value) {
            HashMap<String, String> cells = new HashMap<>();
            row.fields().forEachRemaining(c -> cells.put(c.getKey(), c.getValue().isNull() ? null : c.getValue().asText()));
            rows.add(cells);
        }
        return rows;
    }

    static StructType sparkSchema(JsonNode job) {
        StructType schema = new StructType();
        for (JsonNode column : job.path("schema")) {
            // Every column is nullable, and a missing or unknown type falls through sparkType to
            // StringType.
            schema = schema.add(column.get("label").asText(), sparkType(column.path("type").asText()), true);
        }
        return schema;
    }

    private static DataType sparkType(String talendType) {
        return switch (talendType) {
            case "id_Integer" -> DataTypes.IntegerType;
            case "id_Long" -> DataTypes.LongType;
            case "id_Float" -> DataTypes.FloatType;
            case "id_Double" -> DataTypes.DoubleType;
            case "id_Boolean" -> DataTypes.BooleanType;
            case "id_Date" -> DataTypes.DateType;
            default -> DataTypes.StringType;
        };
    }

    /**
     * The record components carry the getter names, so their accessors implement the INode getters
     * directly, and only getParameterValue needs a body.
     */
    private record Node(String getUniqueName, Map<String, Object> parameters, List<IConnection> getIncomingConnections,
            List<IConnection> getOutgoingConnections, List<IMetadataTable> getMetadataList, IProcess getProcess,
            IComponent getComponent, IExternalNode getExternalNode) implements INode {

        @Override
        public Object getParameterValue(String key) {
            return parameters.get(key);
        }
    }

    private record Process(String getName, IContextManager getContextManager, Set<ModuleNeeded> modules)
            implements IProcess {

        @Override
        public Set<ModuleNeeded> getNeededModules(int options) {
            // The same module set is returned whatever options are passed.
            return modules;
        }
    }

    private record Connection(String getName, String getConnectorName) implements IConnection {

        @Override
        public String getUniqueName() {
            // The unique name is the same name that getName returns.
            return getName;
        }
    }

    /**
     * Both IMetadataColumn getters are the record's own accessors.
     */
    private record Column(String getLabel, String getTalendType) implements IMetadataColumn {
    }
}
