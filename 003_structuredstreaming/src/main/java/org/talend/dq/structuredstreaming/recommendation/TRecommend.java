package org.talend.dq.structuredstreaming.recommendation;

import java.io.Serializable;

import org.apache.spark.ml.PipelineModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.immutables.value.Value;

/**
 * This class is the entry point for calling a
 * MLlib model to generate scores
 */
@Value.Enclosing
public interface TRecommend {

    /**
     * The generated immutable subclass caches getResult, so the model is loaded and applied at
     * most once per instance.
     */
    @Value.Immutable
    abstract class Dataframe implements Serializable {

        /**
         * Input dataset to be scored by the model
         */
        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        /**
         * Path to the MLlib model directory
         */
        @Value.Parameter
        public abstract String modelPath();

        /**
         * Name to give to the resulting column
         */
        @Value.Parameter
        public abstract String outputColumn();

        /**
         * @return input dataset transformed by the loaded MLlib pipeline model
         */
        @Value.Lazy
        public Dataset<Row> getResult() {
            // Empty or whitespace-only paths are rejected before any load is attempted.
            if (modelPath().isBlank()) {
                throw new IllegalArgumentException("modelPath must not be blank");
            }
            PipelineModel model = PipelineModel.load(modelPath());

            Dataset<Row> transformedDF = model.transform(inputDataset());
            // Renaming is skipped when the requested name is already "prediction"; if that column
            // is absent, Spark leaves the dataset unchanged.
            if (!outputColumn().equals("prediction")) {
                transformedDF = transformedDF.withColumnRenamed("prediction", outputColumn());
            }
            return transformedDF;
        }

    }
}
