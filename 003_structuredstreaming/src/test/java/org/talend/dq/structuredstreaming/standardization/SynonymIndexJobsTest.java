package org.talend.dq.structuredstreaming.standardization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.spark.SparkFiles;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.dataquality.parser.match.Matcher;
import org.talend.dataquality.parser.util.GrammarEngine;

/**
 * TSynonymSearch and TStandardizeRow searching a real synonym index, built here with plain Lucene
 * as SynonymIndexSearcher documents it and shipped to the executors with addFile.
 */
class SynonymIndexJobsTest {

    private static SparkSession spark;

    @TempDir
    static Path dir;

    private static Path index;

    @BeforeAll
    static void setUp() throws Exception {
        spark = SparkSession.builder().appName("SynonymIndexJobsTest").master("local[1]").getOrCreate();
        index = dir.resolve("colors");
        try (IndexWriter writer = new IndexWriter(FSDirectory.open(index), new IndexWriterConfig(new StandardAnalyzer()))) {
            for (List<String> names : List.of(List.of("Red", "crimson", "scarlet"), List.of("Blue", "navy"))) {
                Document doc = new Document();
                doc.add(new StringField("word", names.get(0), Field.Store.YES));
                names.forEach(name -> doc.add(new TextField("syn", name, Field.Store.YES)));
                writer.addDocument(doc);
            }
        }
        spark.sparkContext().addFile(index.toString(), true);
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    private Dataset<Row> colors(String... values) {
        StructType schema = new StructType().add("color", DataTypes.StringType);
        return spark.createDataFrame(Arrays.stream(values).map(v -> RowFactory.create(v)).toList(), schema);
    }

    @Test
    void synonymSearchShouldFindTheWordOfASynonymAndRejectAnUnknownWord() {
        ImmutableTSynonymSearch.Dataframe search = ImmutableTSynonymSearch.Dataframe.of(colors("Crimson", "purple"),
                List.of(ImmutableTSynonymSearch.SearchIndexConfig.of("color", "std_color", index.toString(), "MATCH_EXACT")));

        List<Row> found = search.getResult().collectAsList();
        assertEquals(1, found.size());
        assertEquals("Red", found.get(0).getAs("std_color"));
        assertTrue(found.get(0).<Float>getAs("SCORE") > 0);
        assertEquals(1, found.get(0).<Integer>getAs("NB_MATCHED_FIELDS"));

        List<Row> rejected = search.getRejectedDataset().collectAsList();
        assertEquals(1, rejected.size());
        assertEquals("purple", rejected.get(0).getAs("color"));
        assertEquals("No results found", rejected.get(0).getAs("error_message"));
    }

    @Test
    void standardizeRowShouldTagTheWordsAnIndexRuleFindsAndRejectAValueItCannotParse() {
        String name = index.getFileName().toString();
        TStandardizeRow.EngineFactory factory = (TStandardizeRow.EngineFactory & Serializable) () -> {
            GrammarEngine engine = new GrammarEngine();
            engine.getMatcher().setSearchUndefinedFields(true);
            engine.addMatchRule("Color", Matcher.MatchType.INDEX, SparkFiles.get(name), "MATCH_ANY");
            engine.preprocess();
            return engine;
        };
        ImmutableTStandardizeRow.Dataframe standardize = ImmutableTStandardizeRow.Dataframe
                .of(colors("navy & scarlet", "purple"), "color", factory).withBStandardized(true);

        Row parsed = standardize.getResult().first();
        assertEquals("<record><Color>navy</Color><UNDEFINED>&amp;</UNDEFINED><Color>scarlet</Color></record>",
                parsed.getAs("NORMALIZED_FIELD"));
        assertEquals("<record><Color>Blue</Color><UNDEFINED>&amp;</UNDEFINED><Color>Red</Color></record>",
                parsed.getAs("STANDARDIZED_FIELD"));

        List<Row> rejected = standardize.getRejectedRows().collectAsList();
        assertEquals(1, rejected.size());
        assertEquals("purple", rejected.get(0).getAs("color"));
    }
}
