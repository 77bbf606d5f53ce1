/*
 * Rewrites each listed string column in place through a Spark UDF that normalizes Japanese
 * numbers, leaving other columns untouched. The result is built lazily in getResult, and an empty
 * column list returns the input dataset itself without registering any UDF.
 */
package org.talend.dq.structuredstreaming.standardization;

import java.io.Serializable;
import java.util.List;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.immutables.value.Value;
import org.talend.dataquality.jp.numbers.JapaneseNumberNormalizer;

@Value.Enclosing
public interface TJapaneseNumberNormalize {

    @Value.Immutable
    abstract class Dataframe implements Serializable {

        @Value.Parameter
        public abstract Dataset<Row> inputDataset();

        @Value.Parameter
        public abstract List<String> columnsToNormalize();

        @Value.Lazy
        public Dataset<Row> getResult() {
            if (columnsToNormalize().isEmpty()) {
                return inputDataset();
            }
            // Null cells stay null, and each non-null value gets a fresh normalizer instance.
            UDF1<String, String> normalizeUdf = value -> {
                if (value == null) {
                    return null;
                }
                return new JapaneseNumberNormalizer().normalizeNumber(value);
            };
            // The nanoTime suffix gives each computed result its own name in the session's UDF
            // registry.
            String udfName = "ja_num_normalize_udf_" + System.nanoTime();
            inputDataset().sparkSession().udf().register(udfName, normalizeUdf, DataTypes.StringType);

            Dataset<Row> result = inputDataset();
            // withColumn with an existing name replaces that column, so column names and order are
            // kept.
            for (String columnName : columnsToNormalize()) {
                result = result.withColumn(columnName,
                        functions.callUDF(udfName, functions.col(columnName)));
            }
            return result;
        }
    }
}
