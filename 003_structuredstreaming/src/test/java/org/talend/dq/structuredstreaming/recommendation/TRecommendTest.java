/*
 * Checks that ImmutableTRecommend.Dataframe loads a saved Spark ML pipeline from a path, applies
 * it to an input dataset and exposes its prediction under the configured output column name. Each
 * test builds a two-row user/item dataset, fits and saves a one-stage pipeline whose SQL
 * transformer derives the prediction from user, then calls getResult. One local Spark session is
 * shared by all tests, started before the first and stopped after the last. Blank, null and
 * nonexistent model paths are also covered.
 */
package org.talend.dq.structuredstreaming.recommendation;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.spark.ml.Pipeline;
import org.apache.spark.ml.PipelineModel;
import org.apache.spark.ml.PipelineStage;
import org.apache.spark.ml.feature.SQLTransformer;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TRecommendTest {

    /**
     * Static so the single session built in setUp serves every test method.
     */
    private static SparkSession spark;

    /**
     * JUnit injects a fresh directory for each test, so every test can save under the same model
     * name without clashing with an earlier save.
     */
    @TempDir
    Path tempDir;

    @BeforeAll
    static void setUp() {
        // One local worker thread and one shuffle partition keep these tiny jobs cheap.
        spark = SparkSession.builder().appName("TRecommendTest").master("local[1]")
                .config("spark.sql.shuffle.partitions", "1").getOrCreate();
    }

    @AfterAll
    static void tearDown() {
        spark.stop();
    }

    private Dataset<Row> createUserItemDataset() {
        StructType schema = new StructType()
                .add("user", DataTypes.IntegerType)
                .add("item", DataTypes.IntegerType);
        // Two rows, (1, 10) and (2, 20), so result counts are compared against 2.
        return spark.createDataFrame(
                Arrays.asList(RowFactory.create(1, 10), RowFactory.create(2, 20)),
                schema);
    }

    private String saveSimpleModel(Dataset<Row> trainingData) throws IOException {
        // __THIS__ stands for the input dataset, so user 1 gets prediction 1.0 and user 2 gets
        // 2.0.
        SQLTransformer transformer = new SQLTransformer()
                .setStatement("SELECT *, CAST(user AS DOUBLE) AS prediction FROM __THIS__");
        Pipeline pipeline = new Pipeline().setStages(new PipelineStage[] { transformer });
        // The only stage is a transformer, so fitting learns nothing and just wraps it in a
        // PipelineModel.
        PipelineModel model = pipeline.fit(trainingData);
        String modelPath = tempDir.resolve("test_model").toString();
        model.save(modelPath);

        return modelPath;
    }

    @Test
    void getResultShouldApplyModelAndAddPredictionColumn() throws Exception {
        Dataset<Row> input = createUserItemDataset();
        String modelPath = saveSimpleModel(input);

        // The output name matches the model's own column, so no rename is involved.
        Dataset<Row> result = ImmutableTRecommend.Dataframe.of(input, modelPath, "prediction").getResult();

        Assertions.assertTrue(Arrays.asList(result.columns()).contains("prediction"),
                "Result should contain prediction column");
        Assertions.assertEquals(input.count(), result.count());
    }

    @Test
    void getResultShouldRenameOutputColumnWhenDifferentFromPrediction() throws Exception {
        Dataset<Row> input = createUserItemDataset();
        String modelPath = saveSimpleModel(input);

        // "score" differs from the model's column, so the prediction must appear under the new
        // name.
        Dataset<Row> result = ImmutableTRecommend.Dataframe.of(input, modelPath, "score").getResult();

        Assertions.assertTrue(Arrays.asList(result.columns()).contains("score"),
                "Result should contain the configured output column 'score'");
        Assertions.assertFalse(Arrays.asList(result.columns()).contains("prediction"),
                "Raw 'prediction' column should be renamed to 'score'");
    }

    @Test
    void getResultShouldPreserveInputColumns() throws Exception {
        Dataset<Row> input = createUserItemDataset();
        String modelPath = saveSimpleModel(input);

        Dataset<Row> result = ImmutableTRecommend.Dataframe.of(input, modelPath, "score").getResult();

        Assertions.assertTrue(Arrays.asList(result.columns()).contains("user"),
                "Input column 'user' should be preserved in result");
        Assertions.assertTrue(Arrays.asList(result.columns()).contains("item"),
                "Input column 'item' should be preserved in result");
    }

    @Test
    void getResultShouldThrowWhenModelPathIsBlank() {
        Dataset<Row> input = createUserItemDataset();
        // A blank path is accepted by of() and rejected only when getResult runs.
        Assertions.assertThrows(IllegalArgumentException.class,
                () -> ImmutableTRecommend.Dataframe.of(input, "", "score").getResult());
    }

    @Test
    void getResultShouldThrowWhenModelPathIsNull() {
        Dataset<Row> input = createUserItemDataset();
        // A null path fails already inside of(), before getResult is ever reached.
        Assertions.assertThrows(NullPointerException.class,
                () -> ImmutableTRecommend.Dataframe.of(input, null, "score"));
    }

    @Test
    void getResultShouldThrowWhenModelPathIsInvalid() {
        Dataset<Row> input = createUserItemDataset();
        // Any exception type passes, since only the failure to load from a missing directory is
        // checked.
        Assertions.assertThrows(Exception.class,
                () -> ImmutableTRecommend.Dataframe.of(input, "/nonexistent/model/path", "score").getResult());
    }
}
