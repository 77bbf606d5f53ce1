/*
 * Runs synonym-index lookups over a Spark Dataset and splits the outcome into matched rows and
 * rejected rows. Each SearchIndexConfig ties one input column to an index file, a search mode and
 * tuning values. Dataframe packs the distinct input columns of each row into a struct and passes
 * it to a registered UDF. The UDF (performSearch) opens one SynonymIndexSearcher per distinct
 * input column, searches, closes the searchers and returns an array of entry structs. That array
 * is exploded into one row per entry and its fields become top-level columns; getResult keeps
 * entries whose error_message is null and drops that column, while getRejectedDataset keeps only
 * entries carrying a message.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.spark.SparkFiles;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.ArrayType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.immutables.value.Value;
import org.talend.dataquality.standardization.index.SynonymIndexSearcher;
import org.talend.dataquality.standardization.record.OutputRecord;
import org.talend.dataquality.standardization.record.SynonymRecordSearcher;

import scala.collection.mutable.WrappedArray;

@Value.Enclosing
public interface TSynonymSearch {

    /**
     * One index lookup: the value read from inputColumn is searched in the index named by
     * indexPath, and the match goes to outputColumn. Only the first config for a given inputColumn
     * is used to build a searcher; a later config with the same inputColumn contributes only its
     * outputColumn, which then receives the first searcher's value.
     */
    @Value.Immutable
    abstract class SearchIndexConfig implements Serializable {

        @Value.Parameter
        public abstract String inputColumn();

        @Value.Parameter
        public abstract String outputColumn();

        /**
         * Only the last path segment is used, and it must name a file distributed to the Spark
         * job, because it is resolved with SparkFiles.get when each row is searched.
         */
        @Value.Parameter
        public abstract String indexPath();

        /**
         * Must be the exact, case-sensitive name of a SynonymIndexSearcher.SynonymSearchMode
         * constant, since it is parsed with valueOf.
         */
        @Value.Parameter
        public abstract String searchMode();

        /**
         * This default and the three below are passed unchanged to the searcher's matching
         * threshold, max edits, slop and top-doc limit setters.
         */
        @Value.Default
        public double scoreThreshold() {
            return 0.0;
        }

        @Value.Default
        public int maxEdits() {
            return 1;
        }

        @Value.Default
        public int slop() {
            return 1;
        }

        @Value.Default
        public int numTops() {
            return 5;
        }

    }

    @Value.Immutable
    abstract class Dataframe implements Serializable {

        private static final StructType RESULT_ENTRY_SCHEMA = DataTypes.createStructType(new StructField[] {
                DataTypes.createStructField("GID", DataTypes.StringType, true),
                DataTypes.createStructField("GRP_SIZE", DataTypes.IntegerType, true),
                DataTypes.createStructField("SCORE", DataTypes.FloatType, true),
                DataTypes.createStructField("SCORES", DataTypes.StringType, true),
                DataTypes.createStructField("NB_MATCHED_FIELDS", DataTypes.IntegerType, true),
                DataTypes.createStructField("error_message", DataTypes.StringType, true) });

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<SearchIndexConfig> searchIndexConfigs();

        /**
         * Passed as the first argument of SynonymRecordSearcher.search for every input row.
         */
        @Value.Default
        public int resultLimit() {
            return 1;
        }

        @Value.Lazy
        public Dataset<Row> getResult() {
            final List<SearchIndexConfig> configs = searchIndexConfigs();
            final int limit = resultLimit();

            // Collect all unique output column names preserving order
            List<String> outputColumns = new ArrayList<>();
            for (SearchIndexConfig config : configs) {
                if (!outputColumns.contains(config.outputColumn())) {
                    outputColumns.add(config.outputColumn());
                }
            }

            // Build the result element schema:
            // output columns + GID + GRP_SIZE + SCORE + SCORES + NB_MATCHED_FIELDS + error_message
            List<StructField> entryFields = new ArrayList<>();
            // Field order here must match the Object[] layout built in performSearch and
            // buildErrorRow: output columns first, then the six fixed fields at offsets 0 to 5
            // after them. A mismatch would put values under the wrong names or types.
            for (String outCol : outputColumns) {
                entryFields.add(DataTypes.createStructField(outCol, DataTypes.StringType, true));
            }
            entryFields.add(DataTypes.createStructField("GID", DataTypes.StringType, true));
            entryFields.add(DataTypes.createStructField("GRP_SIZE", DataTypes.IntegerType, true));
            entryFields.add(DataTypes.createStructField("SCORE", DataTypes.FloatType, true));
            entryFields.add(DataTypes.createStructField("SCORES", DataTypes.StringType, true));
            entryFields.add(DataTypes.createStructField("NB_MATCHED_FIELDS", DataTypes.IntegerType, true));
            entryFields.add(DataTypes.createStructField("error_message", DataTypes.StringType, true));
            StructType entryType = DataTypes.createStructType(entryFields);
            ArrayType arrayType = DataTypes.createArrayType(entryType);

            // Collect the unique input column names preserving order
            List<String> uniqueInputColumns = new ArrayList<>();
            // This order fixes both the struct passed to the UDF and the searcher slots in
            // performSearch, which reads struct fields by position. For example, configs on name,
            // city, name give [name, city], so inputs[0] is the name value and searcher 0 searches
            // it.
            for (SearchIndexConfig config : configs) {
                if (!uniqueInputColumns.contains(config.inputColumn())) {
                    uniqueInputColumns.add(config.inputColumn());
                }
            }

            // The nanosecond suffix keeps each registration distinct in the session's function
            // registry, so another instance does not replace this UDF under the same name.
            final String udfName = "synonym_search_udf_" + System.nanoTime();

            // performSearch is static, so the lambda captures only the lists and the limit, not
            // this instance or its Dataset.
            UDF1<Row, WrappedArray<Row>> searchUdf = inputStruct -> {
                return performSearch(inputStruct, configs, uniqueInputColumns, outputColumns, limit);
            };

            // Build a struct with only the unique input columns for passing to the UDF
            StructType inputStructType = new StructType();
            for (String col : uniqueInputColumns) {
                inputStructType = inputStructType.add(col, DataTypes.StringType, true);
            }

            // The declared array type tells Spark how to convert the returned Rows; callUDF below
            // then looks the function up by this name.
            inputDataset().sparkSession().udf().register(udfName, searchUdf, arrayType);

            // Call UDF with a struct built only from the unique input columns
            Column structCol = functions.struct(
                    uniqueInputColumns.stream().map(functions::col).toArray(Column[]::new));

            Dataset<Row> withResults = inputDataset()
                    .withColumn("__synonym_results__",
                            functions.callUDF(udfName, new Column[] { structCol }));

            // Explode the array of results into one row per result entry
            Dataset<Row> exploded = withResults
                    .withColumn("__synonym_entry__",
                            functions.explode(functions.col("__synonym_results__")))
                    .drop("__synonym_results__");

            // Flatten the exploded struct into individual columns
            Dataset<Row> result = exploded;
            // withColumn replaces an existing column of the same name, so an output column named
            // like an input column overwrites the input values.
            for (String outCol : outputColumns) {
                result = result.withColumn(outCol,
                        functions.col("__synonym_entry__." + outCol));
            }
            result = result
                    .withColumn("GID", functions.col("__synonym_entry__.GID"))
                    .withColumn("GRP_SIZE", functions.col("__synonym_entry__.GRP_SIZE"))
                    .withColumn("SCORE", functions.col("__synonym_entry__.SCORE"))
                    .withColumn("SCORES", functions.col("__synonym_entry__.SCORES"))
                    .withColumn("NB_MATCHED_FIELDS", functions.col("__synonym_entry__.NB_MATCHED_FIELDS"))
                    .withColumn("error_message", functions.col("__synonym_entry__.error_message"))
                    .drop("__synonym_entry__");

            // Return only successful matches (error_message is null)
            return result.filter(functions.col("error_message").isNull()).drop("error_message");
        }

        /**
         * Mirrors getResult step for step; only the final filter differs, and error_message is
         * kept so each rejected row carries its reason.
         */
        @Value.Lazy
        public Dataset<Row> getRejectedDataset() {
            final List<SearchIndexConfig> configs = searchIndexConfigs();
            final int limit = resultLimit();

            // Collect all unique output column names preserving order
            List<String> outputColumns = new ArrayList<>();
            for (SearchIndexConfig config : configs) {
                if (!outputColumns.contains(config.outputColumn())) {
                    outputColumns.add(config.outputColumn());
                }
            }

            // Build the result element schema:
            // output columns + GID + GRP_SIZE + SCORE + SCORES + NB_MATCHED_FIELDS + error_message
            List<StructField> entryFields = new ArrayList<>();
            for (String outCol : outputColumns) {
                entryFields.add(DataTypes.createStructField(outCol, DataTypes.StringType, true));
            }
            entryFields.add(DataTypes.createStructField("GID", DataTypes.StringType, true));
            entryFields.add(DataTypes.createStructField("GRP_SIZE", DataTypes.IntegerType, true));
            entryFields.add(DataTypes.createStructField("SCORE", DataTypes.FloatType, true));
            entryFields.add(DataTypes.createStructField("SCORES", DataTypes.StringType, true));
            entryFields.add(DataTypes.createStructField("NB_MATCHED_FIELDS", DataTypes.IntegerType, true));
            entryFields.add(DataTypes.createStructField("error_message", DataTypes.StringType, true));
            StructType entryType = DataTypes.createStructType(entryFields);
            ArrayType arrayType = DataTypes.createArrayType(entryType);

            List<String> uniqueInputColumns = new ArrayList<>();
            for (SearchIndexConfig config : configs) {
                if (!uniqueInputColumns.contains(config.inputColumn())) {
                    uniqueInputColumns.add(config.inputColumn());
                }
            }

            // A separate prefix plus timestamp keeps this registration apart from the one made by
            // getResult.
            final String udfName = "synonym_search_reject_udf_" + System.nanoTime();

            UDF1<Row, WrappedArray<Row>> searchUdf = inputStruct -> {
                return performSearch(inputStruct, configs, uniqueInputColumns, outputColumns, limit);
            };

            inputDataset().sparkSession().udf().register(udfName, searchUdf, arrayType);

            Column structCol = functions.struct(
                    uniqueInputColumns.stream().map(functions::col).toArray(Column[]::new));

            Dataset<Row> withResults = inputDataset()
                    .withColumn("__synonym_results__",
                            functions.callUDF(udfName, new Column[] { structCol }));

            Dataset<Row> exploded = withResults
                    .withColumn("__synonym_entry__",
                            functions.explode(functions.col("__synonym_results__")))
                    .drop("__synonym_results__");

            Dataset<Row> result = exploded;
            for (String outCol : outputColumns) {
                result = result.withColumn(outCol,
                        functions.col("__synonym_entry__." + outCol));
            }
            result = result
                    .withColumn("GID", functions.col("__synonym_entry__.GID"))
                    .withColumn("GRP_SIZE", functions.col("__synonym_entry__.GRP_SIZE"))
                    .withColumn("SCORE", functions.col("__synonym_entry__.SCORE"))
                    .withColumn("SCORES", functions.col("__synonym_entry__.SCORES"))
                    .withColumn("NB_MATCHED_FIELDS", functions.col("__synonym_entry__.NB_MATCHED_FIELDS"))
                    .withColumn("error_message", functions.col("__synonym_entry__.error_message"))
                    .drop("__synonym_entry__");

            // Return ONLY the error rows (error_message is not null)
            return result.filter(functions.col("error_message").isNotNull());
        }

        /**
         * Runs once per input row on an executor. It returns at least one entry whenever it
         * returns normally: the matches, an error entry from a caught exception, or a "No results
         * found" entry. This means explode in the callers never drops an input row. Any exception
         * other than NullPointerException or IOException escapes the UDF instead.
         */
        private static WrappedArray<Row> performSearch(Row inputStruct, List<SearchIndexConfig> configs,
                List<String> uniqueInputColumns, List<String> outputColumns, int limit) {
            // Extract input values in the order of uniqueInputColumns
            String[] inputs = new String[uniqueInputColumns.size()];
            for (int i = 0; i < uniqueInputColumns.size(); i++) {
                // The positional read relies on the struct having been built from
                // uniqueInputColumns in the same order. toString lets non-string columns be
                // searched, and a null field stays null in inputs.
                Object val = inputStruct.get(i);
                inputs[i] = val != null ? val.toString() : null;
            }

            SynonymRecordSearcher recSearcher = null;
            List<Row> results = new ArrayList<>();
            try {
                // Deduplicate by inputColumn: create one SynonymIndexSearcher per unique inputColumn
                List<String> processedInputs = new ArrayList<>();
                // uniqueConfigs follows the same first-occurrence rule as uniqueInputColumns, so
                // searcher slot i always searches inputs[i].
                List<SearchIndexConfig> uniqueConfigs = new ArrayList<>();
                for (SearchIndexConfig config : configs) {
                    if (!processedInputs.contains(config.inputColumn())) {
                        processedInputs.add(config.inputColumn());
                        uniqueConfigs.add(config);
                    }
                }

                // Searchers are built and closed inside every call, so every index is reopened for
                // each input row.
                recSearcher = new SynonymRecordSearcher(uniqueConfigs.size());

                for (int i = 0; i < uniqueConfigs.size(); i++) {
                    SearchIndexConfig config = uniqueConfigs.get(i);
                    String resolvedPath = resolveIndexPath(config.indexPath());
                    // An unknown mode name makes valueOf throw IllegalArgumentException, before the
                    // searcher is opened. Neither catch below handles it, so it propagates out of the UDF.
                    SynonymIndexSearcher.SynonymSearchMode searchMode =
                            SynonymIndexSearcher.SynonymSearchMode.valueOf(config.searchMode());
                    SynonymIndexSearcher searcher = new SynonymIndexSearcher(resolvedPath);
                    searcher.setSearchMode(searchMode);
                    searcher.setMaxEdits(config.maxEdits());
                    searcher.setSlop(config.slop());
                    searcher.setTopDocLimit(config.numTops());
                    searcher.setMatchingThreshold(config.scoreThreshold());
                    recSearcher.addSearcher(searcher, i);
                }

                List<OutputRecord> searchResults = recSearcher.search(limit, inputs);

                if (searchResults == null || searchResults.isEmpty()) {
                    // No match: results list stays empty, fallback row is added below
                } else {
                    // Generate a single GID and GRP_SIZE for all entries of this match group
                    String gid = UUID.randomUUID().toString();
                    // GRP_SIZE counts the matches for this one input row; for example, three
                    // records give three entries sharing one GID, each with GRP_SIZE 3.
                    int grpSize = searchResults.size();

                    for (OutputRecord record : searchResults) {
                        // Build the row: one value per unique output column + GID + GRP_SIZE + SCORE + SCORES + NB_MATCHED_FIELDS + error_message
                        Object[] values = new Object[outputColumns.size() + 6];
                        // Each output column gets the value from the matching SynonymIndexSearcher result
                        for (int i = 0; i < outputColumns.size(); i++) {
                            String outCol = outputColumns.get(i);
                            // Find the searcher whose outputColumn equals this outCol
                            int configIdx = findOutputColumnIndex(configs, outCol, processedInputs);
                            // configIdx is the slot of the inputColumn of the first config
                            // declaring this output column. With configs name→n1, city→c1,
                            // name→n2, n2 resolves to the third config, input name, slot 0, so n1
                            // and n2 receive the same value.
                            values[i] = (configIdx >= 0) ? record.getRecord(configIdx) : null;
                        }
                        values[outputColumns.size()] = gid;
                        values[outputColumns.size() + 1] = grpSize;
                        values[outputColumns.size() + 2] = record.getScore();
                        values[outputColumns.size() + 3] = record.getScores();
                        values[outputColumns.size() + 4] = record.getNbMatch();
                        values[outputColumns.size() + 5] = null; // error_message = null
                        results.add(RowFactory.create(values));
                    }
                }
            } catch (NullPointerException e) {
                // The failure is reported as a row rather than thrown, so this input row ends up
                // in the rejected dataset with this message.
                results.add(buildErrorRow(outputColumns.size(), "Parse exception, field value is NULL"));
            } catch (IOException e) {
                // The exception text is appended so the rejected row shows which I/O failure
                // occurred.
                results.add(buildErrorRow(outputColumns.size(), "IO exception: " + e.getMessage()));
            } finally {
                // Runs on success and on caught or uncaught exceptions, so searchers added before
                // a failure are still closed.
                if (recSearcher != null) {
                    closeSearchers(recSearcher, configs, uniqueInputColumns);
                }
            }

            // Reached when the search returned null or an empty list. This fallback keeps the
            // input row through explode and routes it to the rejected dataset.
            if (results.isEmpty()) {
                results.add(buildErrorRow(outputColumns.size(), "No results found"));
            }

            return WrappedArray.make(results.toArray(new Row[0]));
        }

        /**
         * Find the index of the searcher (in processedInputs) whose config has the given outputColumn.
         * Returns -1 if not found.
         */
        private static int findOutputColumnIndex(List<SearchIndexConfig> configs, String outputColumn,
                List<String> processedInputs) {
            // Only the first config with a matching outputColumn counts. The returned slot is
            // found through its inputColumn, not its own position in configs.
            for (SearchIndexConfig config : configs) {
                if (config.outputColumn().equals(outputColumn)) {
                    return processedInputs.indexOf(config.inputColumn());
                }
            }
            return -1;
        }

        /**
         * The array length must be the number of output columns plus 6 to match the entry schema.
         * All match fields are null, so the row is told apart only by error_message.
         */
        private static Row buildErrorRow(int numOutputColumns, String errorMessage) {
            // values: one per output column + GID + GRP_SIZE + SCORE + SCORES + NB_MATCHED_FIELDS + error_message
            Object[] values = new Object[numOutputColumns + 6];
            for (int i = 0; i < numOutputColumns; i++) {
                values[i] = null;
            }
            values[numOutputColumns] = null;     // GID
            values[numOutputColumns + 1] = null; // GRP_SIZE
            values[numOutputColumns + 2] = null; // SCORE
            values[numOutputColumns + 3] = null; // SCORES
            values[numOutputColumns + 4] = null; // NB_MATCHED_FIELDS
            values[numOutputColumns + 5] = errorMessage; // error_message
            return RowFactory.create(values);
        }

        /**
         * One trailing slash is stripped so a directory path still yields its last segment. For
         * example, "/data/indexes/city/" becomes "city", and SparkFiles.get returns the local path
         * of the file added under that name with SparkContext.addFile. A path with no "/" is used
         * whole, since lastIndexOf returns -1.
         */
        private static String resolveIndexPath(String indexPath) {
            String path = indexPath;
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            return SparkFiles.get(fileName);
        }

        /**
         * Closes slots 0 to n-1, where n is the number of distinct input columns and equals the
         * number of searchers built. Any exception from getSearcher or close is ignored, so the
         * remaining searchers are still closed and the row's result is not replaced.
         */
        private static void closeSearchers(SynonymRecordSearcher recSearcher, List<SearchIndexConfig> configs,
                List<String> uniqueInputColumns) {
            for (int i = 0; i < uniqueInputColumns.size(); i++) {
                try {
                    recSearcher.getSearcher(i).close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
